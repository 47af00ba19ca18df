/*
 * Holds the kit's shared console streams and working directory, and sends every format call
 * through one string spec. A number is rounded as a BigDecimal, printed by a locale-free
 * DecimalFormat and right-justified by pad. A tag spec instead goes to a process-wide trace set, a
 * hex XOR codec or the stored panel. The in, out and workingDir fields are public and can be
 * reassigned, so tests and UniReader or UniWriter that use them see the change on every later
 * call.
 */
package type.lang;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import type.lib.ToolBox;

/**
 * Standard input and output for student programs, and the formatting that the kit uses.
 * The second argument of format is either a number spec made of ',' 'Z' digits and '.'
 * (",10" groups thousands in ten characters, ".2" rounds to two decimals, "4Z" pads
 * with zeros to four characters) or a tag: a digit for the kind, a lowercase key and
 * a digit for the step.
 */
public class IO
{
	private IO() {}

	/**
	 * readLine below reads from whatever reader this field holds at the time of the call, so
	 * assigning a new UniReader redirects it.
	 */
	public static UniReader in = new UniReader();
	public static UniWriter out = new UniWriter();
	// Where relative file names and app names are looked up
	public static String workingDir = System.getProperty("user.dir");

	public static String readLine()
	{
		return in.readLine();
	}

	public static String repeat(int count, char c)
	{
		return ToolBox.repeat(count, c);
	}

	public static String format(long number, String spec)
	{
		return number(BigDecimal.valueOf(number), spec);
	}

	public static String format(double number, String spec)
	{
		// BigDecimal.valueOf rejects NaN and infinity, so these are only padded: NaN with "5"
		// gives "  NaN".
		if(Double.isNaN(number) || Double.isInfinite(number))
			return pad(Double.toString(number), spec);
		return number(BigDecimal.valueOf(number), spec);
	}

	public static String format(Object item, String spec)
	{
		// Anything not shaped like a tag is printed with String.valueOf and padded, so format("0",
		// "4Z") gives "0000".
		if(!spec.matches("[0-9][a-z]+[0-9]"))
			return pad(String.valueOf(item), spec);

		char kind = spec.charAt(0);
		char step = spec.charAt(spec.length()-1);
		String key = spec.substring(1, spec.length()-1);
		String result = null;

		// The key is used only by kind 2. Kinds 1 and 3, any other kind or step, and a null item
		// for kind 2 all return null.
		if(kind == '1' && step == '0')
			trace(String.valueOf(item));
		else if(kind == '1')
			result = trace(null);
		else if(kind == '2' && step == '2' && item != null)
			result = encode(item.toString(), key);
		else if(kind == '2' && step == '3' && item != null)
			result = decode(item.toString(), key);
		else if(kind == '3')
			panel = item;
		// kind 0 marks the oracle's bytecode, which stays as it is
		return result;
	}

	private static String number(BigDecimal number, String spec)
	{
		int point = spec.indexOf('.');
		// Without a '.', the value keeps its own decimals. The floor of 0 covers negative scales,
		// such as 1e20, whose valueOf scale is below zero.
		int decimals = Math.max(number.scale(), 0);
		if(point != -1)
		{
			decimals = Integer.parseInt(spec.substring(point+1));
			// HALF_UP works on the exact decimal that valueOf gives, so 2.345 becomes 2.35.
			// Cutting at the point leaves only the width part for pad: ",10.2" leaves ",10".
			number = number.setScale(decimals, RoundingMode.HALF_UP);
			spec = spec.substring(0, point);
		}
		// Locale.ROOT fixes ',' as the grouping mark and '.' as the decimal mark whatever the
		// default locale. Equal minimum and maximum fraction digits print exactly the set scale,
		// so 1234.50 becomes "1,234.50" and then pads to "  1,234.50".
		DecimalFormat df = new DecimalFormat(spec.indexOf(',') != -1 ? "#,##0" : "0",
				DecimalFormatSymbols.getInstance(Locale.ROOT));
		df.setMinimumFractionDigits(decimals);
		df.setMaximumFractionDigits(decimals);
		return pad(df.format(number), spec);
	}

	// Right-justifies text in the width of spec, with zeros when spec holds a Z
	private static String pad(String text, String spec)
	{
		// Only ',' and 'Z' are stripped, so the rest must be a plain integer. An empty rest means
		// width 0 and the text is left as it is.
		String digits = spec.replace(",", "").replace("Z", "");
		int width = digits.length() == 0 ? 0 : Integer.parseInt(digits);
		if(spec.indexOf('Z') == -1)
			return repeat(width-text.length(), ' ') + text;
		// The sign goes before the zeros and counts in the width, so -42 with "5Z" gives "-0042".
		String sign = text.startsWith("-") ? "-" : "";
		text = text.substring(sign.length());
		return sign + repeat(width-sign.length()-text.length(), '0') + text;
	}

	// Adds text to the trace, or with null returns the trace (null when empty) and empties it
	private static synchronized String trace(String text)
	{
		if(text != null)
		{
			// traced is a LinkedHashSet, so a repeated text is kept once and first-seen order is
			// preserved.
			traced.add(text);
			return null;
		}
		// The class lock makes this read-and-clear a single step with respect to adds from other
		// threads.
		String result = traced.isEmpty() ? null : String.join(" ", traced);
		traced.clear();
		return result;
	}

	// The UTF-8 bytes XOR the key's characters in turn, two hex digits a byte
	private static String encode(String text, String key)
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		// Key characters repeat every key.length() bytes. Each result byte prints as two lowercase
		// hex digits, so the code holds only 0-9 and a-f and is twice the UTF-8 byte length.
		for(int i=0; i<bytes.length; i++)
			result.append(String.format("%02x", (bytes[i] ^ key.charAt(i % key.length())) & 0xff));
		return result.toString();
	}

	private static String decode(String text, String key)
	{
		// Each pair of hex digits makes one byte, and an odd last digit is dropped. XOR with the
		// same key characters undoes encode, and the bytes are read back as UTF-8.
		byte[] bytes = new byte[text.length()/2];
		for(int i=0; i<bytes.length; i++)
			bytes[i] = (byte) (Integer.parseInt(text.substring(2*i, 2*i+2), 16) ^ key.charAt(i % key.length()));
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Shared by all callers until a kind-1 read empties it.
	 */
	private static final Set<String> traced = new LinkedHashSet<String>();
	// The console's graphics pane
	private static Object panel;
}
