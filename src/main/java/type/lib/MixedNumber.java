package type.lib;

import type.lang.IO;

/**
 * This class represents mixed numbers of the form
 * [sign] [whole part] [numerator]/[denominator]. The value is kept by the base
 * {@code Fraction} class as an improper fraction; {@code getWhole},
 * {@code getProperNumerator}, and {@code getProperDenominator} return the parts
 * of the mixed form.
 * <p>
 * Note that, everything provided by the {@code Fraction} class is also
 * available for the MixedNumber class.
 */
public class MixedNumber extends Fraction {
    /** Keeps the class serializable. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor, calls {@code this(1, 0, 0, 1);}.
     */
    public MixedNumber() {
        // The default value is + 0 0/1, i.e. zero.
        this(1, 0, 0, 1);
    }

    /**
     * Makes a copy (clone) of an existing mixed number. Calls {@code this(s, w, n,
     * d);} using the proper parameter values from mixed.
     *
     * @param mixed Mixed number to be copied.
     * @see #MixedNumber(int, long, long, long)
     **/
    public MixedNumber(MixedNumber mixed) {
        // The copy is rebuilt from the mixed parts rather than from the stored fraction. A zero
        // denominator (NaMN) has no parts, so its whole is 0 and its numerator is copied as it is.
        this(mixed.getSign(), mixed.getProperDenominator() == 0 ? 0 : mixed.getWhole(),
                mixed.getProperDenominator() == 0 ? Math.abs(mixed.getNumerator()) : mixed.getProperNumerator(),
                mixed.getProperDenominator());
    }

    /**
     * Constructs and initializes a mixed number with the received values.
     *
     * @param s Sign of the mixed number.
     * @param w Whole part of the mixed number.
     * @param n Numerator of the mixed number.
     * @param d Denominator of the mixed number.
     **/
    public MixedNumber(int s, long w, long n, long d) {
        /*
         * Call to the base class' constructor shall be made prior to any other
         * statement.
         */
        super(s * (n + w * d), d);

        // The following ensures the given values are acceptable:
        ToolBox.crash(Math.abs(s) != 1, "Sign must be + or -1");
        // These checks run after the super call, which must come first, so the combined value
        // reaches Fraction before any part is checked. For example, s = -1, w = 2, n = 1, d = 3
        // passes -7/3. A zero denominator passes these checks and shows as "NaMN".
        ToolBox.crash(w < 0, "Whole part must be non-negative!");
        ToolBox.crash(n < 0, "Numerator must be non-negative!");
        ToolBox.crash(d < 0, "Denominator must be non-negative!");

        // The class name is formatted with the version tag:
        IO.format("MixedNumber", "1alex0");
    }

    /**
     * Returns the sign (+ or -) in a mixed number as an integer.
     * 
     * @return +1 or -1 depending on the sign of the mixed number.
     */
    public int getSign() {
        // Return sign of the numerator:
        if (super.getNumerator() < 0) {
            // A zero numerator reads as +1, so a value built with s = -1 and no whole or fraction
            // part reports sign +1.
            return -1;
        }
        return 1;
    }

    /**
     * Returns the whole part of a mixed number. The conversion is done by division
     * as {@code |getNumerator()| / getDenominator()}.
     *
     * @return The whole part of the mixed number.
     **/
    public long getWhole() {
        // The absolute numerator is used so that the sign lives only in getSign; for -7/3 this
        // gives 7 / 3 = 2.
        return (Math.abs(super.getNumerator()) / this.getDenominator());
    }

    /**
     * Returns the numerator of the proper fraction part of this mixed number. The
     * conversion is done by remainder as
     * {@code |getNumerator()| % getDenominator()}.
     *
     * @return The numerator of the proper fraction part of the mixed number.
     **/
    public long getProperNumerator() {
        // For -7/3 this gives 7 % 3 = 1, so the mixed form is - 2 1/3.
        return (Math.abs(super.getNumerator()) % this.getDenominator());
    }

    /**
     * Returns the denominator of the proper fraction part of this mixed number. The
     * conversion is done by simply returning {@code getDenominator()}.
     *
     * @return The denominator of the proper fraction part of the mixed number.
     **/
    public long getProperDenominator() {
        return super.getDenominator();
    }

    /**
     * Converts the current mixed number into a {@code String} in the format
     * {@code <sign> <whole part> <num>/<den>}, {@code <sign>} indicates the mixed
     * number's sign. If the denominator is zero the string {@code "NaMN"} (Not a
     * Mixed Number) is returned.
     *
     * @return A concise string representation of the object's state.
     **/
    @Override
    public String toString() {
        // This is checked first because getWhole and getProperNumerator divide by this
        // denominator.
        if (this.getProperDenominator() == 0) {
            return "NaMN";
        }

        String s = "+";

        if (this.getSign() == -1) {
            s = "-";
        }

        return new StringBuilder(s).append(" ").append(this.getWhole()).append(" ").append(this.getProperNumerator())
                .append("/").append(this.getProperDenominator()).toString();
    }

    /**
     * Compares this mixed number to another mixed number. The comparison may yield
     * inaccurate result, since it only checks the whole part of both mixed numbers.
     * Thus, if whole part of this and {@code other} are the same, {@code true} will
     * be returned, while there is a chance they do not share the same fractional
     * part or sign.
     * <p>
     * A {@code null} reference gives {@code false}.
     * 
     * @param other Reference to the mixed number to which this mixed number is to
     *              be compared
     * @return true if and only if the whole parts of this mixed number and
     *         {@code other} are equal, false otherwise
     * @see #equals
     **/
    public boolean resembles(MixedNumber other) {
        if (other == null) {
            return false;
        }

        // Only whole parts are compared, so + 2 1/3 and - 2 2/5 resemble each other.
        if (this.getWhole() == other.getWhole()) {
            return true;
        }

        return false;
    }

    /**
     * Returns, with equal chance, a new random mixed number or a new random
     * fraction.
     *
     * @return The reference to the new random instance to be reported.
     * @see Fraction#getRandom()
     */
    public static Fraction getRandom() {
        if (rng.nextInt(2) == 0) {
            // The sign is +1 or -1, the whole part and numerator are 0 to 999, and the denominator
            // is 1 to 1000. The numerator may exceed the denominator, e.g. 500/3.
            return (new MixedNumber(1 - 2 * rng.nextInt(2), rng.nextInt(1000), rng.nextInt(1000), 1 + rng.nextInt(1000))); // Return a random mixed number.
        } else {
            return Fraction.getRandom(); // Return a random fraction.
        }
    }

}// end of class
