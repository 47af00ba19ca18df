package type.uc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

class TermCompile extends Thread
{
  /********************* CLASS CONSTRUCTOR ****************************/
  TermCompile(String command,Terminal t)
  {
    program = command.trim(); term = t;
  }

  public void run()
  {
    Thread.yield();
    try    // compile the file, promptly display the output
    {
      // The command runs as a separate process in the terminal's working directory, its error
      // stream merged into standard output so that neither pipe fills unread.
      Process process = new ProcessBuilder(program.split("\\s+")).directory(new File(term.pwd))
              .redirectErrorStream(true).start();

      // javac reports to the error stream; other tools to standard output or to the error stream
      // (java alone and javadoc do). Either way the lines are echoed through System.err.
      BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String s = br.readLine();
      while(s != null)
      {
        System.err.println(s);
        s = br.readLine();
      }
      br.close();
      process.getOutputStream().close();
      process.waitFor();
    }
    catch(Throwable e)
    {
      term.showError(e.toString() + "\n");
    }   // something wrong happened!
    // This runs even after an error, so the prompt always returns.
    term.showCommand("\"" + program + "\" completed.\n");  // insert new line prompt
    term.acceptCommand();   // prepare for the next command
  }     // method run

  /**************** CLASS ATTRIBUTES ***********************/
  String program;         // the command to run
  Terminal term;
}
