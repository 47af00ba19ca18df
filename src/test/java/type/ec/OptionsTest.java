/*
 * Drives the real Options dialog. open() starts the Options action on another thread, waits for a
 * showing JDialog and collects its check box and text fields in layout order. press() clicks a
 * button on the Swing thread, then waits for the dialog to close before the test goes on.
 */
package type.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

public class OptionsTest
{
	@After
	public void tearDown()
	{
		// Options state outlives each test, so the offline defaults that ECheckTest also uses are
		// put back.
		ECheckTest.options("", "", "URL of eCheck server (if available)", "T");
	}

	@Test
	public void theDialogShowsBackWhatWasApplied() throws Exception
	{
		new File(Options.HOME).mkdirs();
		ECheckTest.options("jdoe", "secret", "http://127.0.0.1:9/echeck", "F");
		// what is kept in memory is spoilt, so the dialog can only show what ~/.UCrc holds
		String[] data = new Options().getOptions();
		data[1] = data[2] = data[4] = "spoilt";

		List<Component> fields = open();
		assertEquals("jdoe", text(fields.get(1)));
		assertEquals("secret", text(fields.get(2)));
		// Field 3 shows the URL, which is slot 4 of the options array.
		assertEquals("http://127.0.0.1:9/echeck", text(fields.get(3)));
		// With offline "F" the box starts clear; the click below sets it, and Apply keeps it.
		assertFalse(((JCheckBox) fields.get(0)).isSelected());

		// Cancel keeps the old values
		set(fields.get(1), "other");
		press("Cancel");
		fields = open();
		assertEquals("jdoe", text(fields.get(1)));

		set(fields.get(1), "ann");
		SwingUtilities.invokeAndWait(((JCheckBox) fields.get(0))::doClick);
		press("Apply");
		// Only the login is spoilt this time, so seeing the new name proves Apply wrote it to the
		// file.
		data = new Options().getOptions();
		data[1] = "spoilt";
		fields = open();
		assertEquals("ann", text(fields.get(1)));
		assertTrue(((JCheckBox) fields.get(0)).isSelected());
		press("Cancel");
	}

	private static void set(Component c, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) c).setText(text));
	}

	private static String text(Component c)
	{
		return ((JTextComponent) c).getText();
	}

	// Opens the dialog as Tools > Options does and returns its box and fields in order
	private List<Component> open() throws Exception
	{
		// The thread leaves this one free to poll and press buttons. Polling gives up after about
		// ten seconds, and a dialog that never appears then fails below with NullPointerException.
		new Thread(() -> new Options().action(null)).start();
		for(int i=0; i<100 && dialog() == null; i++)
			Thread.sleep(100);
		List<Component> found = new ArrayList<Component>();
		for(Component c : components(dialog().getContentPane()))
			if(c instanceof JCheckBox || c instanceof JTextComponent)
				found.add(c);
		return found;
	}

	private static JDialog dialog()
	{
		// The first showing JDialog is taken, so only one may be open at a time.
		for(Window w : Window.getWindows())
			if(w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	// Every component inside c, in order
	private static List<Component> components(Container c)
	{
		List<Component> all = new ArrayList<Component>();
		// Depth-first, with each container before its children, so index 0 is the first box or
		// field in the layout.
		for(Component child : c.getComponents())
		{
			all.add(child);
			if(child instanceof Container)
				all.addAll(components((Container) child));
		}
		return all;
	}

	private void press(String label) throws Exception
	{
		JDialog d = dialog();
		for(Component c : components(d.getContentPane()))
			if(c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
			{
				// The wait after the click, up to five seconds, keeps the next open() from finding
				// the dialog that is still closing.
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
				break;
			}
		for(int i=0; i<100 && d.isShowing(); i++)
			Thread.sleep(50);
	}
}
