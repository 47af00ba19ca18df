package type.lib;

import java.io.Serializable;

import type.lang.IO;

/**
 * Class designed to represent and manipulate rectangles. Rectangles have a
 * width and a height. We can get their area, circumference, and the length of
 * their diagonal.
 */
public class Rectangle implements Serializable {
    /** Width of the Rectangle. */
    private int width;
    /** Height of the Rectangle. */
    private int height;
    
    /** Keeps the class serializable - in order: */
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructs and initializes a Rectangle with 0 as both width and height by calling {@code this(0, 0);}.
     **/
    public Rectangle() {
        this(0, 0);
    }
    
    /**
     * Constructs and initializes a Rectangle with the specified width and height.
     * 
     * @param width Width to be initialized.
     * @param height Height to be initialized.
     **/
    public Rectangle(int width, int height) {
    	// There are no range checks; negative or zero sides are stored as given.
    	IO.format("Rectangle", "1alex0");
    	setWidth(width);
        setHeight(height);
    }
    
    /**
     * Constructs and initializes a Rectangle using the width and height of an existing Rectangle
     * object.
     * 
     * @param rectangle
     *            Object to be copied.
     **/
    public Rectangle(Rectangle rectangle) {
    	// The null check runs before the source rectangle's getters are called.
    	ToolBox.crash(rectangle==null, "Cannot copy a null rectangle!");
    	
    	IO.format("Rectangle", "1alex0");
    	setWidth(rectangle.getWidth());
    	setHeight(rectangle.getHeight());
    }
    
    /** Retrieves (and returns) the width of the Rectangle. */
    public int getWidth() {
        return width;
    }
    
    /** Retrieves (and returns) the height of the Rectangle. */
    public int getHeight() {
        return height;
    }
    
    /** Calculates and returns the Rectangle's diagonal. */
    public double getDiagonal() {
        // The sum is computed in int before the square root. It is exact only while width*width +
        // height*height fits in an int, e.g. sides up to 32767 each.
        return Math.sqrt(width * width + height * height);
    }
    
    /** Calculates and returns the Rectangle's area. */
    public int getArea() {
        // The int product wraps around once width * height exceeds Integer.MAX_VALUE.
        return width * height;
    }
    
    /** Calculates and returns the Rectangle's circumference. */
    public int getCircumference() {
        return 2 * (width + height);
    }
    
    /**
     * Sets the width of the Rectangle.
     * 
     * @param width The width to be assigned.
     **/
    public void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * Sets the height of the Rectangle.
     * 
     * @param height The height to be assigned.
     **/
    public void setHeight(int height) {
        this.height = height;
    }

	@Override
	public boolean equals(Object other) {
		// Check initial reference:
		boolean result = false;

		// Make sure both objects are not null and they are of the same type:
		if (other != null && other.getClass() == getClass()) {
			Rectangle fother = (Rectangle) other; // (Rectangle) is down-cast.
			// Rectangles are equal only for the same class, width and height, so a 3 by 4 and a 4
			// by 3 rectangle differ.
			result = (this.getWidth() == fother.getWidth() && this.getHeight() == fother.getHeight());
		}
		return result;
	}

	@Override
	public int hashCode() {
		// A prime number to calculate the hash code.
		int PRIME = 23;
		// Height is weighted by 23 so swapped sides usually hash differently: 3 by 4 gives 3 + 92
		// = 95, while 4 by 3 gives 4 + 69 = 73.
		return this.getWidth() + PRIME * this.getHeight();
	}
}
