/*
 * An Item that also carries an expiry date, kept as a private copy both when stored and when
 * returned, so outside Date objects never share it. Equality adds an expiry comparison on top of
 * Item's equals, and toString prefixes the Item text with "Fresh ".
 */
package type.lib;

import java.io.Serializable;
import java.util.Date;

public class Fresh extends Item implements Serializable{
    public Fresh( String number,
                  String name,
                  double price,
                  Date expiry ){
        super( number, name, price );
        // The null check follows the super call, which Java requires to come first.
        ToolBox.crash( expiry == null,
                       "Item's expiry date cannot be null!" );
        this.expiry = new Date( expiry.getTime( ) );
    }

    public Date getExpiry( ){ return new Date( expiry.getTime( ) ); }

    @Override
    public String toString( ){
        return "Fresh " + super.toString( );
    }

    @Override
    public boolean equals( Object other ){
        boolean result = super.equals( other );
        if( result ){
            final Fresh fother = (Fresh)other;
            result = fother.getExpiry( ).equals( this.expiry );
        }
        return result;
    }

    // Data Field
    //////////////
    private Date expiry;
    //Serializable Constant
    /////////////////////
    private static final long serialVersionUID = 1L;
}
