/*
 * Models a credit card whose balance is the amount owed: charge raises it up to the limit, while
 * credit and pay lower it. The shorter constructors chain down to the four-argument one, adding
 * DEFAULT_LIMIT and the current time. That constructor validates its input, builds the card number
 * with a check digit and sets expiry two years after issue. Equality and hashing use only the card
 * number string, and the dates are copied on the way in and out so outside Date objects never
 * share state with the card.
 */
package type.lib;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import type.lang.IO;

public class CreditCard implements Serializable
{
    public CreditCard( int no, String aName, double aLimit, Date issue )
    {
        // Checks run before any field is set: the name needs at least MIN_NAME_LENGTH characters,
        // the limit must be positive and the number must lie in 1..999999.
        ToolBox.crash( aName == null ||
                          aName.length( ) < MIN_NAME_LENGTH,
                       "Invalid Name" );
        ToolBox.crash( aLimit <= 0,
                       "Limit must be positive" );
        ToolBox.crash( (no <= 0) ||
                       (no > 999999),
                       "Number not in range!" );

        name = aName;
        limit = aLimit;
        balance = 0;

        setCardNo( no );
        GregorianCalendar gc = new GregorianCalendar( );
        this.issueDate = new Date( issue.getTime( ) );
        gc.setTime( issue );
        // Expiry is the issue instant moved forward two calendar years, keeping the day and time
        // of day.
        gc.add( Calendar.YEAR, 2 );
        this.expiryDate = gc.getTime( );
        IO.format( "CreditCard", "1jdoe0" );
    }

    public CreditCard( int no, String aName, double aLimit )
    {
        this( no, aName, aLimit, new Date( ) );
    }

    public CreditCard( int no, String aName )
    {
        this( no, aName, DEFAULT_LIMIT );
    }

    public double getBalance( ){ return balance; }

    public String getNumber( ){ return number; }

    public String getName( ){ return name; }

    public double getLimit( ){ return limit; }

    public Date getIssueDate( )
    {
        return new Date( issueDate.getTime( ) );
    }

    public Date getExpiryDate( )
    {
        return new Date( expiryDate.getTime( ) );
    }

    public boolean setLimit( double newLimit ){
        boolean tmp = false;
        // The new limit must exceed the current balance, so with a balance of 500 a call with 500
        // returns false and leaves the limit unchanged.
        if( newLimit >= 0 &&
            newLimit > balance ){
            limit = newLimit;
            tmp = true;
        }
        return tmp;
    }

    public boolean setExpiryDate( Date expiry ){
        if( (expiry != null) &&
            expiry.after( issueDate ) ){
            expiryDate = new Date( expiry.getTime( ) );
            return true;
        }
        return false;
    }

    public void credit( double amount )
    {
        ToolBox.crash( amount < 0,
                       "Credit must be non-negative" );
        balance -= amount;
    }

    public boolean charge( double amount )
    {
        // The expiry check comes first, so after expiry every call returns false, even one with a
        // negative amount.
        if( new Date( ).after( expiryDate ) )
            return false;
        ToolBox.crash( amount < 0,
                       "Charge must be non-negative" );
        // A charge is accepted only while the total stays within the limit: with balance 900 and
        // limit 1000 it accepts 100 but refuses 100.01.
        if( (balance + amount) <= limit )
        {
            balance += amount;
            return true;
        }
        return false;
    }

    public void pay( double amount )
    {
        ToolBox.crash( amount < 0,
                       "Payment must be non-negative" );
        balance -= amount;
    }

    @Override
    public boolean equals( Object other )
    {
        boolean result = false;
        if( (other != null) &&
            (other.getClass( ) == getClass( )) )
        {
            CreditCard otherC = (CreditCard)other;
            result = this.number.equals( otherC.number );
        }
        return result;
    }

    @Override
    public int hashCode( ){ return number.hashCode( ); }

    public boolean isSimilar( CreditCard other )
    {
        if( other == null )
            return false;
        // Only balances are compared, so two cards with different numbers count as similar when
        // their balances differ by less than one cent.
        if( Math.abs( this.getBalance( ) - other.getBalance( ) ) < 0.01 )
            return true;
        return false;
    }

    @Override
    public String toString( ){
        return "CARD [NO=" + number + ", BALANCE=" + IO.format( balance, ".2" ) + "]";
    }

    // Utility Methods
    ///////////////////
    private void setCardNo( int no ){
        final int sum = digitSum( no );
        // check digit makes the digit sum a multiple of MOD
        int extra = MOD - sum % MOD;
        if( extra == MOD ){ extra = 0; }
        this.number = IO.format( no, "Z" + SEQUENCE_NUMBER_LENGTH ) + "-" + extra;
    }

    private static int digitSum( int x ){
        String tmp = Math.abs( x ) + "";
        int sum = 0;
        for( int i = 0; i < tmp.length( ); i++ )
            sum += Integer.parseInt( tmp.substring( i, i + 1 ) );
        return sum;
    }

    // Constants
    /////////////
    public static final double DEFAULT_LIMIT = 1000;
    public static final int MIN_NAME_LENGTH = 3;
    public static final int SEQUENCE_NUMBER_LENGTH = 6;
    public static final int MOD = 9;

    // Data Fields
    ///////////////
    private String number;
    private String name;
    private double limit;
    private double balance;
    private Date issueDate;
    private Date expiryDate;

    // Serializable Constant
    /////////////////////////
    private static final long serialVersionUID = 1L;
}
