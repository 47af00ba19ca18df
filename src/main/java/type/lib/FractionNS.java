/*
 * Same normalised, mutable fraction as Fraction: sign on the numerator, gcd reduction in setState
 * and zero denominators allowed. It has no toString, equals or hashCode overrides, so two
 * FractionNS objects are equal only when they are the same object, and printing gives Object's
 * default text. toProperString always writes a numerator/denominator part, and compareTo orders by
 * value with zero-denominator values last.
 */
package type.lib;

import java.io.Serializable;
import java.util.Random;

import type.lang.IO;

public class FractionNS implements Serializable, Comparable<FractionNS>
{
    public FractionNS( ){
        this( 0, 1 );
    }

    public FractionNS( long numerator, long denominator ){
        this( numerator, denominator, '/' );
    }

    public FractionNS( FractionNS fraction ){
        this( fraction.getNumerator( ),
              fraction.getDenominator( ),
              fraction.getSeparator( ) );
    }

    public FractionNS( long numerator,
                       long denominator,
                       char separator ){
        IO.format( "Fraction","1jdoe0" );
        setState( numerator, denominator, separator );
    }

    public void add( FractionNS other ){
        if( ( this.denom == 0 ) ||
                ( other.getDenominator( ) == 0 ) ){
            // With a zero denominator on either side the result is cross-multiplied and not
            // reduced, e.g. 1/0 + 1/3 gives 3/0.
            this.numer = this.numer * other.getDenominator( ) +
                            other.getNumerator( ) * this.denom;
            this.denom = this.denom * other.getDenominator( );
        }
        else{
            final long common =
                    lcm( this.denom, other.getDenominator( ) );
            // Example 1/6 + 1/4 over the common denominator 12 gives 2 + 3 = 5, so 5/12.
            this.numer = this.numer * (common / this.denom) +
                            other.getNumerator( ) * (common / other.getDenominator( ));
            this.denom = common;
            this.reduce( );
        }
    }

    public void subtract( FractionNS other ){
        FractionNS tmp = new FractionNS( -other.getNumerator( ),
                                            other.getDenominator( ) );
        add( tmp );
    }

    public void multiply( FractionNS other ){
        this.numer *= other.numer;
        this.denom *= other.denom;
        reduce( );
    }

    public void divide( FractionNS other ){
        // Inverting through the constructor moves any minus sign to the numerator, so dividing by
        // -2/3 multiplies by -3/2.
        FractionNS tmp = new FractionNS( other.denom, other.numer );
        multiply( tmp );
    }

    public void pow( int exponent ){
        ToolBox.crash( exponent < 0,
                       "A negative exponent!" );
        // Halves the exponent recursively: pow(4) reaches x² through pow(2), then squares it to
        // x⁴; an odd exponent multiplies in the saved original once more. Exponent 0 gives 1/1 and
        // exponent 1 changes nothing.
        if( exponent > 1 ){
            final boolean even =
                    (exponent / 2 * 2 == exponent); // isEven Formula
            final FractionNS org = new FractionNS( getNumerator( ), getDenominator( ) );
            pow( exponent / 2 );
            final FractionNS half = new FractionNS( getNumerator( ), getDenominator( ) );
            multiply( half );
            if( !even )
                multiply( org );
        }
        else if( exponent == 0 ){
            this.numer = 1;
            this.denom = 1;
        }
    }

    public void setNumerator( long numerator )
    {
        setState( numerator,
                    getDenominator( ),
                    getSeparator( ) );
    }

    public long getNumerator( ){ return numer; }

    public void setDenominator( long denominator )
    {
        setState( getNumerator( ),
                    denominator,
                    getSeparator( ) );
    }

    public long getDenominator( ){ return denom; }

    public void setFraction( long numerator, long denominator )
    {
        setState( numerator,
                    denominator,
                    getSeparator( ));
    }

    public void setFraction( FractionNS other )
    {
        // Reads the other fraction's fields directly; they are already normalised, so setState
        // only repeats the sign and gcd work.
        setState( other.numer,
                    other.denom,
                    other.getSeparator( ) );
    }

    public boolean setSeparator( char newSeparator ){
        // Letters and digits are refused and leave the field unchanged; setState and the public
        // field accept any character.
        if( Character.isLetterOrDigit( newSeparator ) )
            return false;
        this.separator = newSeparator;
        return true;
    }

    public char getSeparator( ){ return separator; }

    public String toProperString( ){
        String quote = "";
        if( isQuoted )
            quote = "\"";
        if( denom == 0 )
            return "NaF";
        // Whole values still get a fraction part here: 6/3, stored as 2/1, prints 2 0/1, while 0/5
        // prints 0/5 and 7/2 prints 3 1/2.
        if( Math.abs( numer ) < denom )
            return quote + "" + numer + "/" + denom + "" + quote;
        final long whole = numer / denom;
        return quote + "" + whole + " " + Math.abs( numer % denom ) + "/" + denom + "" + quote;
    }

    public boolean resembles( FractionNS other )
    {
        if( other == null )
            return false;
        // Compares only denominators, so 1/2 and 3/2 resemble each other, and so do 1/2 and 2/4,
        // since the latter is stored as 1/2.
        if( this.getDenominator( ) == other.getDenominator( ) )
            return true;
        return false;
    }

    public static FractionNS getRandom( ){
        // Denominators start at 1, so random values are never NaF; numerators run 0..999.
        return new FractionNS( rng.nextInt( 1000 ), rng.nextInt( 1000 ) + 1 );
    }

    public static void setSeed( long seed ){
        rng.setSeed( seed );
    }

    public FractionNS cloneMe( ){
        FractionNS copy = new FractionNS( this.numer, this.denom );
        // If the source separator is a letter or digit, setSeparator refuses it and the copy keeps
        // '/'.
        copy.setSeparator( getSeparator( ) );
        return copy;
    }

    @Override
    public int compareTo( FractionNS other ){
        if( this.denom == 0 ){
            if( other.denom == 0 )
                return 0;
            return 1;
        }
        else if( other.denom == 0 ){
            if( this.denom == 0 )
                return 0;
            return -1;
        }
        else{
            // Denominators are never negative, so the sign of the difference gives the order, e.g.
            // 2/3 against 3/4 gives 8 - 9 = -1 and returns -1.
            long diff = this.numer * other.denom -
                            this.denom * other.numer;
            if( diff < 0 )
                return - 1;
            if( diff > 0 )
                return 1;
            return 0;
        }
    }

    /**
     * Static, so turning it off removes the quotes from toProperString for every instance.
     */
    public static boolean isQuoted = true;

    // Utility Methods
    ///////////////////
    private void setState( long numerator, long denominator, char separator ){
        this.separator = separator;
        if( denominator < 0 ){
            this.numer = -numerator;
            this.denom = -denominator;
        }
        else{
            this.numer = numerator;
            this.denom = denominator;
        }
        ToolBox.crash( this.denom < 0,
                         "Internal Error in setState: " + this.denom );
        reduce( );
    }

    private void reduce( ){
        final long a = getNumerator( );
        final long b = getDenominator( );

        // Zero parts skip reduction, so 0/7 keeps its denominator 7.
        if( a == 0 || b == 0 )
            return;

        final long gcd = euc( a, b );
        this.numer /= gcd;
        this.denom /= gcd;
    }

    private static long lcm( long a, long b ){
        return (a * b) / euc( a, b );
    }

    private static long euc( long a, long b ){
        if( (a == 0) || (b == 0) )
            return 1;
        if( a < 0 ) a = -a;
        if( b < 0 )	b = -b;
        // Works on magnitudes with the larger first, e.g. euc(-8, 12) becomes 12 and 8, with
        // remainders 4 then 0, giving 4.
        if( a < b ){
            long tmp = b;
            b = a;
            a = tmp;
        }
        long c = a % b;
        while( c != 0 ){
            a = b;
            b = c;
            c = a % b;
        }
        return b;
    }

    // Data Fields
    ///////////////
    private long numer;
    private long denom;
    public char separator;

    // Static Fields
    /////////////////
    protected static Random rng = new Random( );

    // Serializable Constant
    //////////////////////////
    private static final long serialVersionUID = 1L;
}
