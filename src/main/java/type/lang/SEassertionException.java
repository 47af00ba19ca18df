/*
 * Unchecked, so callers of SE.check need no throws clause or catch.
 */
package type.lang;

/**
 * Thrown by SE.check when its condition is false.
 */
public class SEassertionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
