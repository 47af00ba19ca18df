/*
 * Abstract base for contacts that each carry a name, an address and a sequence number drawn from a
 * shared static counter. Identity (equals, hashCode) rests on that number alone, while ordering
 * compares the toString text "number name".
 */
package type.lib;

import java.io.Serializable;

public abstract class Contact implements Serializable, Comparable<Contact>
{
    public Contact( String name, String address )
    {
        setName( name );
        setAddress( address );
        // The counter starts at FIRST_NUMBER - 1, so the first contact built gets 10001 and the
        // next 10002, and getLastContactNumber reports the latest one.
        serialNumber = serialNumber + 1;
        number = serialNumber;
    }

    public String getName( ){ return name; }

    public String getAddress( ){ return address; }

    public int getNumber( ){ return number; }

    public void setName( String name ){
        this.name = name;
        ToolBox.crash( name == null,
                       "Name cannot be null!" );
    }
    
    public void setAddress( String address ){
        this.address = address;
        ToolBox.crash( address == null,
                       "Address cannot be null!" );
    }

    public static int getLastContactNumber( ){ return serialNumber; }

    @Override
    public String toString( ){ return number + " " + name; }

    @Override
    public boolean equals( Object other ){
        boolean result = false;
        if( (other != null) &&
            other.getClass( ) == getClass( ) ){
            result = ((Contact)other).getNumber( ) == number;
        }
        return result;
    }

    @Override
    public int hashCode( ){ return number; }

    @Override
    public int compareTo( Contact other ){
        return toString( ).compareTo( other.toString( ) );
    }

    // Data Members
    ////////////////
    private String name;
    private String address;
    private int number;

    // Static Members
    //////////////////
    public static final int FIRST_NUMBER = 10001;
    private static int serialNumber = FIRST_NUMBER - 1;
    private static final long serialVersionUID = 1L;
}
