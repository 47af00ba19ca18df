/**
 * Forwards the command-line arguments unchanged to type.ec.eCheck.main.
 */
public class eCheck
{
	public static void main(String[] argv)
	{
		type.ec.eCheck.main(argv);
	}
}
