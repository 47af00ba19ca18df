/*
 * Exercises IO.format's number specs and tags and the file side of UniReader and UniWriter. The
 * default locale and IO.workingDir are restored in finally blocks.
 */
package type.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void numberSpecsRoundGroupAndPad()
	{
		Locale locale = Locale.getDefault();
		// A German default locale would print "3,14", so results with '.' show that format ignores
		// the locale.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			assertEquals("3.14", IO.format(3.14159, ".2"));
			assertEquals("2.35", IO.format(2.345, ".2"));
			assertEquals("-12.35", IO.format(-12.345, ".2"));
			assertEquals("1,234,567", IO.format(1234567L, ","));
			assertEquals("  1,234.50", IO.format(1234.5, ",10.2"));
			// 42 is an int and takes the long overload; "0" below is a String, so it goes through
			// format(Object) and is padded as text.
			assertEquals("0042", IO.format(42, "4Z"));
			assertEquals("000042", IO.format(42, "Z6"));
			assertEquals("0000", IO.format("0", "4Z"));
			// Text longer than the width comes back whole.
			assertEquals("123456", IO.format(123456, "3Z"));
			assertEquals("   7", IO.format(7, "4"));
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	@Test
	public void traceIsReadAndEmptied()
	{
		// The first read empties any trace left by earlier calls, so the second read is null.
		IO.format(null, "1quartz1");
		assertNull(IO.format(null, "1quartz1"));
		// A hundred adds of the same text leave a single entry.
		for(int i=0; i<100; i++)
			IO.format("Fraction", "1jdoe0");
		IO.format("type.or.Check03A", "1alex0");
		assertEquals("Fraction type.or.Check03A", IO.format(null, "1quartz1"));
		assertNull(IO.format(null, "1quartz1"));
	}

	@Test
	public void encodingRoundTripsInUrlSafeCharacters()
	{
		// é takes two UTF-8 bytes, and '&', ' ' and '/' are not hex digits, yet the code may
		// contain only 0-9 and a-f.
		String text = "0000999904061jdoesecret& é/";
		String code = IO.format(text, "2dalton2");
		assertTrue(code, code.matches("[0-9a-f]+"));
		assertEquals(text, IO.format(code, "2dalton3"));
	}

	@Test
	public void filesAreTakenFromTheWorkingDirectory() throws Exception
	{
		String dir = IO.workingDir;
		IO.workingDir = tmp.getRoot().getPath();
		try
		{
			UniReader missing = new UniReader("missing.txt");
			assertTrue(missing.eof());
			assertNull(missing.readLine());

			UniWriter out = new UniWriter("words.txt");
			out.println("7 -3");
			out.println("last line");
			out.close();
			// close flushes the file writer, which has no autoflush.
			assertEquals("7 -3\nlast line\n", Files.readString(new File(tmp.getRoot(), "words.txt").toPath()));

			UniReader in = new UniReader("words.txt");
			assertEquals(7, in.readInt());
			assertEquals(-3, in.readInt());
			assertEquals("last line", in.readLine());
			assertNull(in.readLine());
			assertTrue(in.eof());
		}
		finally
		{
			IO.workingDir = dir;
		}
	}
}
