/**
 * Forwards the command-line arguments unchanged to type.uc.UniCon.main.
 */
public class UniCon 
{
	public static void main(String[] argv) 
	{
		type.uc.UniCon.main(argv);
    }
}
