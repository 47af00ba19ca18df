/*
 * Wraps a BufferedReader over the console, a file or a URL and keeps one eof flag. Every read sets
 * that flag from its own outcome, so eof() reports the last read rather than looking ahead. Word
 * and number reads are built on readChar, while line reads go straight to the buffer, so both
 * kinds can be mixed on one source.
 */
package type.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads standard input (or another stream), a file or a URL line by line or word by
 * word. A source that cannot be opened reads as empty. eof() turns true once a read has hit the end.
 */
public class UniReader
{
	public UniReader()
	{
		this(System.in);
	}

	public UniReader(InputStream in)
	{
		// No charset is given, so console input uses the platform default, while files and URLs
		// are read as UTF-8.
		reader = new BufferedReader(new InputStreamReader(in));
	}

	// A name holding "://" is a URL, anything else a file; a relative file is taken from IO.workingDir
	public UniReader(String name)
	{
		try
		{
			if(name.indexOf("://") != -1)
				reader = new BufferedReader(new InputStreamReader(new URL(name).openStream(), StandardCharsets.UTF_8));
			else
			{
				File file = new File(name);
				if(!file.isAbsolute())
					file = new File(IO.workingDir, name);
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			}
		}
		catch(IOException e)
		{
			// An empty reader takes its place, so later reads return null or '\0' instead of
			// throwing.
			reader = new BufferedReader(new StringReader(""));
			eof = true;
		}
	}

	public String readLine()
	{
		String line = null;
		try
		{
			line = reader.readLine();
		}
		catch(IOException e)
		{
		}
		// A read error is treated like the end: line stays null and eof turns true.
		eof = line == null;
		return line;
	}

	public boolean eof()
	{
		return eof;
	}

	public void close()
	{
		try
		{
			reader.close();
		}
		catch(IOException e)
		{
		}
	}

	// The next character, or '\0' at the end
	public char readChar()
	{
		int c = -1;
		try
		{
			c = reader.read();
		}
		catch(IOException e)
		{
		}
		eof = c == -1;
		// '\0' can also be a real character, so callers tell the two apart with eof().
		return eof ? '\0' : (char) c;
	}

	// The next whitespace-delimited word (the delimiter after it is consumed), or null at the end
	public String readWord()
	{
		// Leading whitespace is skipped, and the one whitespace character that ends the word is
		// consumed. So after "7 -3\n", two readInt calls leave readLine at the start of the next
		// line.
		char c = readChar();
		while(!eof && Character.isWhitespace(c))
			c = readChar();
		if(eof)
			return null;
		StringBuilder word = new StringBuilder();
		while(!eof && !Character.isWhitespace(c))
		{
			word.append(c);
			c = readChar();
		}
		return word.toString();
	}

	public int readInt()
	{
		// At the end readWord gives null, which Integer.parseInt rejects with
		// NumberFormatException. The other number reads fail the same way, while readBoolean
		// returns false.
		return Integer.parseInt(readWord());
	}

	public long readLong()
	{
		return Long.parseLong(readWord());
	}

	public short readShort()
	{
		return Short.parseShort(readWord());
	}

	public byte readByte()
	{
		return Byte.parseByte(readWord());
	}

	public float readFloat()
	{
		return Float.parseFloat(readWord());
	}

	public double readDouble()
	{
		return Double.parseDouble(readWord());
	}

	public boolean readBoolean()
	{
		return Boolean.parseBoolean(readWord());
	}

	private BufferedReader reader;
	private boolean eof;
}
