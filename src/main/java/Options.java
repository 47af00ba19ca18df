/**
 * Forwards its arguments to type.ec.Options.main, which shows the options dialog then exits.
 */
public class Options 
{
	public static void main(String[] argv) 
	{
		type.ec.Options.main(argv);
	}
}
