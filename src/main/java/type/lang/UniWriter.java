/*
 * Extends PrintWriter so student code gets print and println on either the console or a file. The
 * file's writer is built by a static helper before the superclass constructor runs.
 */
package type.lang;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes to standard output or to a file. Like every PrintWriter it throws no checked
 * exceptions; a file that cannot be opened takes the text and keeps none of it.
 */
public class UniWriter extends PrintWriter
{
	public UniWriter()
	{
		// Autoflush sends each println to the console at once.
		super(System.out, true);
	}

	// A relative file name is taken from IO.workingDir
	public UniWriter(String name)
	{
		// This writer has no autoflush, so text reaches the file only on flush or close.
		super(open(name));
	}

	private static Writer open(String name)
	{
		File file = new File(name);
		if(!file.isAbsolute())
			file = new File(IO.workingDir, name);
		try
		{
			OutputStream stream = new FileOutputStream(file);
			return new OutputStreamWriter(stream, StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			return Writer.nullWriter();
		}
	}
}
