/*
 * Reads typed values and text from an input stream by passing every call to a UniReader built once
 * in the constructor. Each next method calls the matching read method, so parsing, end of input
 * and errors follow UniReader.
 */
package type.util;

import java.io.InputStream;

import type.lang.UniReader;

public class Scanner
{
	// reading assistant
	private UniReader reader;

	// ctor
	public Scanner(InputStream source)
	{
		// use the universal dataReader
		reader = new UniReader(source);
	}

	// primitive type handlers
	public byte nextByte()
	{
		return reader.readByte();
	}
	
	public short nextShort()
	{
		return reader.readShort();
	}

	public char nextChar()
	{
		return reader.readChar();
	}

	public int nextInt()
	{
		return reader.readInt();
	}

	public long nextLong()
	{
		return reader.readLong();
	}

	public float nextFloat()
	{
		return reader.readFloat();
	}

	public double nextDouble()
	{
		return reader.readDouble();
	}

	public boolean nextBoolean()
	{
		return reader.readBoolean();
	}
	
	public String nextLine()
	{
		return reader.readLine();
	}

	public String next()
	{
		// A single word comes from readWord, while nextLine takes the whole line.
		return reader.readWord();
	}

	public String toString()
	{
		return "A scanner connected to an input source.";
	}
}
