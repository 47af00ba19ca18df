/*
 * Drives a Terminal by inserting typed lines into its document and reading its text and colours
 * back. It covers pwd and cd, compiling and running a program, eCheck, unknown commands and the
 * About item of UniCon's Help menu. Commands run on TermCompile, TermRun or eCheckThread threads,
 * so the tests poll: type waits until no such thread is busy, and waitFor waits for an expected
 * ending of the text. The @Before and @After methods save and restore System's streams and IO's
 * static fields, so whatever a test does to them is undone for later tests.
 */
package type.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import type.ec.ECheckTest;
import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

public class TerminalTest
{
	/**
	 * Gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InputStream in;
	private PrintStream out, err;
	private UniReader uniIn;
	private UniWriter uniOut;
	private String workingDir;

	@Before
	public void keepStreams()
	{
		in = System.in;
		out = System.out;
		err = System.err;
		uniIn = IO.in;
		uniOut = IO.out;
		workingDir = IO.workingDir;
	}

	@After
	public void restoreStreams()
	{
		System.setIn(in);
		System.setOut(out);
		System.setErr(err);
		IO.in = uniIn;
		IO.out = uniOut;
		IO.workingDir = workingDir;
	}

	@Test
	public void typedCommandsRunInTheConsole() throws Exception
	{
		File dir = tmp.getRoot();
		new File(dir, "sub").mkdir();
		// Hello prompts, reads a line, prints a type.lib.Fraction, so the run must see that class,
		// then prints its argument count and throws, which exercises stderr output.
		Files.writeString(new File(dir, "Hello.java").toPath(), "public class Hello { public static void main(String[] a) {"
				+ " System.out.print(\"Your name? \");"
				+ " String name = new java.util.Scanner(System.in).nextLine();"
				+ " System.out.println(\"Hello \" + name + \" \" + new type.lib.Fraction(2, 4) + \" \" + a.length);"
				+ " throw new IllegalStateException(\"boom\"); } }");
		Terminal tv = new Terminal("jdoe");
		tv.pwd = dir.getPath();
		tv.acceptCommand();

		type(tv, "pwd");
		// A built-in command's output is followed by "<command> completed.".
		assertTrue(text(tv), text(tv).contains("Working directory is: " + dir.getPath() + "\npwd completed.\n"));
		type(tv, "cd sub");
		// cd stores the canonical path, so the test compares it with getCanonicalPath.
		assertEquals(new File(dir, "sub").getCanonicalPath(), tv.pwd);
		type(tv, "cd nowhere");
		assertTrue(text(tv).endsWith("No such directory!\n> "));
		type(tv, "cd ..");
		type(tv, "javac -version");
		waitFor(tv, "\"javac -version\" completed.\n> ");
		assertTrue(text(tv), text(tv).contains("> javac -version\njavac "));
		type(tv, "javac Hello.java");
		waitFor(tv, "\"javac Hello.java\" completed.\n> ");
		type(tv, "cd Hello.java");
		assertTrue(text(tv).endsWith("No such directory!\n> "));
		type(tv, "java Hello");
		// Hello must show its prompt first; type then treats its thread, blocked in Terminal.read,
		// as idle, so "Ann" goes to the program.
		waitFor(tv, "Your name? ");
		type(tv, "Ann");
		waitFor(tv, "\"java Hello\" completed.\n> ");
		// Program output is blue, the echo of typed input black and the exception red; Fraction(2,
		// 4) prints as 1/2 and no arguments give 0.
		assertEquals(Color.blue, colour(tv, "Hello Ann 1/2 0"));
		assertEquals(Color.black, colour(tv, "Ann\n"));
		assertEquals(Color.red, colour(tv, "java.lang.IllegalStateException: boom"));
		assertTrue(text(tv), text(tv).contains("\t at Hello.main("));

		Files.writeString(new File(dir, "Check03A.java").toPath(), ECheckTest.PROGRAM);
		// The echo "java eCheck 03A" shows "3a" padded to two digits and upper-cased, matching the
		// Check03A.java written just above.
		type(tv, "java eCheck 3a");
		waitFor(tv, "\"java eCheck 03A\" completed.\n> ");
		assertTrue(text(tv), text(tv).contains("> java eCheck 3a\njava eCheck 03A\n- Locating source file ...\n"));
		assertTrue(text(tv), text(tv).contains("- Your program passed all tests :-)\n"));

		type(tv, "foo");
		assertTrue(text(tv).endsWith("> foo\nUnrecognized command!\n> "));
	}

	@Test
	public void uniConOpensAndAnswersItsHelpMenu() throws Exception
	{
		// A one-element array lets the lambda store the frame; invokeAndWait builds it on the
		// event thread before the test goes on.
		UniCon[] frame = new UniCon[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new UniCon());
		try
		{
			// Index 3 is taken as the Help menu and its last item as About.
			JMenu help = frame[0].menuBar.getMenu(3);
			JMenuItem about = help.getItem(help.getItemCount()-1);
			SwingUtilities.invokeAndWait(about::doClick);
			assertTrue(text(frame[0].tv), text(frame[0].tv).contains("UniCon & eCheck (version 7A)"));
			assertTrue(text(frame[0].tv).endsWith("Working Directory: " + frame[0].tv.pwd + "\n> "));
		}
		finally
		{
			// Disposing in finally closes the window even when an assertion fails.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	private static String text(Terminal tv)
	{
		return tv.getText();
	}

	// Types a line and ENTER once no command's thread is busy; typing is dropped while a command runs, so it is tried again
	private static void type(Terminal tv, String line) throws Exception
	{
		settle();
		int before = tv.getDocument().getLength();
		for(int i=0; i<200; i++)
		{
			// Inserting at the old end emulates typing. If the length does not grow, the insert
			// was refused, so it retries every 50 ms for up to 200 tries, about 10 s.
			tv.getDocument().insertString(before, line + "\n", null);
			if(tv.getDocument().getLength() > before)
				return;
			Thread.sleep(50);
		}
		fail("could not type " + line);
	}

	// Waits while a TermCompile, TermRun or eCheckThread is alive and not waiting in Terminal.read for a line
	private static void settle() throws Exception
	{
		// Polls up to 400 times at 50 ms, about 20 s. A command thread counts as busy unless its
		// stack shows it waiting for input.
		for(int i=0; i<400; i++)
		{
			boolean busy = false;
			for(Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if(t.getKey() instanceof TermCompile || t.getKey() instanceof TermRun || t.getKey() instanceof eCheckThread)
					busy |= !readsALine(t.getValue());
			if(!busy)
				return;
			Thread.sleep(50);
		}
		fail("a command's thread is still busy");
	}

	private static boolean readsALine(StackTraceElement[] stack)
	{
		// Matches a Thread.yield frame whose caller is Terminal.read. For example, [Thread.yield,
		// Terminal.read, ...] gives true. The i+1 bound keeps the caller frame inside the array.
		for(int i=0; i+1<stack.length; i++)
			if(stack[i].getClassName().equals("java.lang.Thread") && stack[i].getMethodName().equals("yield")
					&& stack[i+1].getClassName().equals(Terminal.class.getName()) && stack[i+1].getMethodName().equals("read"))
				return true;
		return false;
	}

	private static void waitFor(Terminal tv, String ending) throws Exception
	{
		for(int i=0; i<400 && !text(tv).endsWith(ending); i++)
			Thread.sleep(50);
		// On timeout the assertion message carries the whole text.
		assertTrue(text(tv), text(tv).endsWith(ending));
	}

	private static Color colour(Terminal tv, String shown)
	{
		// Only the first occurrence is checked: "Hello Ann 1/2 0" has "Ann " and not "Ann\n", so
		// "Ann\n" finds the typed echo.
		int at = text(tv).indexOf(shown);
		assertTrue(shown, at != -1);
		StyledDocument doc = (StyledDocument) tv.getDocument();
		return StyleConstants.getForeground(doc.getCharacterElement(at).getAttributes());
	}
}
