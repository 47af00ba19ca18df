/*
 * Keeps eight settings in one static array shared by every instance, loads them from a .UCrc file
 * in the user's home directory on first construction, and lets a modal Swing dialog edit the
 * login, password, server URL and offline flag. getCookie fills defaults and then overwrites them
 * from the file, while setCookie recomputes the login/password packet and writes the file back.
 * Every setter calls setCookie, so changes are saved at once.
 */
package type.ec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

public class Options
{
	public Options()
	{
		// data is static, so the file is read only by the first instance in the JVM; later
		// instances share what it loaded.
		if(data == null)
		{
			data = new String[8];
			getCookie();
		}
	}
	
	public String getStartup()
	{
		return data[5];
	}
	public void setStartup(String dir)
	{
		data[5] = dir;
		setCookie();
	}
	
	/**
	 * Returns the live shared array, not a copy, so a caller's edits change every instance's
	 * settings without being saved.
	 */
	String[] getOptions()
	{
		return data;
	}
	/**
	 * The array becomes the shared settings and needs eight entries, since getCookie and setCookie
	 * index up to 7.
	 */
	void setOptions(String[] info)
	{
		data = info;
		setCookie();
	}
	
	private static void getCookie()
	{
		// Defaults come first so a missing or unreadable file, whose exception is swallowed,
		// leaves usable values; a failure midway keeps the fields already parsed.
		data[0] = "0";
		data[1] = "";
		data[2] = "";
		data[3] = "9999";
		data[4] = "URL of eCheck server (if available)";
		data[5] = HOME;
		data[7] = "T";
		
		UniReader bfr = null;
		try
    	{
			bfr = new UniReader(HOME + SLASH + ".UCrc");
    		String tmp = bfr.readLine();
			tmp = IO.format(tmp, "2dalton3");
    		// Line layout after IO.format: chars 0-3 to data[0], 4-7 to data[3], 8-9 login length,
    		// 10-11 password length, then both strings; lengths 3 and 2 put the login at 12-14 and
    		// the password at 15-16.
    		data[0] = tmp.substring(0,4);
    		data[3] = tmp.substring(4,8);
    		int ln1 = Integer.parseInt(tmp.substring(8,10));
    		data[1] = tmp.substring(12,12+ln1);
    		int ln2 = Integer.parseInt(tmp.substring(10,12));
    		data[2] = tmp.substring(12+ln1,12+ln1+ln2);
    		
    		tmp = bfr.readLine();
    		// A URL line is kept only when longer than nine characters after trimming; otherwise
    		// the default text stays.
    		if(! bfr.eof() && tmp != null && tmp.trim().length()>9)
    			data[4] = tmp.trim();
    		
    		tmp = bfr.readLine();
    		if(! bfr.eof() && tmp != null && tmp.trim().length()>0)
    			data[5] = tmp.trim();
    		
    		tmp = bfr.readLine();
    		if(! bfr.eof() && tmp != null && tmp.trim().length()>0)
    			data[7] = tmp.trim();
    	}
    	catch(Exception ex)
    	{}
    	if(bfr != null)
    		bfr.close();
    	
    	// Rebuilds data[6], which has no default, from the login and password just loaded.
    	setPacket();
	}
	
	private static void setCookie()
	{
		// The packet is refreshed first so the saved line carries the current login and password;
		// the four lines are written in the order getCookie reads them.
		setPacket();
		UniWriter bfw = new UniWriter(HOME + SLASH + ".UCrc");
		bfw.println(
				IO.format(
					IO.format(data[0].trim(),"4Z")+
					IO.format(data[3].trim(),"4Z")+
					data[6],
				"2dalton2")
		);
		bfw.println(data[4]);
		bfw.println(data[5]);
		bfw.println(data[7]);
		bfw.close();
	}
	
	private static void setPacket()
	{
		// Both lengths formatted with 2Z and then both strings: the part getCookie parses from
		// position 8 onward.
		data[6] = IO.format(data[1].length(),"2Z")+IO.format(data[2].length(),"2Z")+data[1]+data[2];
	}
	
	public static void main(String[] argv) 
	{
		new Options().action(null);
		// Ends the JVM once the modal dialog, which blocks inside action, has closed.
		System.exit(0);
    }
	
	public void action(JFrame parent) 
	{
		// Rereads the file so the dialog shows saved values, discarding unsaved edits to data.
		getCookie();
		jd = new JDialog(parent,"Options /version "+VERSION,true);
		Container cjd = jd.getContentPane();
        cjd.setLayout(new BoxLayout(cjd,BoxLayout.Y_AXIS));
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
        boolean selected = data[7].equals("T");
        chkBox = new JCheckBox(" Work Offline (no marks will be recorded)",selected);
        chkBox.setHorizontalAlignment(SwingConstants.CENTER);
        topPanel.add(chkBox);
        
        JPanel jp = new JPanel();
        jp.setLayout(new BoxLayout(jp,BoxLayout.Y_AXIS));
        
        JLabel lbl = new JLabel("Login ID");
        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        jp.add(lbl);
        login = new JTextField(data[1], 10);
        login.setFont(new Font("Monospaced",Font.PLAIN,14));
        login.setForeground(Color.BLUE);
        jp.add(login);
        jp.add(Box.createRigidArea(new Dimension(0,20)));
        
        lbl = new JLabel("Password");
        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        jp.add(lbl);
        pswrd = new JPasswordField(data[2], 10);
        pswrd.setFont(new Font("Monospaced",Font.PLAIN,14));
        pswrd.setForeground(Color.BLUE);
        jp.add(pswrd);
        jp.add(Box.createRigidArea(new Dimension(0,20)));
        
        lbl = new JLabel("eCheck URL");
        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        jp.add(lbl);
        ecURL = new JTextField(data[4], 35);
        ecURL.setFont(new Font("Monospaced",Font.PLAIN,14));
        ecURL.setForeground(Color.BLUE);
        jp.add(ecURL);
        jp.add(Box.createRigidArea(new Dimension(0,20)));
        
        apply = new JButton("Apply");
        cancel = new JButton("Cancel");
        JPanel jp2 = new JPanel();
        jp2.setLayout(new BoxLayout(jp2,BoxLayout.X_AXIS));
        jp2.add(cancel);
        jp2.add(Box.createRigidArea(new Dimension(50,0)));
        jp2.add(apply);
        jp.add(jp2);
        jp.add(Box.createRigidArea(new Dimension(0,20)));
        
        cjd.add(topPanel);
        cjd.add(Box.createRigidArea(new Dimension(0,20)));
        cjd.add(jp);
        jd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // Login, password and URL are disabled while Work Offline is checked.
        enableInput(! data[7].equals("T"));
        
        // Apply copies every field into the shared array, maps the checkbox to T or F and saves
        // before closing; Cancel closes without saving.
        apply.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) {
            	data[1] = login.getText();
            	data[2] = new String(pswrd.getPassword());
            	data[4] = ecURL.getText().trim();
            	if(chkBox.isSelected())
            		data[7] = "T";
            	else
            		data[7] = "F";
            	setCookie();
           		jd.dispose();
            }
        });
        
        cancel.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) {
            	jd.dispose();
            }
        });
        
        chkBox.addItemListener(new ItemListener()
        {
        	public void itemStateChanged(ItemEvent e)
        	{
        		enableInput(! chkBox.isSelected());
        	}
        });
        
        jd.pack();
        jd.setLocationRelativeTo(parent);
        // The dialog is modal, so this call returns only after Apply, Cancel or the window close
        // has disposed it.
        jd.setVisible(true);
    }
	
	private void enableInput(boolean state)
	{
		login.setEnabled(state);
		ecURL.setEnabled(state);
		pswrd.setEnabled(state);
	}
	
	public static boolean isValidLabNo(String num)
	{
		boolean valid = false;
		
		// Requires exactly two digits then one uppercase letter: 07B passes, while 7B, 07b and
		// null fail.
		if(num != null && num.length() == 3 && "0123456789".indexOf(num.charAt(0)) != -1 && "0123456789".indexOf(num.charAt(1)) != -1 && "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(num.charAt(2)) != -1)
			valid = true;
		
		return valid;
	}
	
    public static final String VERSION = "7A";
    
    public static final String SLASH = System.getProperty("file.separator");
    public static final String HOME = System.getProperty("user.home");
	
    /**
     * Index 1 login, 2 password, 4 server URL, 5 startup directory, 6 derived packet, 7 offline
     * flag T or F; 0 and 3 are four-character fields from the file.
     */
    private static String[] data = null;
    private JDialog jd;
    private JButton apply, cancel;
    private JTextField login,ecURL;
    private JPasswordField pswrd;
    private JCheckBox chkBox;
}
