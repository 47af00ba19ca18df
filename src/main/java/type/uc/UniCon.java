/*
 * Builds and runs a Swing console window. A Terminal sits in a scroll pane above a UniPanel in a
 * vertical split pane, and File, Edit, Tools and Help menus sit above them. Most menu items report
 * to actionPerformed, which picks a branch by searching the clicked item's label text. Each branch
 * then calls the Terminal to print text, clear itself, re-run a tool, check an exercise or change
 * its working directory. The Copy and Select all items instead run the Terminal's own editor
 * actions, looked up by name. The Terminal's working directory is the state shared with Options:
 * it is read when the window is built and written back on window close or on Exit.
 */
package type.uc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;

import type.ec.Options;
import type.lang.IO;
import type.lib.UniPanel;

/**
 * A Generic Java Console capable of launching Java Programs in a pure Java environment 
 * using an inherent [term].
 */

public class UniCon extends JFrame implements ActionListener {

  private static final long serialVersionUID = 1L;
  private static final char COPY = '\u00a9';

  /**
   * The split pane's divider is moved by the Expand and Collapse menu branches as well as by the
   * constructor.
   */
  JSplitPane jsp;
  JMenuBar menuBar;
  /**
   * menu and menuItem are reused as scratch variables while the menus are built. Each new item
   * replaces the last, so listeners must be attached before the next assignment.
   */
  JMenu menu;
  JMenuItem menuItem;
  Container cPane;
  JScrollPane scroll;
  /**
   * The Terminal whose pwd field holds the working directory that Options saves and restores and
   * that sysInfo reports.
   */
  Terminal tv;
  Options option;
  /**
   * Current point size of the Terminal's monospaced font. It starts at 18 and moves one step per
   * menu click, held within 8 to 36 by the guards in actionPerformed.
   */
  int fontSize = 18;

  /**
   * Printed into the Terminal by the Help > What is UniCon item.
   */
  static final String HELP =
  "  ***************************************************************\n"
 +"  |  Universal Console is a platform-neutral environment that   |\n"
 +"  |  streamlines the compilation & execution of Java programs   |\n"
 +"  |  on any platform. It is written in pure Java and features   |\n"
 +"  |  a scrollable interactive [term] window that captures and   |\n"
 +"  |  colour-codes standard in, out, and error.                  |\n"
 +"  |                                                             |\n"
 +"  |  - Colour Codes                                             |\n"
 +"  |    blue=output, red=error, black=input, and green=command   |\n"
 +"  |                                                             |\n"
 +"  |   Note that you can use the arrow keys, PgUp/PgDn and/or    |\n"
 +"  |   the mouse to move around, and you can select/copy text    |\n"
 +"  |   to the clipboard as usual in your O/S.                    |\n"
 +"  ***************************************************************\n";

  /**
   * Printed into the Terminal by the Help > Commands item.
   */
  static final String COMMAND =
  "  *******************************************************************\n"
 +"  |  - Commands                                                     |\n"
 +"  |    > ls       lists contents of working directory (also dir)    |\n"
 +"  |    > pwd      names the current working directory (also cd)     |\n"
 +"  |    > cd x     change the working directory to x                 |\n"
 +"  |    > javac    compiles a java source file (can pass switches)   |\n"
 +"  |    > java     runs an app (can pass arguments)                  |\n"
 +"  |    > javadoc  extracts API from a class source file             |\n"
 +"  |    > java?    runs the JDK tool ?                               |\n"
 +"  |    > clear    clears the entire console (also cls)              |\n"
 +"  |    > ENTER    repeats the last-entered command                  |\n"
 +"  |                                                                 |\n"
 +"  |  - Keyboard Shortcuts                                           |\n"
 +"  |    ^P=recompile, ^R=rerun, ^E=re-eCheck, ^I/^D=in/decrease size |\n"
 +"  |                                                                 |\n"
 +"  |  - Tools Shortcuts                                              |\n"
 +"  |    java Options = Tools>Options, java eCheck x = eCheck Checkx  |\n"
 +"  *******************************************************************\n";

  static final String HOW_DO_I =
  "  - How do I compile a java program?                            \n"
 +"    To compile Prog.java issue the (case sensitive) command:    \n"
 +"    javac Prog.java                                             \n"
 +"    This assumes that UniCon's working directory is the one in  \n"
 +"    which the program is stored. If not, use the cd command to  \n"
 +"    switch to the program's directory.                          \n"
 +"                                                                \n"
 +"  - How do I run a java app?                                    \n"
 +"    To run Prog.class issue the (case sensitive) command:       \n"
 +"    java Prog                                                   \n"
 +"                                                                \n"
 +"  - How do I eCheck an exercise?                                \n"
 +"    To eCheck exercise 3b (i.e. the file Check03B.java) issue:  \n"
 +"    java eCheck 3b                                              \n"
 +"    Alternatively, you can use the Tools menu. Your login data  \n"
 +"    must be set before you use eCheck for the first time.       \n";

  /**
   * Not final. The About branch prints it followed by a blank line and sysInfo().
   */
  static String ABOUT =
     "     UniCon & eCheck (version " + Options.VERSION + ") \n"
    +"     Copyright " + COPY + " 2005-2008 Alex Sample. All rights reserved.     \n"
    +"                                                               \n"
    +"     This software is distributed as accompanying the text:    \n"
    +"     Java By Abstraction (ISBN 0-321-22689-5). Unauthorized    \n"
    +"     reproduction or distribution is strictly prohibited.      \n";

  public UniCon() {
    option = new Options();
    setLAF (true, this);
    setTitle ("Universal Console");
    setSize( 1000, 600 );
    // The closing handler reads the Terminal, which is assigned only after this listener is
    // registered. It works because a window can only close after the constructor has finished.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // Stores the current working directory so the next launch starts in it, before the JVM is
        // stopped.
        option.setStartup(tv.pwd);
        System.exit(0);
      }
    });
    tv = new Terminal ("jdoe");
    tv.setPreferredSize (this.getSize());
    // The directory saved by the last run replaces the Terminal's pwd before the first prompt
    // prints it.
    tv.pwd = option.getStartup();
    tv.setBufferSize ("9999");
    tv.setMargin (new Insets (10, 10, 10, 10));
    tv.setFont (new Font("Monospaced", Font.PLAIN, fontSize));
    tv.setBackground (Color.white);
    scroll = new JScrollPane (tv, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    menuBar = new JMenuBar ();
    setJMenuBar (menuBar);

    // Lookup table:
    Hashtable<Object,Action> actions = new Hashtable<Object,Action>();
    // Indexes the Terminal's editor actions by their NAME value. The Edit items can then fetch
    // them with the DefaultEditorKit constants, and get returns null for a name the Terminal does
    // not offer.
    Action[] actionsArray = tv.getActions();
    for (int i = 0; i < actionsArray.length; i++) {
        Action action = actionsArray[i];
        actions.put(action.getValue(Action.NAME), action);
    }

    // File Menu
    menu = new JMenu ("File");
    menu.setMnemonic(KeyEvent.VK_F);
    menuBar.add (menu);

    // actionPerformed matches on substrings of these labels, so renaming an item can send it to a
    // different branch. "Open Directory..." is caught only by the search for "Open".
    menuItem = new JMenuItem ("Open Directory...", KeyEvent.VK_O);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem ("Show Command Prompt", KeyEvent.VK_P);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menu.addSeparator();

    menuItem = new JMenuItem ("Exit", KeyEvent.VK_X);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    // Edit Menu
    menu = new JMenu ("Edit");
    menu.setMnemonic(KeyEvent.VK_E);
    menuBar.add (menu);

    menuItem = new JMenuItem ("Clear Console", KeyEvent.VK_L);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem ("Copy", KeyEvent.VK_C);
    menu.add (menuItem);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    // This item does not get this class as a listener, so actionPerformed never handles it.
    // The action is added as a listener, so the item keeps its own label, mnemonic and accelerator.
    menuItem.addActionListener(actions.get(DefaultEditorKit.copyAction));

    menuItem = new JMenuItem ("Select all", KeyEvent.VK_S);
    menu.add (menuItem);
    // Like Copy, this item runs the Terminal's select-all action directly and never reaches
    // actionPerformed.
    menuItem.addActionListener(actions.get(DefaultEditorKit.selectAllAction));

    menu.addSeparator();

    menuItem = new JMenuItem ("Increase Font Size", KeyEvent.VK_I);
    menu.add (menuItem);
    menuItem.addActionListener (this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));

    menuItem = new JMenuItem ("Decrease Font Size", KeyEvent.VK_D);
    menu.add (menuItem);
    menuItem.addActionListener (this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));

    menu.addSeparator();

    // Expand moves the divider to 0.0, giving all the height to the UniPanel. Collapse moves it to
    // 1.0, giving all the height back to the Terminal.
    menuItem = new JMenuItem ("Expand the Graphics Pane", KeyEvent.VK_X);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    menuItem = new JMenuItem ("Collapse the Graphics Pane", KeyEvent.VK_L);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    menu.addSeparator();

    menuItem = new JMenuItem ("Java L&F", KeyEvent.VK_J);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    menuItem = new JMenuItem ("O/S L&F", KeyEvent.VK_O);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    // Tools Menu
    menu = new JMenu ("Tools");
    menu.setMnemonic (KeyEvent.VK_T);
    menuBar.add (menu);

    // The only label beginning with "eCheck". The eCheck branch demands a match at index 0 so that
    // "re-eCheck" (match at 3) falls through to its own branch.
    menuItem = new JMenuItem ("eCheck", KeyEvent.VK_E);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menu.addSeparator();

    // The three re-run items each pass one code character to the Terminal's exec, 'C', 'R' or 'E',
    // via Ctrl+P, Ctrl+R and Ctrl+E.
    menuItem = new JMenuItem ("re-Compile", KeyEvent.VK_P);
    menu.add (menuItem);
    menuItem.addActionListener (this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));

    menuItem = new JMenuItem ("re-Run", KeyEvent.VK_R);
    menu.add (menuItem);
    menuItem.addActionListener (this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));

    menuItem = new JMenuItem ("re-eCheck", KeyEvent.VK_E);
    menu.add (menuItem);
    menuItem.addActionListener (this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));

    menu.addSeparator();

    menuItem = new JMenuItem ("Options", KeyEvent.VK_O);
    menu.add (menuItem);
    menuItem.addActionListener (this);

    // Help Menu
    menu = new JMenu ("Help");
    menu.setMnemonic(KeyEvent.VK_H);
    menuBar.add (menu);

    menuItem = new JMenuItem ("What is UniCon", KeyEvent.VK_W);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem ("How do I ...", KeyEvent.VK_H);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem ("Commands", KeyEvent.VK_C);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    menu.addSeparator();

    menuItem = new JMenuItem ("About", KeyEvent.VK_A);
    menu.add (menuItem);
    menuItem.addActionListener(this);

    cPane = getContentPane();

    tv.showCommand (IO.repeat (255, ' ') + "\n");
    // Shows the working directory restored from Options as the console's first visible line.
    tv.showCommand ("Current working directory: " + tv.pwd + "\n");

    UniPanel uniPnl = new UniPanel();
    IO.format (uniPnl, "3alex0");

    // Terminal on top, UniPanel below. The true argument turns on continuous layout while the
    // divider is dragged.
    jsp = new JSplitPane (JSplitPane.VERTICAL_SPLIT, true, scroll, uniPnl);
    // A proportional divider location has no effect in Swing until the split pane has a size. That
    // is why it is set again, to 1.0, after setVisible, which starts the window with the graphics
    // pane collapsed.
    jsp.setDividerLocation (0.9);
    jsp.setOneTouchExpandable (true);
    cPane.add (jsp);

    this.setVisible(true);
    jsp.setDividerLocation (1.0);
    // Focus is requested down the chain and ends on the Terminal, so typing goes straight to the
    // console once the prompt is shown.
    cPane.requestFocusInWindow();
    scroll.requestFocusInWindow();
    tv.acceptCommand();
    tv.requestFocusInWindow();
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Only menu items are handled; any other source is ignored.
    if (!(evt.getSource() instanceof JMenuItem))
      return;
    JMenuItem src = (JMenuItem) evt.getSource();

    // Exit
    if (src.getText().indexOf("xit") != -1) {
      option.setStartup (tv.pwd);
      System.exit(-1);
    }

    // eCheck
    else if (src.getText().indexOf("eCheck") == 0) {
      String msg = "Enter the number of the exercise to eCheck.\n"
                 + " A checkable exercise number consists of up to two digits followed by a letter.";
      String labNo = JOptionPane.showInputDialog (this, msg, "Exercise Number", JOptionPane.QUESTION_MESSAGE);
      // A cancelled dialog returns null and becomes "". The padding below then makes it "0", which
      // is passed to Options.isValidLabNo like any other entry.
      if (labNo == null) labNo = "";

      // Inputs shorter than three characters get a leading zero and are upper-cased. "3b" becomes
      // "03b" and then "03B", while "12c" stays three long and becomes "12C".
      if (labNo.length() < 3) labNo = "0" + labNo;
      labNo = labNo.toUpperCase();
      if (!Options.isValidLabNo (labNo))
        JOptionPane.showMessageDialog(this, "This is an invalid exercise number!", "Invalid Entry", JOptionPane.ERROR_MESSAGE);
      else
        tv.eCheckAction (labNo);
    }

    // Font+
    else if ((src.getText().indexOf ("Increase Font Size") != -1) && fontSize<36) {
      fontSize ++;
      tv.setFont (new Font("Monospaced", Font.PLAIN, fontSize));
    }

    // Font -
    else if ((src.getText().indexOf ("Decrease Font Size") != -1) && fontSize>8) {
      fontSize --;
      tv.setFont (new Font("Monospaced", Font.PLAIN, fontSize));
    }

    // Options
    else if (src.getText().indexOf ("Options") != -1) {
      tv.optionAction(this);
    }
    // What is
    else if (src.getText().indexOf ("What") != -1) {
      // Each help branch starts a new line, prints its text as output, then calls acceptCommand so
      // the console takes commands again.
      tv.showCommand("\n");
      tv.showOutput(HELP);
      tv.acceptCommand();
    }
    // How do
    else if (src.getText().indexOf ("How") != -1) {
      tv.showCommand("\n");
      tv.showOutput(HOW_DO_I);
      tv.acceptCommand();
    }
    // Commands
    else if (src.getText().indexOf ("Commands") != -1) {
      tv.showCommand("\n");
      tv.showOutput(COMMAND);
      tv.acceptCommand();
    }
    // About
    else if (src.getText().indexOf ("About") != -1) {
      tv.showCommand("\n");
      // ABOUT, a blank line, the system report and a final newline are printed as one block.
      tv.showOutput(ABOUT + "\n" + sysInfo() + "\n");
      tv.acceptCommand();
    }
    // Clear Console
    else if (src.getText().indexOf ("Clear") != -1) {
      // After clearing, acceptCommand is called so the empty console still takes input.
      tv.clearAll ();
      tv.acceptCommand();
    }
    // Java L&F
    else if (src.getText().indexOf ("Java L&F") != -1) {
      setLAF (false, this);
    }
    // O/S L&F
    else if (src.getText().indexOf ("O/S L&F") != -1) {
      setLAF (true, this);
    }
    // Open Directory
    else if (src.getText().indexOf ("Open") != -1) {
      JFileChooser fc = new JFileChooser();
      // Files are selectable too. Picking a file uses its folder: "/home/u/Prog.java" is cut at
      // the last separator to "/home/u".
      fc.setFileSelectionMode (JFileChooser.FILES_AND_DIRECTORIES);
      fc.setAcceptAllFileFilterUsed(true);
      fc.setDialogTitle ("Select the Working Directory");
      int retVal = fc.showDialog(this, "Select");
      if (retVal == JFileChooser.APPROVE_OPTION) {
        String want = fc.getSelectedFile().getPath();
        if (fc.getSelectedFile().isFile()) {
          int slash = want.lastIndexOf (File.separator);
          if (slash != -1)
            want = want.substring (0, slash);
        }
        // The Terminal's directory changes only when the chosen path exists. A cancelled dialog
        // leaves it unchanged.
        if (new File (want).exists())
          tv.pwd = want;
      }
    }
    // Expand Graphics Pane
    else if (src.getText().indexOf ("Expand") != -1) {
      jsp.setDividerLocation (0.0);
    }
    // Collapse Graphics Pane
    else if (src.getText().indexOf ("Collapse") != -1) {
      jsp.setDividerLocation (1.0);
    }
    // re-Compile
    else if (src.getText().indexOf ("re-Compile") != -1) {
      tv.exec ('C');
    }
    // re-Run
    else if (src.getText().indexOf ("re-Run") != -1) {
      tv.exec ('R');
    }
    // re-eCheck
    else if (src.getText().indexOf ("re-eCheck") != -1) {
      tv.exec ('E');
    }
    // show prompt
    else if (src.getText().indexOf ("Command Prompt") != -1) {
      // Calls acceptCommand on the Terminal without printing anything first.
      tv.acceptCommand ();
    }
  }

  // System LAF if sysLAF is true, Cross-platform LAF otherwise
  public void setLAF (boolean sysLAF, JFrame frm) {
    // Starts from the cross-platform look and feel and swaps in the system one when sysLAF is
    // true.
    String className = UIManager.getCrossPlatformLookAndFeelClassName();
    if (sysLAF) className = UIManager.getSystemLookAndFeelClassName();

    try {
      UIManager.setLookAndFeel(className);
      // Components already built keep their old look until the frame's tree is updated. If setting
      // the look and feel fails, the stack trace is printed, this update is skipped and the
      // current look stays.
      SwingUtilities.updateComponentTreeUI (frm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the About report from JVM system properties and the Terminal's working directory. The
   * options file path is user.home joined to "/.UCrc" with a forward slash on every platform.
   */
  private String sysInfo() {
    return "     - System Info\n"
      +"       O/S: " + System.getProperty("os.name")
      + " version: " + System.getProperty("os.version") + "\n"
      +"       JDK: " + System.getProperty("java.vendor")
      + " version: " + System.getProperty("java.version") + "\n"
      +"       Java Directory: " + System.getProperty("java.home") + "\n"
      +"       Class Path: " + System.getProperty("java.class.path") + "\n\n"
      +"     - UniCon Info:\n"
      +"       Launched from: " + System.getProperty("user.dir") + "\n"
      +"       Version: " + Options.VERSION
      +", Options file: " + System.getProperty("user.home") + "/.UCrc\n"
      +"       Working Directory: " + tv.pwd;
  }

  /**
   * The constructor builds the whole window, shows it and opens the prompt.
   */
  public static void main( String[] args ) {
      JFrame f = new UniCon();
      f.setVisible(true);
  }
}
