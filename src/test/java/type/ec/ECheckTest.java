/*
 * Runs eCheck in this JVM on lab programs written into a temporary working directory, and captures
 * its report from System.out and System.err. Each test sets the shared options first, offline by
 * default. The online test also starts a stub server in a child JVM and points the options at it.
 * IO.workingDir, System.in and IO.in are process-wide, so each is saved and restored around its
 * change.
 */
package type.ec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import type.lang.IO;
import type.lang.UniReader;

public class ECheckTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// The lab file that Tester writes from the oracle type.or.Check03A
	public static final String PROGRAM =
		"import java.util.Scanner;\n"
		+ "import type.lib.Fraction;\n"
		+ "public class Check03A\n{\n"
		+ "\tpublic static void main(String[] args)\n\t{\n"
		+ "\t\tScanner input = new Scanner(System.in);\n"
		+ "\t\tSystem.out.println(\"Enter a numerator and a denominator:\");\n"
		+ "\t\tlong numerator = input.nextLong();\n"
		+ "\t\tlong denominator = input.nextLong();\n"
		+ "\t\tFraction fraction = new Fraction(numerator, denominator);\n"
		+ "\t\tSystem.out.println(fraction + \" is \" + fraction.toProperString());\n"
		+ "\t}\n}\n";

	private String workingDir;

	@Before
	public void setUp()
	{
		new File(Options.HOME).mkdirs();
		workingDir = IO.workingDir;
		// Relative names resolve against IO.workingDir, so pointing it at the temporary folder
		// lets eCheck find the Check file that check() writes there.
		IO.workingDir = tmp.getRoot().getPath();
		options("", "", "URL of eCheck server (if available)", "T");
	}

	@After
	public void tearDown()
	{
		IO.workingDir = workingDir;
	}

	static void options(String login, String password, String url, String offline)
	{
		// The array is positional: login, password and URL go in slots 1, 2 and 4, Options.HOME in
		// slot 5, and the offline flag, "T" or "F", last.
		new Options().setOptions(new String[] {"0", login, password, "9999", url, Options.HOME, null, offline});
	}

	private String check(String lab, String program) throws Exception
	{
		Files.writeString(new File(tmp.getRoot(), "Check" + lab + ".java").toPath(), program);
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// One autoflushing stream takes both out and err, so the report keeps their order; finally
		// restores both even when action throws.
		PrintStream capture = new PrintStream(bytes, true);
		System.setOut(capture);
		System.setErr(capture);
		try
		{
			new eCheck(lab).action();
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return bytes.toString();
	}

	@Test
	public void aCorrectProgramPasses() throws Exception
	{
		String report = check("03A", PROGRAM);
		assertTrue(report, report.contains("- Your program passed all tests :-)\n"
				+ "- Terminated statements = 8 (should be <~ 11)\n"
				+ "- This is an offline session--no marks were recorded."));
	}

	@Test
	public void failuresAreReported() throws Exception
	{
		// The altered separator changes the printed line. The regex wants a caret under it,
		// indented by at least the twelve characters of "  Your App: ".
		String report = check("03A", PROGRAM.replace("\" is \"", "\" = \""));
		assertTrue(report, report.contains("! Your program failed to produce the expected output when the input was:"));
		assertTrue(report, report.contains("  Expected: "));
		assertTrue(report, report.matches("(?s).*\n  Your App: [^\n]*\n {12,}\\^\n.*"));

		// Only the numerator is read, so the second number on the test line is left over.
		report = check("03A", PROGRAM.replace("long denominator = input.nextLong();", "long denominator = 1;"));
		assertTrue(report, report.contains("! Your program consumed less input than it should!"));

		// A third nextLong asks for more numbers than the one test line holds.
		report = check("03A", PROGRAM.replace("long denominator = input.nextLong();",
				"long denominator = input.nextLong(); input.nextLong();"));
		assertTrue(report, report.contains("! Your program is demanding more inputs than it should!"));

		report = check("03A", PROGRAM.replace("long numerator = input.nextLong();",
				"long numerator = input.nextLong() / 0;"));
		assertTrue(report, report.contains("! Your program had a runtime error when the input was:"));
		assertTrue(report, report.contains("java.lang.ArithmeticException: / by zero"));

		// A lab program that loads the oracle class type.or.Check03A is reported as corrupt files
		// rather than judged on its output.
		report = check("03A", PROGRAM.replace("long numerator = input.nextLong();",
				"long numerator = input.nextLong(); new type.or.Check03A();"));
		assertTrue(report, report.contains("! Your eCheck files are corrupt. Reinstall \"type.jar\"."));

		// The truncated statement leaves source that javac rejects.
		report = check("03A", PROGRAM.replace("long numerator = input.nextLong();", "long numerator = "));
		assertTrue(report, report.contains("! Could not compile \"Check03A.java\""));

		report = check("03B", PROGRAM.replace("Check03A", "Check03B"));
		assertTrue(report, report.contains("! This is not a checkable exercise!"));
	}

	@Test
	public void onlineChecksAreRecordedByTheServer() throws Exception
	{
		File accounts = tmp.newFile("accounts.txt");
		Files.writeString(accounts.toPath(), "jdoe secret\n");
		int port;
		// Binding port 0 lets the system choose a free port, which is released again for the
		// server to take.
		try(ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"stubs/EcheckServer.java", "" + port, accounts.getPath()).redirectErrorStream(true).start();
		InputStream in = System.in;
		UniReader uniIn = IO.in;
		try
		{
			// readLine blocks until the server prints its first line, so the check cannot connect
			// before the server is ready.
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			assertTrue(line, line.startsWith("eCheck stand-in on"));
			options("jdoe", "secret", "http://127.0.0.1:" + port + "/echeck", "F");

			String report = check("03A", PROGRAM);
			assertTrue(report, report.contains("* Recorded Check03A as completed by jdoe."));

			// IO.in wraps the System.in that was current when it was built, so it is rebuilt after
			// the swap for eCheck to read the "n". The asserts show that with this answer no tests
			// are run.
			System.setIn(new ByteArrayInputStream("n\n".getBytes()));
			IO.in = new UniReader();
			report = check("03A", PROGRAM);
			assertTrue(report, report.contains("! Your name is already checked off"));
			assertFalse(report, report.contains("passed all tests"));
		}
		finally
		{
			System.setIn(in);
			IO.in = uniIn;
			// Back to offline, so later tests never reach the stopped server.
			options("", "", "URL of eCheck server (if available)", "T");
			server.destroy();
		}
	}
}
