/*
 * Holds a quadratic a·x² + b·x + c = 0 and keeps its real roots solved: every setCoefficient call,
 * including the one each constructor makes, reruns findRoot, so rootCount and the roots match the
 * stored coefficients. Coefficients are indexed by power, so getCoefficient(2) is a, and equality
 * compares solution sets rather than coefficients.
 */
package type.lib;

import java.io.Serializable;

import type.lang.IO;

public class Equation implements Serializable
{
    public Equation( )
    {
        this( 0, 0, 0 );
    }

    public Equation( double a, double b, double c ){
        IO.format( "Equation", "1jdoe0" );
        setCoefficient( a, b, c );
    }

    public Equation( Equation equation ){
        // Passes the coefficients in a, b, c order, which is power 2, 1, 0.
        this( equation.getCoefficient( 2 ),
              equation.getCoefficient( 1 ),
              equation.getCoefficient( 0 ));
    }

    public void setCoefficient( double a, double b, double c ){
        coef0 = c;
        coef1 = b;
        coef2 = a;
        findRoot( );
    }

    public double getCoefficient( int coefNum ){
        ToolBox.crash( coefNum < 0 || coefNum > 2,
                       "Invalid Coefficient Number!" );
        if( coefNum == 0 ) return coef0;
        if( coefNum == 1 ) return coef1;
        return coef2;
    }

    public double getRoot( int rootNum ){
        // Valid root numbers are 1..rootCount, so when rootCount is 0 or -1 every call fails this
        // check.
        ToolBox.crash( rootNum < 1 || rootNum > rootCount,
                          "Invalid Root Number!" );
        if( rootNum == 1 ) return root1;
        return root2;
    }

    public int getRootCount( ){ return rootCount; }

    // Utility Method
    //////////////////
    private void findRoot( )
    {
        // rootCount -1 marks 0 = 0, true for every x, and 0 means no real root; a linear equation
        // such as 2x + 4 = 0 gets the single root -4/2 = -2.
        if( coef2 == 0 )
            if( coef1 == 0 ){
                if( coef0 == 0 ) rootCount = -1;
                else rootCount = 0;
            }
            else{
                rootCount = 1;
                root1 = -coef0 / coef1;
            }
        else{
            double delta = coef1 * coef1 - 4 * coef2 * coef0;
            if( delta < 0 ) rootCount = 0;
            else if( delta == 0 ){
                rootCount = 1;
                root1 = -coef1 / ( 2 * coef2 );
            }
            else
            {
                rootCount = 2;
                // Example x² - 3x + 2: delta = 9 - 8 = 1, giving roots (3 - 1)/2 = 1 and (3 + 1)/2
                // = 2.
                root1 = (-coef1 - Math.sqrt( delta )) / (2 * coef2);
                root2 = (-coef1 + Math.sqrt( delta )) / (2 * coef2);
                // With a negative a the formula yields the roots in descending order, e.g. -x² + 1
                // gives root1 = -2/-2 = 1 and root2 = 2/-2 = -1, so the swap keeps root1 the
                // smaller.
                if( root2 < root1 ){
                    double tmp = root1;
                    root1 = root2;
                    root2 = tmp;
                }
            }
        }
    }

    @Override
    public String toString( ){
        // Signs of b and c are printed as separators before their absolute values, so 1, -3, 2
        // prints "1.0x^2 - 3.0x + 2.0  =  0".
        String s = coef2 + "x^2 ";
        if( coef1 >= 0 ) s += "+ ";
        else s += "- ";
        s += Math.abs( coef1 ) + "x ";
        if( coef0 >= 0 ) s += "+ ";
        else s += "- ";
        s += Math.abs( coef0 ) + "  =  0";
        return s;
    }

    @Override
    public boolean equals( Object other ){
        boolean result = false;
        if( (other != null) &&
            (other.getClass( ) == getClass( )) ){
            Equation eqnOther = (Equation)other;
            // Equations with no root, or with every x as a root, are equal whenever their root
            // counts match, whatever their coefficients.
            if( rootCount != eqnOther.getRootCount( ) )
                result = false;
            else if( rootCount == 1 )
                    result = Math.abs( this.root1 - eqnOther.getRoot( 1 ) ) < EPSILON;
            else if( rootCount == 2 )
                    result = Math.abs( this.root1 - eqnOther.getRoot( 1 ) ) < EPSILON
                    && Math.abs( this.root2 - eqnOther.getRoot( 2 ) ) < EPSILON;
            else
                    result = true;
        }
        return result;
    }

    @Override
    public int hashCode( ){
        // equals compares roots within EPSILON, so only the root count is hashed.
        return rootCount;
    }

    // Instance Fields
    ///////////////////
    private double coef2;
    private double coef1;
    private double coef0;

    // Data Fields
    ///////////////
    private double root1;
    private double root2;
    private int rootCount;

    // Constants
    /////////////
    public static final double EPSILON = 1E-6;

    // Serializable Constant
    /////////////////////////
    private static final long serialVersionUID = 1L;
}
