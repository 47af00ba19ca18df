package type.uc;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import type.ec.ProxyCL;

class TermRun extends Thread
{
  /********************* CLASS CONSTRUCTOR ****************************/
  TermRun(String command,Terminal t)
  {
    program = command.trim(); term = t;
  }

  public void run()
  {
    // program must start with "java " followed by a class name.
    String name = program.substring(5).trim();  // ignore the prefix java
    String args = null; String[] para = null;
    int space = name.indexOf(" ");  // should be > 1
    if(space != -1)
    {
      args = name.substring(space + 1);
      name = name.substring(0,space);
      // make a string array from the parameters
      StringTokenizer st = new StringTokenizer(args);
      para = new String[st.countTokens()];
      for(int i=0; i<para.length; i++) para[i] = st.nextToken();
    }
    else para = new String[0]; // no arguments: main gets an empty array
    try  // to run the class "name"
    {
      ProxyCL cl = new ProxyCL(term.pwd);
      Class c = cl.loadClass(name);
// look up the class's main(String[]) method and invoke it statically
      Method m = c.getDeclaredMethod("main",new Class[] {para.getClass()});
      // The null receiver requires main to be static. This thread waits here until main returns.
      m.invoke(null,new Object[] {para});
      term.tes.flush();
    }
    catch(Throwable e)
    {
      // realFlush system.out so error route appears later than output
      Throwable th = e;
      term.tos.realFlush();
      // Method.invoke wraps whatever main throws in InvocationTargetException, so the cause is
      // unwrapped to show the program's own error.
      if(th.getCause() != null) th = th.getCause();
      while(th != null)
      {
        StackTraceElement[] ste = th.getStackTrace();
        term.showError(th.toString() + "\n");
        // Each trace stops at its first native frame.
        for(int i=0; i<ste.length && !ste[i].isNativeMethod(); i++)
          term.showError("\t at " + ste[i] + "\n");
        th = th.getCause();
      }
    }   // we must catch Throwable! otherwise Errors ignored in UC
    // This always runs, so the prompt returns after success or failure.
    term.showCommand("\"" + program + "\" completed.\n");  // insert new line prompt
    term.acceptCommand();   // prepare for the next command
  }     // method run

  /**************** CLASS ATTRIBUTES ***********************/
  String program;         // the command running within Terminal
  Terminal term;        // the terminal object
}
