package type.lib;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import type.lang.IO;

/**
 * The Portfolio class represents a collection of many objects of type
 * Investment, i.e., a portfolio could be seen as an array of holdings of stocks
 * of the above-mentioned class. A data member keeps the name of the portfolio.
 * Fixed size.
 */
public class Portfolio implements Serializable, Iterable<Investment> {
    /** A symbolic name for default size of a portfolio. */
    public static final int DEFAULT_SIZE = 100;

    /** Name of this portfolio. */
    private String name;

    /** Number of investments currently held. */
    private int count;

    /** Storage area for list of investments. */
    private Investment[] investment;

    /**
     * Cursor to allow advancing over list of objects; it points to the object that
     * is currently being processed. This data member has been made private inside
     * the class.
     */
    private int cursor;

    /** Keeps the class serializable. */
    private static final long serialVersionUID = 1L;

    public Portfolio(String title, int capacity) {
        // Zero is rejected as well as negative capacities. The array size is fixed here and never
        // grows.
        ToolBox.crash(capacity <= 0, "Capacity cannot be negative!");

        this.name = title;
        count = 0;
        investment = new Investment[capacity];
        IO.format("Portfolio", "1alex0");
    }

    public Portfolio() {
        // Creates a portfolio with an empty name and DEFAULT_SIZE slots.
        this("", DEFAULT_SIZE);
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        // Capacity is the array length, while size() counts only the filled slots.
        return investment.length;
    }

    public int size() {
        return count;
    }

    /**
     * Returns a reference to the Investment object located at the given index in
     * this portfolio. Index is zero-based.
     * <p>
     * Calls {@link ToolBox#crash(boolean, String)}.
     * 
     * @param index The current index being processed.
     * @return Reference to the ongoing object.
     * @see ToolBox#crash
     */
    public Investment get(int index) {
        // Valid indexes run from 0 to count - 1, not up to the capacity.
        ToolBox.crash(index < 0 || index >= count, "Index out of range!");
        return investment[index];
    }

    /**
     * Returns an iterator over the Investment objects in this portfolio.
     * <p>
     * Calls {@link Arrays#asList} and {@link System#arraycopy}.
     * 
     * @return an iterator
     * @see Arrays#asList
     * @see System#arraycopy
     */
    @Override
    public Iterator<Investment> iterator() {
        Investment[] tmp = new Investment[count];
        // Only the first count slots are copied, so the iterator never yields empty slots and is
        // unaffected by later add or remove calls. The list from Arrays.asList is fixed size, so
        // removing through this iterator is not supported.
        System.arraycopy(investment, 0, tmp, 0, count);

        return Arrays.asList(tmp).iterator();
    }

    /**
     * Initializes a process that traverses the array of Investment objects, starting
     * from the very first object. It is used in conjunction with {@link #getNext}.
     * The pointer to current object is reset to the first object, and a reference
     * to that object is returned.
     * <p>
     * This method should not be used; it could be substituted by
     * {@link #iterator()}.
     * 
     * @return reference to an investment object, or null if the portfolio is empty.
     * @see #getNext
     */
    @Deprecated
    public Investment getFirst() {
        // An empty portfolio returns null without moving the cursor.
        if (count == 0) {
            return null;
        }

        cursor = 0;
        return investment[cursor];
    }

    /**
     * Continues a process that traverses this portfolio of Investment objects. This
     * method may be called multiple times to traverse all objects one by one. Since
     * the cursor is an object attribute, there is only one cursor for each
     * portfolio.
     * <p>
     * This method should not be used; it could be substituted by
     * {@link #iterator()}.
     * 
     * @return reference to the next object in the collection, or null if no more objects.
     */
    @Deprecated
    public Investment getNext() {
        // Returns null once the cursor reaches the last held investment. There is one cursor per
        // portfolio, shared by all its callers.
        if (cursor >= count - 1) {
            return null;
        }

        cursor++;
        return investment[cursor];
    }

    /**
     * Adds the received <code>Investment</code> object to the end of this portfolio.
     * If there is not enough capacity to store the received object, a value false
     * will be returned.
     * 
     * @param inv The <code>Investment</code> object to be added.
     * @return True is return if new object is inserted, false otherwise.
     */
    public boolean add(Investment inv) {
        // A full portfolio refuses the investment. A null investment is stored like any other.
        if (count == investment.length) {
            return false;
        }

        investment[count] = inv;
        count++;
        return true;
    }

    /**
     * Remove the Investment object located at the given index in this portfolio and
     * returns its reference. Index is zero-based. The following objects are
     * shifted one place towards the front.
     * 
     * @param index Index of the Investment to be removed.
     * @return The reference to the removed object.
     */
    public Investment remove(int index) {
        ToolBox.crash(index < 0 || index >= count, "Index out of range!");
        Investment tmp = investment[index];

        // Later entries shift one slot forward to keep the filled part contiguous, e.g. removing
        // index 1 of 4 moves entries 2 and 3 to slots 1 and 2.
        for (int i = index; i < count - 1; i++) {
            investment[i] = investment[i + 1];
        }

        count--;
        return tmp;
    }

    /**
     * Returns the name of the portfolio and the number of Investments in it.
     * 
     * @return A formatted string representation of caller portfolio.
     */
    @Override
    public String toString() {
        // String.valueOf lets a null name print as "null".
        return new StringBuilder(String.valueOf(name)).append(": ").append(count).toString();
    }

    /**
     * Returns reference to a new <code>Portfolio</code> object that has been
     * randomly generated. The new portfolio holds 2 to 20 random Investment
     * objects.
     * <p>
     * Your implementation <u>should</u> include a call to {@code getRandom(false)}.
     * 
     * @return The reference to the newly constructed random Portfolio.
     * @see #getRandom(boolean)
     */
    public static Portfolio getRandom() {
        return getRandom(false);
    }

    /**
     * Returns reference to a new <code>Portfolio</code> object that has been
     * randomly generated. If <i>same</i> is {@code true} this method will always
     * return the same random instance. That is if the same instance exists, then
     * the reference to the same current instance is returned. If <i>same</i> is
     * {@code true} but reference to the current instance is {@code null}, then a
     * new instance is generated and it is set as the current instance and returned.
     * <p>
     * If <i>same</i> is {@code false} then a new instance is generated and
     * returned. The random instance holds a random number of Investment objects.
     * 
     * @param same indicates if the same random instance must be returned.
     * @return reference to a newly constructed random <code>Portfolio</code>.
     */
    public static Portfolio getRandom(boolean same) {

        // With same true, the instance kept from the latest call is returned. Any call with same
        // false replaces it.
        if (same && (lastPF != null)) {
            return lastPF;
        }

        // The portfolio gets between 2 and 20 investments.
        int num = 2 + rng.nextInt(19);
        String name = "";

        for (int i = 0; i < 4; i++) {
            name += (char) ('A' + rng.nextInt(26));
        }

        // The capacity is num + 10, so every add in the loop below succeeds and ten slots stay
        // free.
        lastPF = new Portfolio("The Random Portfolio " + name, num + 10);

        for (int i = 0; i < num; i++) {
            lastPF.add(Investment.getRandom());
        }
        return lastPF;
    }

    /**
     * <code>rng</code> is an instance of Random class providing the mathematical
     * brain for generating random values.
     **/
    private static Random rng = new Random();

    /** The most recently generated random portfolio. */
    private static Portfolio lastPF = null;

} // end of class
