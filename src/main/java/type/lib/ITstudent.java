package type.lib;

import type.lang.IO;

/**
 * Specialization of a class representing a Student that is a student of IT.
 */
public class ITstudent extends Student {

	/**
	 * Constructs an ITstudent with the given name. The ID is auto-generated using
	 * the proper prefix and a serial number.
	 * 
	 * @param name Name to be assigned as initial name.
	 */
	public ITstudent(String name) {
		// The ID is "200105" followed by the next three-digit serial, e.g. "200105" + "003" for
		// the third IT student. The counter is static, so it is not serialized and starts again at
		// 1 whenever the class is loaded.
		super("200105" + nextSerial(), name);
	}

	/**
	 * Returns the double of what the base class returns. Basically, this method
	 * doubles GPA of the student.
	 */
	@Override
	public double getGpa() {
		return 2 * super.getGpa();
	}

	/**
	 * The information shown here is exactly what the base class showed with only
	 * the student category replaced with the appropriate code.
	 */
	@Override
	public String toString() {
		String tmp = super.toString();
		// Replaces the first four characters of the base text with "IT", so the base text must be
		// at least four characters long.
		return new StringBuilder("IT").append(tmp.substring(4)).toString();
	}

	/**
	 * Generates and returns the next serial number (as a 3-digit integer).
	 *
	 * @return next serial number.
	 */
	private static String nextSerial() {
		// The counter is incremented before formatting, so the first serial is 1, not 0.
		serialNumber++;
		return IO.format(serialNumber, "3Z");
	}

	/**
	 * Serial number to be used for IT students. It is initialized to 0 and keeps
	 * track of the last serial used. Note that the variable can easily be
	 * converted into an instance data member hosted by the {@code Student} class.
	 */
	private static int serialNumber = 0;

	/** Keeps the serializable class in order. */
	private static final long serialVersionUID = 1L;

} // end of class
