/*
 * Redirects System.out into a buffer and sets IO.out to a new UniWriter, restoring both on close;
 * pop returns and clears the captured text, one char per byte.
 */
package type.ec;

import java.io.OutputStream;
import java.io.PrintStream;

import type.lang.IO;
import type.lang.UniWriter;

public class ProxyOS extends OutputStream
{
	public ProxyOS()
	{
		originalUniOut = IO.out;
		originalSysOut = System.out;
		System.setOut(new PrintStream(this, true));
		IO.out = new UniWriter();
	}
	
	public void write(int b)
	{
		buffer.append((char) b);
	}
	
	public String pop()
	{
		String tmp = buffer.toString();
		buffer.delete(0, buffer.length());
		return tmp;
	}
	
	public void close()
	{
		System.setOut(originalSysOut);
		IO.out = this.originalUniOut;
		this.buffer = null;
	}
	
	private PrintStream originalSysOut;
	private StringBuffer buffer = new StringBuffer("");
	private UniWriter originalUniOut;
}
