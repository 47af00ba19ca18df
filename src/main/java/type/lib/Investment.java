package type.lib;

import java.io.Serializable;
import java.util.Random;

import type.lang.IO;

/**
 * The Investment class represents holding of a particular stock in an
 * investment portfolio. Each holding consists of the following properties only:
 * stock type (the stock), quantity of the stock held (the qty), book value
 * (bookValue) at which the holding was purchased, i.e., book value = price at
 * which the holding was purchased. We don't track price changes in this class.
 * Note that a holding may contain zero shares (qty=0 but not null stock).
 */
public class Investment implements Serializable {

	// Data members are private:
	/** Reference to the stock in the holding. */
	private Stock stock;
	/** Quantity (number of shares) of the stock. */
	private int qty;
	/** Book value (per share) of the stock. */
	private double bookValue;

	/**
	 * Constructs and initializes an investment from all three instance data
	 * parameters. The values are stored as received.
	 * 
	 * @param stock     Reference to the stock to be initialized.
	 * @param quantity  The quantity of the stock.
	 * @param bookValue Book value of the stock.
	 */
	public Investment(Stock stock, int quantity, double bookValue) {
		this.stock = stock;
		// The values go through the setters, which store them without checks; a quantity of zero
		// is allowed.
		setQty(quantity);
		setBookValue(bookValue);
		IO.format("Investment", "1alex0");
	}

	/**
	 * Makes a copy of an existing Investment object. The copy refers to the same
	 * stock object.
	 * 
	 * @param investment Object to be copied.
	 */
	public Investment(Investment investment) {
		// The copy shares the same Stock object. Use cloneMe to get an independent copy of the
		// stock.
		this(investment.getStock(), investment.getQty(), investment.getBookValue());
	}

	/**
	 * Returns the reference to current stock.
	 * <p>
	 * Note that, since {@code Stock} is mutable, if we return a reference to a
	 * mutable object such as Stock, internal composition of this class would no
	 * longer remain private.
	 * 
	 * @return The reference to stock.
	 */
	public Stock getStock() {
		// A caller that changes the returned Stock also changes this holding.
		return stock;
	}

	/**
	 * Returns current quantity.
	 * 
	 * @return The quantity.
	 */
	public int getQty() {
		return qty;
	}

	/**
	 * Sets the quantity of the stock in the holding to the received number of
	 * shares.
	 * 
	 * @param quantity Quantity value to be assigned.
	 */
	public void setQty(int quantity) {
		this.qty = quantity;
	}

	/**
	 * Returns the current book value of the stock.
	 * 
	 * @return Book value of current stock.
	 */
	public double getBookValue() {
		return bookValue;
	}

	/**
	 * Sets the book value of the stock in the holding.
	 * 
	 * @param bookValue Book value to be assigned.
	 */
	public void setBookValue(double bookValue) {
		this.bookValue = bookValue;
	}

	/**
	 * Returns a concise version of caller's current state: the stock's
	 * information (or "null"), followed by the quantity and the book value.
	 * 
	 * @return Reference to the concrete string object.
	 */
	@Override
	public String toString() {
		String tmp = "null";

		if (stock != null) {
			tmp = stock.toString();
		}

		return new StringBuilder(tmp).append(" QTY=").append(qty).append(" BV=").append(bookValue).toString();
	}

	/**
	 * Determines if the current investment is the same as another investment. The
	 * <code>stock</code> objects are first compared to each other by their
	 * references and if the references are different by {@code equals}. The book
	 * values must differ by less than 0.01. If compared Objects have different
	 * class types then {@code false} would be returned.
	 * <p>
	 * A {@code null} stock only matches another {@code null} stock.
	 *
	 * @param other Reference to the object to which this object is to be compared
	 * @return {@code true} if stocks and book values match, {@code false}
	 *         otherwise
	 **/
	@Override
	public boolean equals(Object other) {
		// Check initial reference:
		boolean result = false;

		// Make sure both objects are not null and they are of the same type:
		if (other != null && other.getClass() == getClass()) {
			// Down-cast is OK to do now:
			Investment otherI = (Investment) other;

			// A null object of type Stock is distinct from other objects:
			result = (otherI.stock == stock || otherI.stock != null && otherI.getStock().equals(stock));
			// Book values within 0.01 of each other count as equal, e.g. 10.004 and 10.0. Quantity
			// takes no part in this comparison.
			result = result && (Math.abs(otherI.getBookValue() - bookValue) < 0.01);
		}
		return result;
	}

	/**
	 * Returns an integer hash code for this object: the hash code of its stock.
	 * The quantity and the book value take no part, because {@code equals} ignores
	 * the quantity and takes book values within 0.01 of each other as equal.
	 * The hash code of {@code null} is 0.
	 * 
	 * @return The generated hash code.
	 **/
	@Override
	public int hashCode() {
		// The hash code of null stock is zero.
		return (stock == null ? 0 : getStock().hashCode());
	}

	/**
	 * Makes a clone-copy of the caller.
	 * 
	 * @return Reference to the cloned instance.
	 **/
	public Investment cloneMe() {

		// A null stock is carried over as null. Otherwise the stock is cloned, so the copy shares
		// no Stock with this holding.
		if (stock == null) {
			return new Investment(null, qty, bookValue);
		} else {
			return new Investment(stock.cloneMe(), qty, bookValue);
		}

	}

	/**
	 * Constructs a random Investment and returns the reference to it. Generates and
	 * sets a random stock and the number of shares. The book value is also generated
	 * as a random value close to the stock's current price. This represents the
	 * situation where an investment is relatively recent.
	 * 
	 * @return The reference to the new random Investment.
	 */
	public static Investment getRandom() {
		// Builds a symbol from a dot and two capital letters, such as ".AB".
		char l1 = (char) ('A' + rng.nextInt(26));
		char l2 = (char) ('A' + rng.nextInt(26));

		Stock s = new Stock("." + l1 + l2);
		// Quantity is 1 to 5000. Book value is the stock's price scaled by a factor centred on 1
		// with a spread of 2%, e.g. price 40 and factor 1.02 give 40.8.
		return new Investment(s, 1 + rng.nextInt(5000), (1 + rng.nextGaussian() / 50) * s.getPrice());
	}

	/**
	 * <code>rng</code> is an instance of Random class providing the mathematical
	 * brain for generating random values.
	 **/
	private static Random rng = new Random();

	/** Keeps the serializable class in order. */
	private static final long serialVersionUID = 1L;

} // end of class
