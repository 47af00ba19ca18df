/*
 * For labs 01 to 12 and letters A to D, counts semicolons in each checker source, prints a rounded
 * count beside the raw one, and writes a trimmed copy of that source into the lab folder. After
 * each group of four letters it prints the mean rounded count.
 */
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import type.lang.UniReader;

public class Tester 
{
	public static void main(String[] argv) throws Exception
	{
		Scanner input = new Scanner(System.in);
		PrintStream output = System.out;
		output.print("Press ENTER to begin counting");
		input.nextLine();
		
		String orPath = "e:\\workspace_type\\jba\\src\\type\\or\\";
		String labPath = "e:\\workspace_type\\lab\\src\\";
		
		for(int lab=1;lab<13;lab++)
		{
			String code = "0"+lab;
			// Keeps the last two characters, so 7 becomes 07 and 12 stays 12.
			code = code.substring(code.length()-2);
			int totSc = 0;
			
			for(int l=0;l<4;l++)
			{
				char c = (char)('A'+l);
				String letter = ""+c;
				String fln = "Check"+code+letter+".java";
				output.print(code+letter+"\t");
				
				int count = countSemiColon(orPath,fln);
				// Rounds up to the next multiple of five strictly above count and adds one: 12
				// gives 16, 15 gives 21.
				int rounded = ((count+5)/5)*5+1;
				totSc += rounded;
				output.println(rounded+"("+count+")");
			
				createLabFile(orPath,labPath,fln);
			}
			
			output.printf("---------------- avg = %.1f\n",((double)totSc)/4);
		}
	}
	
	private static int countSemiColon(String path,String fln)
	{
		UniReader ur = new UniReader(path+fln);
		int semi = 0;
		final String MAIN = "public void main(String[]";
		// Once the main signature line is seen, inMain stays true, so every later non-blank line
		// not starting with a slash is counted, as are import lines anywhere.
		boolean inMain = false;
		String rec = ur.readLine();
	
		while(!ur.eof())
		{
			boolean imports = false;
			
			if(rec.indexOf("import ") != -1)
				imports = true;
			
			if(rec.indexOf(MAIN) != -1)
				inMain = true;
			
			if(imports || (rec.trim().length()>0 && rec.trim().charAt(0) != '/' && inMain))
				for(int at = rec.indexOf(";");at >= 0;at = rec.indexOf(";",at+1))
					semi++;
			
			rec = ur.readLine();
		}
		
		ur.close();
		return semi;
	}
	
	private static void createLabFile(String orPath,String labPath,String fln) throws Exception
	{
		UniReader ur = new UniReader(orPath+fln);
		FileOutputStream fos = new FileOutputStream(labPath+fln);
		PrintStream out = new PrintStream(fos);
		
		// Lines are copied only before the class header (package lines dropped) and after the
		// rewritten main header; lines between the two are skipped.
		boolean top = true;
		final String MAIN = "public void main(String[]";
		final String CLASS = "public class";
		boolean inMain = false;
		String rec = ur.readLine();
	
		while(!ur.eof())
		{
			if(inMain)
			{
				out.println(rec);
			}
			else if(rec.indexOf(MAIN) != -1)
			{
				out.println("\tpublic static void main(String[] args)");
				inMain = true;
			}
			else if(rec.indexOf(CLASS) != -1)
			{
				// Keeps only the text before extends, dropping any superclass.
				out.println(rec.split("extends")[0]);
				out.println("{");
				top = false;
			}
			else if(top && rec.indexOf("package") == -1)
			{
				out.println(rec);
			}
			rec = ur.readLine();
		}
		
		ur.close();
		out.close();
	}
}
