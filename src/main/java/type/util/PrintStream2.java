/*
 * Adds printf overloads for a single int or double that read a small format spec themselves
 * instead of using the inherited formatter. Each printf call runs format, which calls convertMe to
 * check the spec and extractAttributes to store separator, zero, width and decimals in fields. The
 * number is then rendered with DecimalFormat and padded by size from those same fields. The fields
 * are rewritten on every call, so they hold only the attributes of the latest format string.
 */
package type.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import type.lang.IO;

public class PrintStream2 extends PrintStream
{
	// flag to show 	number separators
	// (','=thousand separator)
	private boolean separator;	

	// flag to pad with zeros ('Z'=the 0 flag)
	private boolean zero;

	// field width (-1 when not given)
	private int width;

	// number of decimals (-1 when not given)
	private int decimals;

	public PrintStream2(File file) throws FileNotFoundException
	{
		super(new FileOutputStream(file));		
	}

	public PrintStream2(File file,
					   String csn) throws FileNotFoundException, UnsupportedEncodingException
	{
		super(new FileOutputStream(file), false, csn);		
	}

	public PrintStream2(OutputStream out)
	{
		super(out);
	}

	public PrintStream2(OutputStream out, 
					    boolean autoFlush)
	{
		super(out, autoFlush);
	}

	public PrintStream2(OutputStream out, 
					    boolean autoFlush, 
					    String encoding) throws UnsupportedEncodingException
	{
		super(out, autoFlush, encoding);		
	}

	public PrintStream2(String fileName) throws FileNotFoundException
	{
		super(new FileOutputStream(fileName));		
	}

	public PrintStream2(String fileName, 
					    String csn) throws FileNotFoundException, UnsupportedEncodingException
	{
		super(new FileOutputStream(fileName), 
						   false, csn);		
	}

	// specific formatted display
	// ("%,20.2f") >> [, 20, .2, f]

	// printf overloads
	public PrintStream printf(String format, int ir)
	{
		super.print(format(format, ir));
		return this;
	}

	public PrintStream printf(String format, double dr)
	{
		super.print(format(format, dr));
		return this;
	}

	private String format(String format, int ir)
	{
		convertMe(format);
		String result;
		if(separator)
		{
			result = new DecimalFormat("#,###").format(ir);
		}
		else
		{
			result = ""+ir;
		}
		return size(result);
	}

	private String format(String format, double dr)
	{
		convertMe(format);

		// Without a precision, six decimals are used, so "%f" shows 1.5 as 1.500000.
		if(decimals == -1)decimals = 6;
		
		// This is checked before rounding, so 2.5 with "%.0f" still counts as fractional after it
		// is rounded to 3.0, and it prints as "3.".
		boolean fractional = (dr-Math.rint(dr)!=0);
		BigDecimal bd = new BigDecimal(dr);
		// new BigDecimal(dr) holds the exact binary value, so HALF_UP rounds that value, not the
		// decimal text the caller wrote.
		BigDecimal nu = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		dr = nu.doubleValue();

		String pattern;
		// With 2 decimals and a separator the pattern becomes "#,##0.00"; 0 decimals give ".#",
		// which shows no fraction once the value has been rounded.
		pattern = decimals==0? ".#" : "."+IO.repeat(decimals,'0');
		pattern = separator? "#,##0"+pattern : "0"+pattern;

		// apply formatting
		String result = new DecimalFormat(pattern).format(dr);
		if(fractional && decimals==0)
		{
			result += ".";
		}
		return size(result);
	}

	private void convertMe(String format)
	{
		String result = "";
		if(format.length()==0)throw new RuntimeException("Zero-length Format!");

		if(format.charAt(0)!='%')throw new RuntimeException("% prefix missing!");
		
		format = format.substring(1);
		
		// Only the first character after % is taken as a flag, so "%,08d" gives ",08" and its 0 is
		// read later as part of width 8.
		if(format.charAt(0)==',')
		{
			format = format.substring(1);
			result = ",";
		}
		else if(format.charAt(0)=='0')
		{
			format = format.substring(1);
			// Z marks the 0 flag so it cannot be read as a width digit, e.g. "%08d" becomes "Z8",
			// giving zero padding and width 8.
			result = "Z";
		}
		
		int last = format.length();
		// The last character must be d or f and is dropped, so "%,20.2f" leaves ",20.2" for
		// extractAttributes.
		if("df".indexOf(format.charAt(last-1))==-1)throw new RuntimeException("Invalid conversion!");
		result += format.substring(0,last-1);

		extractAttributes(result);
	}

	private void extractAttributes(String fd)
	{
		// default settings
		separator = false;
		width = -1;
		decimals = -1;

		// separator	
		int n = fd.indexOf(',', 0);
		if(n>-1)
		{
			separator = true;
			fd = fd.substring(0,n)+fd.substring(n+1);
		}

		// decimals
		n = fd.indexOf('.',0);
		if(n>-1)
		{
			// Everything after the dot is the precision, so "20.2" gives decimals 2 and leaves
			// "20" as the width.
			decimals = Integer.parseInt(fd.substring(n+1));
			fd = fd.substring(0,n);
		}

		// zero padding
		n = fd.indexOf('Z', 0);
		zero = n > -1;
		if(zero)
			fd = fd.substring(0,n)+fd.substring(n+1);

		// field-width
		if(fd.length()>0)
		{
			width = Integer.parseInt(fd);
		}
	}

	private String size(String s)
	{
		// Pads on the left, e.g. width 8 and "1,234" give three spaces (zeros with the 0 flag,
		// put after a minus sign).
		int n = width-s.length();
		if(zero && s.startsWith("-"))return "-"+IO.repeat(n,'0')+s.substring(1);
		return IO.repeat(n,zero ? '0' : ' ')+s;
	}
}
