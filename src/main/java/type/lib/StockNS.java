package type.lib;

import java.io.Serializable;
import java.util.Date;

import type.lang.IO;
import type.lang.UniReader;

public class StockNS implements Serializable
{
	// An instance maintains the current price and name for a given ticker.
	// It is able to download the price and name from a web page
	// given the ticker symbol.
	// Tickers starting with "HR." are fake, and tickers matching the
	// regular expression \\.[a-zA-Z]{2} are simulated.
	public StockNS()
	// Accepts no ticker at this time, can add it later
	{
		IO.format("Stock", "1user0");
		// A null ticker makes refresh return at once, leaving name null and price 0 without any
		// download.
		setSymbol(null);
	}
	
	public StockNS(String symbol)
	// Constructor to create an instance of an stock
	// with a symbol as the ticker symbol for the stock
	{
		IO.format("Stock", "1user0");
		// Construction runs refresh, so a plain ticker is looked up on the web page right away.
		setSymbol(symbol);
	}
		
	public StockNS(StockNS stock)
	// Copy constructor to build a new instance using the
	// exsisting object
	{
		// A null argument throws NullPointerException at the first field read.
		IO.format("Stock", "1user0");
		ticker = stock.ticker;
		price = stock.price;
		name = stock.name;
		delimiter = stock.delimiter;
	}

	public String getName()
	// Returns the name of the company associated with this price
	// Could be null when no one has been set
	{
		// With titleCaseName set, each letter preceded by a letter is lower-cased and the first
		// character kept, so "ALPHA-BRAVO INC." reads "Alpha-Bravo Inc.". The field itself is not
		// changed.
		if( name != null & titleCaseName )
		{
			String ret = "";
			for(int i=name.length()-1;i>0;i--)
			{
				char c = name.charAt(i);
				if(Character.isLetter(c) && Character.isLetter(name.charAt(i-1)))
					c = Character.toLowerCase(c);
				ret = c + ret;
			}
			return name.charAt(0) + ret;
		}
		else
			return name;
	}

	public String getSymbol()
	// Return the current symbol associated with this price
	{
		return ticker;
	}
	
	public double getPrice()
	// Return the price associated with the current symbol
	// Could be zero when no one has been set
	{
		return price;
	}
	
	public char getDelimiter()
	{
		return delimiter;
	}
	
	public boolean setDelimiter(char myDelimiter)
	{
		// Letters and digits are refused, keeping the old delimiter; any other character is
		// accepted.
		if(Character.isLetterOrDigit(myDelimiter) )
			return false;
		else
		{
			delimiter = myDelimiter;
			return true;
		}
	}
	
	public void setSymbol(String symbol)
	// re-Assigns a new ticker symbol to the stock
	{
		ticker = symbol;
		// Upper-casing lets "hr.c" be treated as a fake ticker like "HR.C".
		if(ticker != null)
			ticker = ticker.toUpperCase();
		refresh();
	}
	
	public String toString()
	{
		// With no name the text is fixed and does not show the ticker.
		if(name == null)
			return "No such stock!";
		else
			return ticker + delimiter + name;
	}
	
	public void refresh()
	// Download the name and price associated with the ticker
	// If an error occurrs, both the name and price become null/zero!
	// In simulation mode, the name of the stock is fictitious
	// and the price is fully determined by the current time.
	{		
		// Reset first so every early return or failed lookup leaves null and 0.
		name = null;
		price = 0;
	
		if( ticker == null)
			return;
	
		// Fake ticker builds the name and price in a debterministic fashion
		// using the ticker so if two different instances are built
		// with the same "fake" ticker they will be equal in price and name.
		if(ticker.indexOf("HR.")==0)
			{ fake(); return; }
	
		// Simulation-Ticker builds the name and price in a debterministic fashion
		// based on the current time and the ticker so if two different instances
		// are built with the same "sim" ticker they will (most likely)
		// be equal in price and name.
		if(ticker.indexOf(".")==0)
			{ simulate(); return; }
	
		// Open the web page related to the stock
            UniReader bfr = new UniReader(TSE_URL + ticker);

            try
            {
            // Find the price and the name of the stock on the web page
            // Return to the caller after both are found
            // or if a possible error is detected.
            boolean priceFound = false;

            // Loop through data lines on the web page for name and price
            String rec = bfr.readLine();
            while (!bfr.eof())
            {
				// Take the company name from the first line holding the name marker,
				// stopping before the '&' that follows it
				int foundAt = rec.indexOf(NAME_KEYWORD);
				// Only the first line with the name marker is used, because name must still be
				// null.
				if( foundAt != -1 && name == null )
				{
					int start = foundAt + NAME_KEYWORD.length();
					int fini = rec.indexOf("&",start);
					if(fini != -1)
					{
						name = rec.substring(start, fini).trim();
					}
				}
				
				// Find the price for the next line after the keyword
                if( rec.indexOf(PRICE_KEYWORD) != -1 )
                    priceFound = true;
                if( priceFound )
                {
                    // The price comes from the line after the marker. priceFound stays true, so
                    // later lines are tried in turn until one has text between '>' and the
                    // following '<'; "<b>7.5</b>" gives 7.5.
                    rec = bfr.readLine();

                    // Retrieve the price from the current record
					int open = rec.indexOf(">");
                    int close = rec.indexOf("<",open + 1);
					if (open < close) //found it ?
					{
						// Thousands separators are dropped, so "1,234.50" gives 1234.5.
						String number = rec.substring(open + 1, close).replace(",", "");
						try
						{
							price = Double.parseDouble(number);
						}
						catch(NumberFormatException e)
						{
							// Not a price, such as "N/A": as with any error, the name becomes null.
							name = null;
						}
						// Stops at the first text found after the price marker; a name marker after
						// this point is never reached.
						break;
					}
                }
				
				// If the ticker is not found, the name will be null
				// and the price will be zero.
				if( rec.indexOf(NOT_FOUND_KEYWORD) != -1)
				{
					// The not-found marker ends the scan with price 0.
					price = 0;
					break;
				}

				// Read the next line
				rec = bfr.readLine();
            }
            }
            finally
            {
            // Close the page
            bfr.close();
            }
	}
	
	public StockNS cloneMe()
	{
		// new StockNS() has a null ticker and so downloads nothing; the copied fields are not
		// refreshed.
		StockNS copy = new StockNS();
		copy.ticker = ticker;
		copy.price = price;
		copy.name = name;
		copy.delimiter = delimiter;
		return copy;
	}

	// Fake a stock price and name
	private void fake()
	{
		// "HR.D" gives ofst 4, even, so name "DTECH INC." and price 4.04; "HR.A" gives "ACOMP
		// CORP" at 1.01.
		String ltr = ticker.substring(3,Math.min(4,ticker.length()));
		int ofst = ltr.compareTo("A") + 1;
		if(ofst%2 == 0)
			name = ltr + "TECH INC.";
		else
			name = ltr + "COMP CORP";
		
		price = ofst + ofst/((double)100);
		
		// Any fourth character outside A to Z, or none, leaves ofst outside 1..26 and clears both values.
		if(ofst<1 || ofst >26)
		{
			name = null;
			price = 0;
		}
	}

	// Simulate a stock price and name
	private void simulate()
	{
		name = null;
		price = 0;
		
		if( ticker.length() != 3 ) // .XX
			return;
		
		if( ! ticker.matches("\\.[a-z[A-Z]]{2}") )
			return;
		
		int letter1 = ticker.toUpperCase().charAt(1)-'A';
		int letter2 = ticker.toUpperCase().charAt(2)-'A';
		// ".ZZ" gives 26*25+25 = 675 = MAX, the highest index two letters can reach.
		int index = 26 * letter1 + letter2;
		if( index < 0 || index > MAX )
			return;
		
		Date dt = new Date();
		// Whole seconds since EPOCH, so readings within one second give the same price.
		long time = dt.getTime()/1000;
		time -= EPOCH;
		
		// base falls to 0 near index 337 and rises toward 100 at either end; ".ZZ" gives 100.
		double base = (index - MAX/2.0)/(MAX/2.0);
		base = 100*base*base;
		
		double phase = TPi * index / MAX;
		double slowRise = (time)/((double)YEAR);
		double quickOsc = 0.05 * Math.sin( TPi * (time) / 60.0 );
		double slowRate = Math.sin( TPi * (time) / YEAR + phase);
		// The first term ranges from 0 to twice base over one YEAR, offset per index; quickOsc
		// adds at most 0.05 either way every 60 seconds; slowRise grows by 1 per YEAR.
		price = (1+slowRate) * base + quickOsc + slowRise;
		// Round trip through the ".2" formatted text; the price keeps the formatted value.
		price = Double.parseDouble(IO.format(price,".2"));
		
		// index % 6 chooses the pattern; ".BA" has index 26, group 2, giving "BRAVO-Tech and ALPHA
		// Co.".
		int grp = index % 6;
		if(grp==0)
			name = "The " + PA[letter1] + " " + PA[letter2] + " Corporation";
		else if(grp==1)
			name = PA[letter1] + " of " + PA[letter2] + " Company";
		else if(grp==2)
			name = PA[letter1] + "-Tech and " + PA[letter2] + " Co.";
		else if(grp==3)
			name = PA[letter1] + " " + PA[letter2] + " Ltd.";
		else if(grp==4)
			name = PA[letter1] + "-" + PA[letter2] + " Inc.";
		else
			name = "Compu-" + PA[letter1] + " & " + PA[letter2] + " Corp.";
	}
	
	private String ticker = null; // The input/given ticker symbol
	private double price = 0;
	private static final double TPi = 2*Math.PI;
	private static final int MAX = 675;
	/**
	 * Seconds in a 365-day year, 31,536,000, within int range.
	 */
	private static final long YEAR = 3600*24*365;
	// Start of the simulated time line, in seconds since 1970
	private static final long EPOCH=1072224000L;
	private static final String[] PA = { "ALPHA", "BRAVO", "CHARLIE", "DELTA", "ECHO", "FOXTROT", "GOLF", "HOTEL", "INDIA",
           "JULIET", "KILO", "LIMA", "MIKE", "NOVEMBER", "OSCAR", "PAPA", "QUEBEC", "ROMEO",
           "SIERRA", "TANGO","UNIFORM", "VICTOR", "WHISKEY", "X-RAY", "YANKEE", "ZULU" };

	public String name = null; // The name of the stock associated with the symbol
	public char delimiter = ' '; // Used for getting the symbol-name combination
	/**
	 * One setting for all instances; only getName reads it.
	 */
	public static boolean titleCaseName = false;

	// URL of the website that maintains the list of stock prices and names
	private static final String TSE_URL =
"http://www.google.ca/finance?q=";

	// Keyword markers on line containing the symbol name
	// or the symbol price or symbol not found error mark
	private static final String NAME_KEYWORD = "\"g-unit g-first\"><h3>";
	private static final String PRICE_KEYWORD = "\"pr\">";
	private static final String NOT_FOUND_KEYWORD="produced no matches";

	private static final long serialVersionUID = 1L;
}
