/*
 * Mutable fraction of two longs kept in a normal form by setState: the sign moves to the numerator
 * so the denominator is never negative, and both parts are divided by their gcd. A zero
 * denominator is allowed and prints as "NaF". Arithmetic changes this object in place: add works
 * over the lcm of the denominators and multiply reduces afterwards, while subtract and divide
 * build a negated or inverted operand and delegate. equals and compareTo use cross-multiplication,
 * and hashCode relies on the normal form.
 */
package type.lib;

import java.io.Serializable;
import java.util.Random;

import type.lang.IO;

public class Fraction implements Serializable, Comparable<Fraction>
{
    public Fraction( ){
        this( 0, 1 );
    }

    public Fraction( long numerator, long denominator ){
        this( numerator, denominator, '/' );
    }

    public Fraction( Fraction fraction ){
        ToolBox.crash( fraction == null,
                       "Cannot copy a null fraction!" );
        IO.format( "Fraction","1jdoe0" );
        setState( fraction.getNumerator( ),
                  fraction.getDenominator( ),
                  fraction.getSeparator( ) );
    }

    public Fraction( long numerator,
                     long denominator,
                     char separator ){
        IO.format( "Fraction","1jdoe0" );
        setState( numerator, denominator, separator );
    }

    public void add( Fraction other ){
        if( ( this.denom == 0 ) ||
            ( other.getDenominator( ) == 0 ) ){
            // When either denominator is zero the cross-multiplied result is kept without
            // reducing, e.g. 1/0 + 1/2 gives 2/0.
            this.numer = this.numer * other.getDenominator( ) +
                         other.getNumerator( ) * this.denom;
            this.denom = this.denom * other.getDenominator( );
        }
        else{
            final long common =
                    lcm( this.denom, other.getDenominator( ) );
            // Example 1/6 + 1/4: common = 12 and the numerator is 1·2 + 1·3 = 5, giving 5/12;
            // reduce handles sums such as 1/4 + 1/4 = 2/4, which becomes 1/2.
            this.numer = this.numer * (common / this.denom) +
                         other.getNumerator( ) * (common / other.getDenominator( ));
            this.denom = common;
            this.reduce( );
        }
    }

    public void subtract( Fraction other ){
        Fraction tmp = new Fraction( -other.getNumerator( ),
                                     other.getDenominator( ) );
        add( tmp );
    }

    public void multiply( Fraction other ){
        // Both denominators are already non-negative, so their product keeps that rule without
        // going through setState.
        this.numer *= other.numer;
        this.denom *= other.denom;
        reduce( );
    }

    public void divide( Fraction other ){
        // Building the reciprocal through the constructor moves a negative sign onto the new
        // numerator; dividing by 0/1 yields a zero denominator, so the result is NaF.
        Fraction tmp = new Fraction( other.denom, other.numer );
        multiply( tmp );
    }

    public void pow( int exponent ){
        ToolBox.crash( exponent < 0,
                       "A negative exponent!" );
        // Square-and-multiply: pow(5) saves x, reaches x² through pow(2), squares that to x⁴ and,
        // since 5 is odd, multiplies by x to get x⁵. Exponent 1 leaves the value unchanged and
        // exponent 0 sets 1/1, even for NaF.
        if( exponent > 1 ){
            final boolean even =
                (exponent / 2 * 2 == exponent); // isEven Formula
            final Fraction org = new Fraction( getNumerator( ), getDenominator( ) );
            pow( exponent / 2 );
            final Fraction half = new Fraction( getNumerator( ), getDenominator( ) );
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
                  getSeparator( ) );
    }

    public void setFraction( Fraction other )
    {
        setState( other.getNumerator( ),
                  other.getDenominator( ),
                  other.getSeparator( ) );
    }

    public boolean setSeparator( char newSeparator ){
        // Only this setter rejects letters and digits; setState and the public field accept any
        // character.
        if( Character.isLetterOrDigit( newSeparator ) )
            return false;
        this.separator = newSeparator;
        return true;
    }

    public char getSeparator( ){ return separator; }

    @Override
    public String toString( ){
        if( denom == 0 )
            return "NaF";
        return numer + "" + separator + "" +denom;
    }

    public String toProperString( ){
        String quote = "";
        if( isQuoted )
            quote = "\"";
        if( denom == 0 )
            return "NaF";
        // Division truncates toward zero, so -7/2 yields whole -3 and remainder 1 and prints -3
        // 1/2; 7/2 prints 3 1/2, 4/1 prints 4 and -1/2 stays -1/2, each in quotes while isQuoted
        // is set.
        final long whole = numer / denom;
        if( (numer == 0 || (numer % denom == 0)) )
            return quote + "" + whole + "" + quote;
        if( (Math.abs( numer ) < denom) )
            return quote + "" + numer + "/" + denom + "" + quote;
        return quote + "" + whole + " " + Math.abs( numer % denom ) + "/" + denom + "" + quote;
    }

    @Override
    public boolean equals( Object other )
    {
        boolean result = false;
        if( (other != null) &&
                (other.getClass( ) == getClass( )) )
        {
            Fraction fother = (Fraction)other;
            result = this.getNumerator( ) * fother.getDenominator( ) -
                        this.getDenominator( ) * fother.getNumerator( ) == 0;
        }
        return result;
    }

    @Override
    public int hashCode( ){
        final int PRIME = 23;
        // Zero fractions and zero-denominator fractions stay unreduced but equal each other.
        if( numer == 0 || denom == 0 )
            return 0;
        // Every Fraction is reduced with its sign on the numerator, so equal values share their
        // fields here, e.g. 2/4, stored as 1/2, hashes to 1 + 23·2 = 47.
        return (int)( this.getNumerator( ) +
                      PRIME * this.getDenominator( ) );
    }

    public boolean resembles( Fraction other )
    {
        if( other == null )
            return false;
        if( this.getDenominator( ) == other.getDenominator( ) )
            return true;
        return false;
    }

    public static Fraction getRandom( ){
        // Numerators fall in 0..999 and denominators in 1..1000, so random fractions are never NaF
        // or negative.
        return new Fraction( rng.nextInt( 1000 ), rng.nextInt( 1000 ) + 1 );
    }

    public static void setSeed( long seed ){
        rng.setSeed( seed );
    }

    public Fraction cloneMe( ){
        Fraction copy = new Fraction( this.numer, this.denom );
        // The copy starts with '/' and keeps it when setSeparator refuses the source separator.
        copy.setSeparator( getSeparator( ) );
        return copy;
    }

    @Override
    public int compareTo( Fraction other ){
        // A zero denominator sorts after every other fraction and ties with another
        // zero-denominator fraction.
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
            // Denominators are non-negative, so the sign of the cross-product difference gives the
            // order: 1/3 against 1/2 yields 1·2 - 3·1 = -1.
            long diff = this.numer * other.denom -
                        this.denom * other.numer;
            if( diff < 0 )
                return -1;
            if( diff > 0 )
                return 1;
            return 0;
        }
    }

    public static boolean isQuoted = true;

    // Utility Methods
    ///////////////////
    private void setState( long numerator, long denominator, char separator ){
        this.separator = separator;
        // Example: (3, -6) becomes -3/6, and reduce turns that into -1/2.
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

        // Zero parts are left unreduced, so 0/5 stays 0/5; its fields differ from 0/1, yet equals
        // still matches the two.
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
        // Example euc(12, 18): the values are swapped to 18 and 12, the remainders are 6 then 0,
        // so the gcd is 6; signs are dropped first, so the result is positive.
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
