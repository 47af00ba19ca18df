package type.lib;

import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

import type.ec.ProxyCL;
import type.ec.ProxyES;
import type.ec.ProxyIS;
import type.ec.ProxyOS;
import type.lang.IO;

public class ToolBox
{
	private ToolBox() {} // No one can create from me.
	 
	/**
	 * Throws a RuntimeException carrying msg when condition holds; otherwise does nothing.
	 */
	public static void crash(boolean condition, String msg)
	{
		if(condition)
			throw new RuntimeException(msg);
	}
	
	public static String repeat(int count, char c)
	{
		String s = "";
		// A count of zero or less gives an empty string.
		for(int i=1; i<=count; i++)
			s += c;
		return s;
	}

  // Runs the main method of the given app with the given input and returns its output
  public static String launch(String app, String input)
	{
		if( app ==null || app.length()==0)
			throw new RuntimeException("The app name is invalid!");
		
		// Backslashes become '/'. The part before the last '/' is the search path and the rest is
		// the class name, so "dir/sub/App" loads App from dir/sub; with no '/' IO.workingDir is
		// searched.
		app = app.replace('\\', '/');
		int last = app.lastIndexOf("/");
		String path = IO.workingDir;
		if(last!=-1)
			path = app.substring(0,last);
		app = app.substring(last+1);
		
		String ret = null;
		
		Method m = null;
		Object[] allPara = null; // Parameters
		
		try
		{
			// New class loader capable of searching the given path too
			ProxyCL cl = new ProxyCL(path);
			
			Class<?> c = cl.loadClass(app);
			
			Class[] types = new Class[1];
			String[] para = new String[0];
			types[0] = para.getClass();
			// main must be declared on this class itself and take a String[]; it is called with an
			// empty array.
			m = c.getDeclaredMethod("main", types);
			
			allPara = new Object[1];
			allPara[0] = para;
		}
		catch(Throwable th)
		{
			throw new RuntimeException("The app could not be launched!\n" + th, th);
		}

		// Make new standard streams and those below throw
		// an exception when the input provided is short
		ProxyOS pos = new ProxyOS();
		ProxyES pes = new ProxyES();
		ProxyIS pis = new ProxyIS(input);
		
		try
		{
			// The null receiver works only because main is static.
			m.invoke(null, allPara);
			
			// Copy whetever the app has output to our local 'output'
			ret = pos.pop();
		
			// Should have consumed all input
			if(!pis.empty())
				throw new BufferOverflowException();
		}
		catch( BufferOverflowException e )
		{
			// Java requires this catch ahead of the Throwable one; the leftover-input case thrown
			// above lands here.
			throw new RuntimeException("The app consumed less input than you supplied!");
		}
		catch(Throwable e)
		{
			Throwable th = e;
			// invoke wraps the app's exceptions in InvocationTargetException, so one level is
			// unwrapped to find the short-input case.
			if( th.getCause() != null )
				th = th.getCause();
			
			if( th instanceof BufferUnderflowException )
				throw new RuntimeException("The app demanded more input than you supplied!");
			else
				throw new RuntimeException("The app caused a runtime error!\n" + th, th);
		}
		finally // Close the origninal standard streams
		{
			pes.close();
			pos.close();
			pis.close();
		}
		return ret;

  }

  // Calculates the monthly mortgage payment based on:{present Value, interest percent 0<x<100 annual, period in years}
  public static double mortgagePayment(double amount, double rate, int period)
  {
     double numerator, denominator;
     
     crash(amount < 0,"Present value cannot be negative!");
     crash(rate <= 0,"Interest percent must be positive!");
     crash(rate >= 100,"Interest percent must be less than 100!");

     period *= 12; //months
     // Example: 100000 at 6 over 25 years gives a monthly rate of 0.005 over 300 months and a
     // payment of about 644.30. A period of 0 makes the denominator 0.
     rate /= 1200; // 12 months * 100 percent, interest is compounded monthly
     numerator = rate * amount;
     denominator = Math.pow(1+rate,period);
     denominator = 1 - 1.0/denominator ;
     return numerator/denominator;
  }

  public static double getBMI(double weight, String height) //Weight in pounds and Height as feet'inches
  {
      double factorForLB2KG = 0.45359237 ; // from pounds to kilos
      double factorFT2IN = 12.0 ; // feet to inches
      double factorIN2M = 0.0254 ; // from inches to meters
      
      int quote = -1;
      int foot, inch;
      
      try{

        quote = height.indexOf("'");
        if (quote != -1) //the inch is provided
        {
            foot = Integer.parseInt(height.substring(0, quote));
            inch = Integer.parseInt(height.substring(quote + 1));
        }
        else
        {
            foot = Integer.parseInt(height);
            inch = 0;
        }

        double bmi;



        // Example: 160 and "5'10" give 70 inches, 1.778 m, and a BMI of about 22.96. The checks
        // below run after this but inside the try, so their empty-message crashes, like parse
        // errors, all become "Invalid parameters!".
        bmi = (weight * factorForLB2KG) / Math.pow((factorFT2IN * foot + inch) * factorIN2M , 2);

        crash(weight <= 0 , ""); 
        crash(foot <= 0 , ""); 
        crash(inch < 0 ||  inch >=12 , "");
        
        return  bmi;
      }
      catch(Exception e)
      {
        throw new RuntimeException("Invalid parameters!");
      }
  }

  public static double factorial(int n)
  {
      double result = 1;
      
      crash(n < 0, "The parameter cannot be negative!");

      // The result is a double, so 0 gives 1 and any n above 170 overflows to Infinity.
      for(int i = 1; i <= n ; i++)
        result *= i;
      
      return result;
  }
  
}
