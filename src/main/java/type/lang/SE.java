/*
 * Stops a check by throwing the unchecked SEassertionException whenever the condition is false.
 */
package type.lang;

/**
 * The assertion that eCheck uses to stop a check.
 */
public class SE
{
	private SE() {}

	// Throws SEassertionException when the condition is false
	public static void check(boolean condition)
	{
		if(!condition)
			throw new SEassertionException();
	}
}
