/*
 * Captures everything written to System.err into a buffer from construction until close, which
 * restores the previous stream; pop returns the captured text and empties the buffer. Each byte is
 * stored as one char.
 */
package type.ec;

import java.io.OutputStream;
import java.io.PrintStream;

public class ProxyES extends OutputStream
{
	public ProxyES()
	{
		originalSysErr = System.err;
		System.setErr(new PrintStream(this, true));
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
		System.setErr(originalSysErr);
		this.buffer = null;
	}
	
	private PrintStream originalSysErr;
	private StringBuffer buffer = new StringBuffer("");
}
