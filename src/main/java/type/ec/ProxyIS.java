/*
 * Replaces System.in and IO.in with scripted input built from a string, restoring both on close.
 */
package type.ec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.util.StringTokenizer;

import type.lang.IO;
import type.lang.UniReader;

public class ProxyIS extends InputStream
{	
	public ProxyIS(String fake)
	{
		originalUniIn = IO.in;
		originalSysIn = System.in;
		System.setIn(this);
		IO.in = new UniReader();
		reset(fake);
	}
	
	public void reset(String fake)
	{
		if(fake == null)
			stk = null;
		else
			stk = new StringTokenizer(fake,"\r\n",true);
		buffer = "";
		position = -1;
	}
	
	/**
	 * Returns the characters of one token, then -1, then moves to the next token: "5\n" reads '5',
	 * -1, '\n', -1, then throws BufferUnderflowException once no token remains.
	 */
	public int read()
	{	
		if(position == -1)
		{
			if(stk == null || ! stk.hasMoreTokens())
				throw new BufferUnderflowException();
			else
			{
				buffer = stk.nextToken();
				position = 0;
			}
		}
		
		if(position == buffer.length())
		{
			position = -1;
			return -1;
		}
		
		char tmp = buffer.charAt(position);
		position++;
		
		return tmp;
	}
	
	public int available() throws IOException
	{
		return position == -1 ? 0 : buffer.length()-position;
	}
	
	public boolean empty()
	{
		// True with no script, or when every token has been consumed and its closing -1 returned.
		if(stk == null || position == -1 && ! stk.hasMoreTokens())
			return true;
		else
			return false;
	}
	
	public void close()
	{
		System.setIn(originalSysIn);
		IO.in = this.originalUniIn;
		this.buffer = null;
	}
	
	private StringTokenizer stk;
	private String buffer;
	private int position;
	private UniReader originalUniIn;
	private InputStream originalSysIn;
}
