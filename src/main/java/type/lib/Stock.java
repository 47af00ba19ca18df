package type.lib;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import type.lang.IO;
import type.lang.UniReader;

public class Stock implements Serializable
// An instance maintains the current price and name for a given ticker.
// It is able to download the price and name from a web page
// given the ticker symbol.
// Tickers starting with "HR." are fake, and tickers matching the
// regular expression \\.[a-zA-Z]{2} are simulated.
{
	public Stock()
	// Accepts no ticker at this time, can add it later
	{
		IO.format("Stock", "1user0");
		// A null ticker makes refresh return at once, leaving name null and price 0, so nothing is
		// downloaded.
		setSymbol(null);
	}
	
	public Stock(String symbol)
	// Constructor to create an instance of an stock
	// with a symbol as the ticker symbol for the stock
	{
		IO.format("Stock", "1user0");
		// Construction runs refresh, so a plain ticker reads the web page before the constructor
		// returns.
		setSymbol(symbol);
	}
		
	public Stock(Stock stock)
	// Copy constructor to build a new instance using the
	// exsisting object
	{
		// Fails with this message before any field of stock is read.
		ToolBox.crash(stock == null, "Cannot copy a null stock!");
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
		// When titleCaseName is set, every letter that follows another letter is lower-cased and
		// the first character is kept, so "X-RAY INC." reads "X-Ray Inc.". The stored name is left
		// unchanged.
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
		// Letters and digits are refused and the old delimiter is kept; any other character, space
		// included, is accepted.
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
		// Upper-casing makes "hr.c" a fake ticker too, and makes symbols compare equal whatever
		// case they were given in.
		if(ticker != null)
			ticker = ticker.toUpperCase();
		refresh();
	}
	
	public String toString()
	{
		if(name == null)
			return "No such stock!";
		else
			return ticker + delimiter + name;
	}

	public boolean equals(Object other)
	{
		boolean result = false;
		// Only the exact same class compares. Two stocks are equal when their symbols match,
		// whatever their price or name, and hashCode uses the same symbol so the two agree.
		if( other != null && other.getClass() == getClass() )
		{
			Stock sother = (Stock) other;
			result = Objects.equals(getSymbol(), sother.getSymbol());
		}
		
		return result;
	}
	
	public int hashCode()
	{
		return Objects.hashCode(getSymbol());
	}

	public void refresh()
	// Download the name and price associated with the ticker
	// If an error occurrs, both the name and price become null/zero!
	// In simulation mode, the name of the stock is fictitious
	// and the price is fully determined by the current time.
	{		
		// Cleared first so that every early return and every failed lookup leaves null and 0.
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
				// The name == null test keeps the first match; later marker lines are ignored.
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
                    // The number is read from the line after the price marker. priceFound stays
                    // true, so each later line is tried until one has text between a '>' and the
                    // next '<'; "<span>12.34</span>" gives 12.34.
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
						// The scan ends at the first text found after the price marker; no name marker
						// is looked for after that.
						break;
					}
                }
				
				// If the ticker is not found, the name will be null
				// and the price will be zero.
				if( rec.indexOf(NOT_FOUND_KEYWORD) != -1)
				{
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
	
	public Stock cloneMe()
	{
		// new Stock() has a null ticker, so it downloads nothing; the fields are then copied
		// without another refresh.
		Stock copy = new Stock();
		copy.ticker = ticker;
		copy.price = price;
		copy.name = name;
		copy.delimiter = delimiter;
		return copy;
	}

	// Fake a stock price and name
	private void fake()
	{
		// The fourth character picks the stock: "HR.C" gives ofst 3, odd, so name "CCOMP CORP" and
		// price 3.03, while "HR.B" gives "BTECH INC." at 2.02.
		String ltr = ticker.substring(3,Math.min(4,ticker.length()));
		int ofst = ltr.compareTo("A") + 1;
		if(ofst%2 == 0)
			name = ltr + "TECH INC.";
		else
			name = ltr + "COMP CORP";
		
		price = ofst + ofst/((double)100);
		
		// A fourth character outside A to Z, or none, gives ofst outside 1..26 and clears name and price.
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
		// Two letters map to 0..675, e.g. ".AB" gives 26*0+1 = 1, so MAX is the index of ".ZZ".
		int index = 26 * letter1 + letter2;
		if( index < 0 || index > MAX )
			return;
		
		Date dt = new Date();
		// Seconds since EPOCH drive the price, so the same ticker read in the same second gets the
		// same price.
		long time = dt.getTime()/1000;
		time -= EPOCH;
		
		// base is 0 for the middle indexes and close to 100 at both ends; ".AB" gives about 99.4.
		double base = (index - MAX/2.0)/(MAX/2.0);
		base = 100*base*base;
		
		double phase = TPi * index / MAX;
		double slowRise = (time)/((double)YEAR);
		double quickOsc = 0.05 * Math.sin( TPi * (time) / 60.0 );
		double slowRate = Math.sin( TPi * (time) / YEAR + phase);
		// slowRate swings the base between 0 and twice its value over one YEAR, shifted by index;
		// quickOsc adds up to 0.05 either way with a 60-second period; slowRise adds 1 per YEAR
		// elapsed.
		price = (1+slowRate) * base + quickOsc + slowRise;
		// The price goes through its ".2" formatted text and is parsed back, so it holds the
		// formatted value.
		price = Double.parseDouble(IO.format(price,".2"));
		
		// index % 6 picks the name pattern; ".AB" is in group 1 and becomes "ALPHA of BRAVO
		// Company".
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
	 * A 365-day year in seconds, 31,536,000, which fits the int product.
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
	 * Shared by all instances; it changes only what getName returns, not the name field or
	 * toString.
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
