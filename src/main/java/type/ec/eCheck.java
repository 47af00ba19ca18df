package type.ec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.security.ProviderException;

import type.lang.IO;
import type.lang.SE;
import type.lang.SEassertionException;
import type.lang.UniReader;
import type.or.Check;

/**
 * This class carries out a number of duties:
 * (a) compiling the student's source file, and assuming success, 
 * (b) it acquires the object from the oracle class (available from type.jar),
 * (c) it runs the source test cases and collects the output, and finally,
 * (d) it compares the output with the actual expected output.
 * If all the tests pass, it will attempt to inform the eCheck server
 * of the successful completion.
 **/
public class eCheck
	{	private ProxyES pes;
		private ProxyOS pos;
		private ProxyIS pis;
	/**
	 * This is the only constructor allowed. It initializes a few data members.
	 * @param	lab	the laboratory exercise number to check. It must be in
	 *	the format xxx where xxx is the exercode to check (e.g., 03A).
	 **/
	public eCheck (String lab)
	{	labNo     = lab;
		checkOnly = false;
		upload    = false;
		data      = new Options().getOptions();
		// The packet is data[6], then the version, then the exercise number.
		packet    = data[6] + Options.VERSION + lab;
		ecURL     = data[4];
		
	}

	/**
	 * The heart of the eCheck processing occurs here. Refer to comments.
	 **/
	public void action ()
	{	String answer = "";

		// In online mode (data[7] is "F"), data[1] must be set.
		if (data[1].length()==0 && data[7].equals("F"))
		{	System.out.println("! You have chosen to work online but have not set your Options.");
			System.out.println("! Issue the command: java Options                              ");
			System.out.println("! and enter all the Options fields (or select to work offline).");
			return;
		}
		System.out.println("- Locating source file ...");
		if (!new File(IO.workingDir + File.separator + "Check" + labNo + ".java").exists())
		{	System.out.println("! The file: \"Check" + labNo + ".java\" "
					+ "is not in the current directory.\n  Use \"cd\" to switch to its "
					+ "directory and then retry.");
			return;
		}
		System.out.println("- Compiling ... Check" + labNo + ".java");
		try { Thread.yield();}catch(Throwable e){}
		int compileStatus = 0;
		try
		{	Process javac = Runtime.getRuntime().exec("javac Check" + labNo + ".java",
				null,new File(IO.workingDir));
			BufferedReader br = new BufferedReader
				(new InputStreamReader(javac.getErrorStream()));
			// stderr is drained before waitFor so javac cannot stall on a full pipe. The exit code
			// from waitFor decides success and replaces the 1 set here.
			for (String s = br.readLine(); s!=null; s = br.readLine())
			{	compileStatus = 1;
			}
			compileStatus = javac.waitFor();
		}
         	catch (Throwable e) {compileStatus = -99;}
		if (compileStatus != 0)
		{	System.out.println("! Could not compile \"Check" + labNo + ".java\"\n"
					+ "  This is probably due to compile-time errors.");
			return;
		}

		System.out.println("- Locating test suite and oracle ... ");
		IO.format(null,"1quartz1");
		try
		{	
			mine = (Check)new ProxyCL().loadClass("type.or.Check"+labNo).newInstance();
		}
		catch (Throwable e)
		{	System.out.println("! This is not a checkable exercise!\n" + e);
			return;
		}

		System.out.println("- Obtaining go-ahead from server ... ");
		try { Thread.yield();}catch(Throwable e){}
		if (!data[7].equals("T"))			// not offline
		{	answer = send("1");
			// Marks count only when the reply starts with "00000". Any other status or flag
			// switches to check-only. send always returns at least 6 characters, so chars 1-4 can
			// be read here.
			checkOnly = answer.charAt(0)!='0' || !answer.substring(1,5).equals("0000");
			if (checkOnly)
			{	System.out.println("! Denied. You will not receive marks for this exercise because:");
				// The order sets priority: a '2' in char 1 is tested before the other flags, and
				// char 2 is tested before a '1' in char 1.
				if      (answer.charAt(1)=='2')
					System.out.println("! No marks are associated with this exercise.");
				else if (answer.charAt(2)=='1')
					System.out.println("! Your name is already checked off as having successfully completed this exercise!");
				else if (answer.charAt(1)=='1')
					System.out.println("! The deadline for submitting this exercise has passed.");
				else if (answer.charAt(3)=='1') 
				 {	System.out.println("! You are using an old version of eCheck. Please download the");
				  	System.out.println("! latest one from the site of the \"Java By Abstraction\" book.");
				}
				else if (answer.charAt(4)=='1')
					System.out.println("! Your login (as set under Options) could not be authenticated!");
				else System.out.println("! It was not possible to communicate with the eCheck server.");
				System.out.print("! Do you like to proceed without mark recording? [y/n] ");
				String choice = IO.readLine().toUpperCase();
				// An empty reply or anything not starting with Y ends the run.
				if (choice.length()==0 || choice.charAt(0)!='Y') return;
				System.out.println("- Switching to CHECK-ONLY mode ... ");
			}
			else
			{	upload = answer.charAt(5)=='1';
				// Chars 6-7 hold the tolerance as a two-digit percentage.
				tolerance = Integer.parseInt(answer.substring(6,8));
			}
		}

		int testCount  = mine.getTestCount();	       // Number of tests
		String []para = mine.getLinePara();	       // Parameters
		if (para.length > 0 && para[0].equals("@acc")) // Allow external CL args to be used if needed
			para[0]=packet.substring(4,4+Integer.parseInt(packet.substring(0,2)));
		String inp = "";			       // Input record
		String outStud = "";			       // Output from student (as a single string)
		String outMine = "";			       // Output from mine (as a single string)
		boolean passedAllTests = false;		       // Set if passed all test cases

		System.out.println("- Creating a randomized vector ... "); 
		System.out.println("- Conducting tests ... please wait ...");
		pos  = new ProxyOS();
		pes  = new ProxyES();
		pis  = new ProxyIS(null);
		try
		{	String pdr = IO.format(null,"1quartz1");
			if (pdr==null ||
				pdr.indexOf("Check" + labNo)==-1) throw new ProviderException();
			mine.clear();
			ProxyCL cl = new ProxyCL(IO.workingDir);
			Class<?> c = cl.loadClass("Check" + labNo);
			// The student's main is found by its String[] signature and invoked statically with a
			// null target.
			Class[] types = new Class[1]; types[0]=para.getClass();
			Method m = c.getDeclaredMethod("main", types);
			Object [] allPara = new Object[1]; allPara[0]=para;
			for (int test=0; test<testCount; test++)
			{	inp = mine.getInput();
				pis.reset(inp);
				m.invoke(null,allPara);
				pdr = IO.format(null,"1quartz1");
				if (pdr!=null && pdr.indexOf("Check" + labNo)!=-1)
					throw new ProviderException(pdr);
				// The student's output is popped before the oracle runs, so the two outputs are
				// never mixed.
				outStud = pos.pop();
				// Input left over after the student's run means it read too little.
				if (!pis.empty()) throw new BufferOverflowException();
				// The oracle is fed the same input again before it runs.
				pis.reset(inp);
				mine.main(para);
				outMine = pos.pop();
				SE.check(mine.sameAs(outMine,outStud));
			}
			passedAllTests = true;
			cleanup();
		}
		catch (SEassertionException e)
		{	cleanup();
			System.out.print("! Your program failed to produce the expected output");
			if (inp != null && inp.length() != 0)
				System.out.println(" when the input was:\n" + inp.trim());
			else if (para.length != 0)
			{	System.out.println("\n! when the command-line arguments were:");
				for (int i=0; i<para.length; i++) System.out.println("! " + i + ": " + para[i]);
			}
			else System.out.println(".");
			System.out.println("  Here is your output (surrounded by arrow signs):");
			System.out.println(">" + outStud + "<");
			System.out.println("  And here is the expected one (also surrounded by arrow signs):");
			System.out.println(">" + outMine + "<");
			System.out.println(mine.getMsg());
		}
		catch (BufferOverflowException e)
		{	cleanup();
			System.out.println
				("! Your program consumed less input than it should!");
		}
		catch (ProviderException e)
		{	cleanup(); 
			System.out.println
				("! Your eCheck files are corrupt. Reinstall \"type.jar\".");
		}
		catch (Throwable e)
		{	cleanup();
			// Reflection wraps what main throws, so one cause level is unwrapped to find a
			// BufferUnderflowException.
			Throwable th = e; if (th.getCause()!=null) th = th.getCause();
			if (th instanceof BufferUnderflowException)
				System.out.println
					("! Your program is demanding more inputs than it should!");
			else
			{	System.out.print("! Your program had a runtime error");
				if (inp != null && inp.length() != 0)
					System.out.println(" when the input was:\n  " + inp.trim());
				else System.out.println(".");
				System.out.println("! Here is the error message and stack trace:");
				th.printStackTrace();
				System.out.println();
			}
		}
		if (!passedAllTests) return;

		System.out.println("- Your program passed all tests :-)");
		// This also fills checkFile, which send("2") uploads, so it must run first.
		int studTS = countSemiColon("Check" + labNo + ".java");
		int mineTS = mine.countSemiColon();
		System.out.println("- Terminated statements = " + studTS + " (should be <~ " + mineTS + ")");
		// Tolerated count, rounded up to a multiple of 5. The cast covers the +4, so mineTS=20 and
		// tolerance=10 give 20*1.1=22, 22+4=26, 26/5=5, 5*5=25. With tolerance 0, 20 stays 20.
		mineTS = (int)(mineTS * (1.0+tolerance/100.0)+4)/5 * 5;
		// A negative tolerance from the server turns the statement cap off. Offline sessions keep
		// tolerance at 0.
		if (tolerance>=0.0 && studTS>mineTS)
		{	System.out.println(SEE_TA);
		}
		else if (checkOnly)
			System.out.println("- This is a CHECK-ONLY session--no marks were recorded.");
		else if (data[7].equals("T"))
			System.out.println("- This is an offline session--no marks were recorded.");
		else 
		{	if (!upload) System.out.println("- Communicating with server ... please wait.");
			else         System.out.println("- Uploading source file ... please wait.");
			try { Thread.yield();}catch(Throwable e){}
			answer = send("2");
			// The leading status character is dropped.
			System.out.println("* " + answer.substring(1));
		}
	}

	private void cleanup ()
	{	if (pes != null) pes.close();
		if (pos != null) pos.close();
		if (pis != null) pis.close();
	}

	/**
	 * This sends the requested packet to the eCheck server and returns
	 * the server's response.
	 * @param	cmd	the command number to be sent to the eCheck server.
	 * @return	the server's response, or an error response if the server
	 *  could not be reached or answered with an invalid response.
	 **/
	public String send (String cmd)
	{	String response = null;
		try
		{	URL url = new URL(ecURL);
			URLConnection con = url.openConnection();
			con.setDoOutput(true);
			PrintWriter out = new PrintWriter(con.getOutputStream());
			out.print("what=" + IO.format(cmd+packet,"2quartz2"));
			if (upload && cmd.equals("2"))
			{	try
				{	String tmp = URLEncoder.encode(checkFile,"UTF-8");
					out.print("&prog=" + tmp); 
				}
				catch (Throwable th){System.out.println("Upload skipped.");}
			}	
			out.print("\r\n");
			out.flush();
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			response = in.readLine();
			// At most two response lines are kept; the second is indented.
			if (in.ready()) 
				response += "\n  " + in.readLine();
			in.close();
		}
		catch (IOException e) {}
		// An unreachable or malformed reply becomes a status-'1' message, which the go-ahead step
		// treats as a denial.
		if (response==null || response.length()<6 || "01".indexOf(response.charAt(0))==-1)
			response = "1Could not communicate with the eCheck server!\n  Try again later.";
		return response;
	}

	/*
	 * This counts the number of semi-colons in the student's program
	 * (skipping lines that start with '/') and keeps its text for uploading.
	 * @param	fln	the relative or complete pathname of the source file.
	 * @return	the number of semi-colons in the student's program
	 */
	public int countSemiColon (String fln)
	{	UniReader ur   = new UniReader(fln);
		int      semi = 0;
		checkFile = "";
		String   rec  = ur.readLine();
		while (!ur.eof())
		{	checkFile += rec + "\n";
			// Lines whose first non-blank character is '/' are not counted but are still kept for
			// upload. Semicolons inside strings are counted.
			if (rec.trim().length()>0 && rec.trim().charAt(0)!='/')
			{	for (int at=rec.indexOf(";"); at>=0; at=rec.indexOf(";",at+1))
					semi++;
			}
			rec = ur.readLine();
		}
		ur.close();
		return semi;
	}

	/**
	 * Validates the exercise number given on the command line (either as
	 * a number such as 03A or 3a, or as a name containing Check03A) and
	 * checks that exercise.
	 **/
	public static void main (String [] args)
	{	System.out.println("eCheck version " + Options.VERSION);
		boolean valid = false;
		String app=null;
		if (args!=null && args.length>0 && args[0].length()>1)
		{	app   = "0" + args[0].toUpperCase(); 
			app   = app.substring(app.length()-3);
			valid = Options.isValidLabNo(app); // 03A success
			if (!valid)
			{	int maybe = args[0].indexOf("Check");
				// Three characters must follow "Check", so "Check03A.java" yields "03A".
				if (maybe!=-1 && maybe+8 <= args[0].length())
				{	app   = args[0].substring(maybe+5,maybe+8); // Check03A failed?
					valid = Options.isValidLabNo(app);
				}
			}
		}
		if (valid)
		{	eCheck ec = new eCheck(app);
			ec.action();
		}
		else
		{	if (args!=null && args.length!=0)
			     System.err.println("\"" + args[0] + "\" is invalid!");
			else System.err.println("No exercise number was specified!");
			System.err.println("To check Check03A use 03A or 3a");
		}
		System.out.flush();
		System.err.flush();
		// The exit status is always 0, whatever the outcome.
		System.exit(0);
	}

	private boolean checkOnly = false; // Whether it is a check-only session
	private String ecURL;              // Path of server
	private String [] data;            // The eCheck options read from the options file
	String labNo;		           // The labNo of the current laboratory being checked
	String packet;                     // String sent back to server by this module
	Check mine;			   // The acceptance test suite class
	
	private boolean upload    = false; // Whether to upload source
	private double  tolerance = 0.0;   // Percentage tolerance of TS checking
	private String checkFile;
	private final String SEE_TA = 
		  "! Sorry. Your app cannot be handled by eCheck because\n"
	   +  "  its TS count is too high. High TS may be indicative\n"
	   +  "  of inadequate usage of language constructs.  Please\n"
	   +  "  re-think the implementation, or speak with your TA,\n"
	   +  "  and then re-eCheck before the deadline.";
}
