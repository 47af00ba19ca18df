package type.lib;

import type.lang.IO;

/**
 * A class that handles formatted money. Something that can be used in
 * accounting and book-keeping. A class dealing with mixed numbers focused on
 * money attributes. comparing, adding, dividing, etc.
 */
public class Money extends MixedNumber {
    /** Default constructor. Calls {@code this(1, 1, 0);}. */
    public Money() {
        // The default value is $1.00.
        this(1, 1L, 0);
    }

    /**
     * Constructs and initializes a money instance by calling
     * {@code this(money.getSign(), money.getDollar(), money.getCent());}. This may
     * be used to create copy of an existing {@code Money} object.
     *
     * @param money to be copied.
     * @see #Money(int, long, long)
     */
    public Money(Money money) {
        // The copy goes through dollars and cents, so it gets denominator 100 again.
        this(money.getSign(), money.getDollar(), money.getCent());
    }

    /**
     * Constructs and initializes a money objects from a {@code double}. Calls
     * {@code this(signOf(m), dollarOf(m), centOf(m));}.
     *
     * @param m <code>double</code> to be converted into a <code>Money</code>
     * @see #signOf
     * @see #dollarOf
     * @see #centOf
     */
    public Money(double m) {
        // The sign is taken from the double itself. Dollars and cents come from its rounded text
        // without the sign.
        this(signOf(m), dollarOf(m), centOf(m));
    }

    /**
     * Constructs and initializes a money instance with the received values. Calls
     * {@code super(s, d + c / 100, c % 100, 100);}
     *
     * @param s is the sign.
     * @param d is the dollar part.
     * @param c is the cent part.
     **/
    public Money(int s, long d, long c) {
        /*
         * Call to the base class' constructor shall be made prior to any other
         * statement.
         */
        super(s, d + c / 100, c % 100, 100);
    }

    /**
     * Returns the dollar part of this money. Call to internal {@code MixedNumber} method.
     *
     * @return the whole part of this mixed number.
     **/
    public long getDollar() {
        // The constructor carries whole hundreds of cents into dollars, e.g. d = 3, c = 250 gives
        // 5 dollars and 50/100, so this returns 5.
        return super.getWhole();
    }

    /**
     * Returns the cent part of this money. Scale the numerator to 100 and return.
     *
     * @return the cent part of this money.
     **/
    public long getCent() {
        // Scales the fraction part back to hundredths, so the result is 50 whether the part is
        // kept as 50/100 or 1/2.
        return (getProperNumerator() * 100 / super.getProperDenominator());
    }

    /**
     * Returns a formatted string representation of this money object. Calls
     * {@code IO.format} to set the dollar part's comma separator. Note that, if the
     * sign is negative, the text starts with "(minus) ", e.g.
     * "(minus) $123,456 dollars and 78 cents.".
     *
     * @return a string representation of this money object.
     **/
    @Override
    public String toString() {
        // This guards the zero denominator before getDollar and getCent divide by it.
        if (super.getProperDenominator() == 0) {
            return "NaM";
        }

        String sgn = "";

        // Use values of this instance:
        if (getSign() == -1) {
            sgn = "(minus) ";
        }

        return new StringBuilder(sgn).append("$").append(IO.format(getDollar(), ",")).append(" dollars and ")
                .append(getCent()).append(" cents.").toString();
    }

    // ################# Auxiliary and helping methods ############
    /**
     * Returns the sign of the given amount.
     *
     * @param x
     *            the given double value
     * @return -1 or +1
     **/
    private static int signOf(double x) {
        if (x < 0) {
            return -1;
        }
        return 1;
    }

    /**
     * Returns the dollar part of the given amount. Ignores the sign.
     *
     * @param x
     *            the given double value
     * @return dollar part
     **/
    private static long dollarOf(double x) {
        // dollarOf and centOf format the value the same way, so both read digits of one
        // two-decimal value. The sign in the text is dropped here and supplied by signOf.
        String tmp = IO.format(x, ".2"); // Round to 2 decimals

        int point = tmp.indexOf("."); // Find the decimal point

        return Math.abs(Long.parseLong(tmp.substring(0, point))); // and return the dollar part
    }

    /**
     * Returns the cent part of the given amount. Ignores the sign.
     *
     * @param x
     *            the given double value
     * @return cent part
     **/
    private static long centOf(double x) {
        String tmp = IO.format(x, ".2");

        // Find the decimal point:
        int point = tmp.indexOf(".");

        // Takes exactly the two digits that follow the decimal point.
        return Long.parseLong(tmp.substring(point + 1, point + 3)); // and return the cent part
    }

    /**
     * Compares this money to another money approximately. The comparison only
     * checks whether both cent parts fall into the same quarter (0-24, 25-49,
     * 50-74, 75-99). {@code null} reference is {@code false}.
     * 
     * @param other Reference to the money to which this money is to be compared
     * @return true if the cent parts fall into the same quarter, false otherwise
     * @see #equals
     **/
    public boolean resembles(Money other) {
        if (other == null) {
            return false;
        }

        // Integer division picks the quarter, e.g. 24 / 25 = 0 and 30 / 25 = 1, so 24 and 30 cents
        // do not resemble. Dollars and signs are ignored.
        if (getCent() / 25 == other.getCent() / 25) {
            return true;
        }

        return false;
    }

    /**
     * Returns, with equal chance, a new random money value between 1000 and 3000
     * or the result of {@link MixedNumber#getRandom()}.
     *
     * @return The reference to the new random instance to be reported.
     * @see Fraction#getRandom()
     */
    public static Fraction getRandom() {
        if (rng.nextInt(2) == 0) {
            // nextDouble is below 1, so the amount is at least 1000.00 and under 3000.00 before
            // rounding to cents.
            return (new Money(1000.00 + rng.nextDouble() * 2000)); // Create and return a random money value.
        } else {
            return MixedNumber.getRandom(); // Return a random mixed number other than money.
        }
    }

    /** Keeps the class serializable. */
    private static final long serialVersionUID = 1L;

}// end of class
