/*
 * Builds a Student whose ID is the CE prefix joined to a serial from a class-wide counter, and
 * whose toString puts "CE" in front of the base text. The counter is static, so every CEstudent
 * made in one program draws from it in turn.
 */
package type.lib;

import type.lang.IO;

/**
 * Specialization of a class representing a Student that belongs to category
 * "CE".
 */

public class CEstudent extends Student {

	/**
	 * Constructs a CEstudent with the given name. The ID is auto-generated using
	 * the proper prefix and a serial number.
	 * <p>
	 * 
	 * @param name Name to be assigned as initial name.
	 */
	public CEstudent(String name) {
		// The ID is "200106" followed by a three-digit serial. CE students keep their own counter,
		// separate from SEstudent's and ITstudent's, so each category starts at serial 1.
		super("200106" + nextSerial(), name);
	}

	/**
	 * The information shown here is exactly what the base class showed with only
	 * the student category replaced with the appropriate code.
	 */
	@Override
	public String toString() {
		String tmp = super.toString();
		// Replaces the first four characters of the base text with "CE", so the base text must be
		// at least four characters long.
		return new StringBuilder("CE").append(tmp.substring(4)).toString();
	}

	/**
	 * Generates and returns the next serial number (as a 3-digit integer).
	 * 
	 * @return next serial number.
	 */
	private static String nextSerial() {
		// The counter is incremented first, so the first serial is 1.
		CEstudent.serialNumber++;
		// The int widens to IO.format's long overload, and "3Z" zero-pads to three characters:
		// serial 7 gives "007" and the ID "200106007". From 1000 on, the serial has four digits
		// and the ID grows by one character.
		return IO.format(CEstudent.serialNumber, "3Z");
	}

	/**
	 * Serial number to be used for CE students. It is initialized to 0 and keeps
	 * track of the last serial used. Note that the variable can easily be
	 * converted into an instance data member hosted by the {@code Student} class.
	 */
	private static int serialNumber = 0;

	/** Keeps the serializable class in order. */
	private static final long serialVersionUID = 1L;

} // end of class
