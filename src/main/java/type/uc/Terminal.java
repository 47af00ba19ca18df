package type.uc;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTextPane;

import type.ec.Options;
import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

/**
 * A text pane that works as a console: it takes over System.in, out and err and runs commands
 * typed at the prompt.
 */
public class Terminal extends JTextPane
{

  /******************** CLASS CONSTRUCTOR ***********************************/
  public Terminal(String psw)
  {
    super(new TermDoc());
    doc = (TermDoc) this.getDocument();
    // Any other argument ends the JVM immediately with status -1.
    if(!psw.equals("jdoe")) System.exit(-1);
// set the caret colour to blue
    setCaretColor(Color.blue); doc.setTerminal(this);
    lastCommand = null; entry = null;
// create standard input and output
    tis = new TermInpStream(this); tos = new TermOutStream(this);
    tes = new TermErrStream(this);
    // The redirection is global, so every thread's standard streams go through this terminal.
    System.setIn(tis);
    System.setOut(new PrintStream(tos,true));
    System.setErr(new PrintStream(tes,true));
    IO.in = new UniReader();  // create a brand new set of in/out
    IO.out = new UniWriter();
  }   // class Terminal constructor

  public void setBufferSize(String size)
  {
    try
    {
      // A size that is not a number keeps the previous buffer size.
      tos.setBufferSize(Long.parseLong(size));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }     // setBufferSize method

  /********************** TERMINAL JFRAME PANE SETTINGS ***************************/
  public boolean getScrollableTracksViewportWidth()
  {
    // Returning false stops long lines from wrapping, so the pane scrolls sideways instead.
    return false;    // so that the frame can be scrolled right/left, up/down
  }   // class method getScrollableTracksViewportWidth

  /********************** TERMINAL OUTPUT routines ***************************/
  public void showOutput(String s)
  {
    doc.print(s,2); Thread.yield();
  }     // method showOutput

  public void showCommand(String s)
  {
    doc.print(s,3);
  }     // method showCommand

  public void showError(String s)
  {
    doc.print(s,4); Thread.yield();
  }     // method showError

  public void showErrorStream(Exception e)
  { // routine to report the stack trace of an exception
    OutputStream os = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(os);
    e.printStackTrace(pw);
    pw.flush();
    doc.print(os.toString(),4);
  }     // showErrorStream method

  /**
   * This busy-waits until TermDoc sets entry on a newline. It must not run on the Swing event
   * thread, or typing could never be processed.
   */
  public String read()
  {
// switch the document to read mode so that typed text becomes the entry
    requestFocusInWindow(); doc.setMode(1);  // mode = 1, read mode
// wait until our JTextPane detects a newline
    entry = null;
    while(entry == null) Thread.yield();  // wait until the entry becomes non-null
    String tmp = entry;     // extract (and return) the entry
    entry = null;           // prepare for the next reading
    return tmp;
  }     // read method - just like reading from Java's System.in

  /********************** TERMINAL INPUT routines ***************************/
  public void acceptCommand()
  { // display the prompt, set the mode to command mode
    entry = ""; doc.print("> ",3);
    doc.setMode(0);   // mode 0: command mode
  }   // method acceptCommand

  public void exec() // doing one of the following
  {
    // An empty entry replays the last command. If there is no previous command it ends as an
    // unrecognized command.
    if(entry.trim().length() == 0 && lastCommand  != null)
    {
      entry = lastCommand;
      showCommand("> " + entry + "\n");
    }   // empty entry repeats the last command
    else lastCommand = entry.trim();

    // Every test matches a prefix, so "javadoc" falls through to the final branch and runs as
    // another tool.
    if(entry.indexOf("java") == 0)
    { // java, javac
      // Mode 2 ignores typing while the command runs. The worker thread, or the acceptCommand
      // below, brings back command mode.
      doc.setMode(2);
      if(entry.indexOf("javac") == 0)
      {
        lastCompile = entry;
        new TermCompile(entry,this).start();
      }
      else if(entry.indexOf("java") == 0 && entry.trim().length() == 4)
      {
        lastCompile = entry;
        new TermCompile(entry,this).start();
      }
      else if(entry.indexOf("java ") == 0 && entry.trim().length() > 5)
      {
        IO.workingDir = pwd;
        String name = entry.substring(5).trim();
        // Names containing Options open the options dialog, names containing eCheck start a check,
        // and any other name has its main run in-process.
        if(name.indexOf("type.ec.Options") == -1 &&
                name.indexOf("Options") == -1)
          if(name.indexOf("type.ec.eCheck") >= 0 ||
                  name.indexOf("eCheck") >= 0)
          {
            // extract last couple of characters and make sure it is a number
            String labNo = name.substring(name.length() - 3).trim();
            if(labNo.length() < 3) labNo = "0" + labNo;
            labNo = labNo.toUpperCase();    // in case AB is read
            if(!Options.isValidLabNo(labNo))
            {
              showError("Invalid app number!\n");
              acceptCommand();
            }
            else
            {
              // eCheckThread brings the prompt back when the check ends.
              eCheckAction(labNo); // we are heading somewhere!
              lasteCheck = entry;
            }
          }
          else  // let's just run the main method
          {
            // TermRun calls acceptCommand itself when main finishes.
            runThread = new TermRun(entry,this);
            lastRun = entry; runThread.start();
          }
        else
        {
          optionAction(null);  // call option
          acceptCommand();    // else the termRun has to call acceptCommand
        }
      }
      else
      {
        new TermCompile(entry,this).start();    // else: other java tools
      }
      entry = null;   // nullify the entry for persistence of reading
    }
    else
    {
      if(entry.indexOf("ls") == 0 || entry.indexOf("dir") == 0)
      {                                                                 // ls, dir
        File[] allFiles = (new File(pwd)).listFiles(); String[] list = new String[allFiles.length];
        for(int i=0; i<allFiles.length; i++)
        {
          long when = allFiles[i].lastModified();
          // A 25-character time key goes first so that sorting the strings orders the entries by
          // time; substring(25) removes the key again.
          String s1 = IO.format(when,"25") + (new Date(when)).toString();
          String s2;
          if(allFiles[i].isDirectory())
            s2 = "<DIRECTORY>";
          else s2 = IO.format(allFiles[i].length(),",10") + "B";

          list[i] = s1 + "   " + s2 + "   " + allFiles[i].getName();
        }
        Arrays.sort(list);
        showOutput("Content of directory: " + pwd + "\n");
        showOutput("--- LAST MODIFIED [DESC] ---  --- SIZE ---   --- NAME -------------------------\n");
        // Reverse order lists the newest entries first.
        for(int i=list.length-1; i>=0; i--)
        {
          showOutput(list[i].substring(25)); showOutput("\n");
        }
        showOutput("--- LAST MODIFIED [DESC] ---  --- SIZE ---   --- NAME -------------------------\n");
        showCommand("listing completed.\n");
      }
      else if(entry.indexOf("pwd") == 0 ||
              (entry.indexOf("cd") == 0 && entry.trim().length() == 2))
      { // pwd
        showOutput("Working directory is: " + pwd + "\n");
        showCommand("pwd completed.\n");
      }
      else if(entry.indexOf("cls") == 0 || entry.indexOf("clear") == 0)
      {
        clearAll();  // call clearAll here!
      }
      else if(entry.indexOf("cd") == 0 && entry.trim().length() > 2)
      { // cd xx:\\path [xx may be drive]
        String dir = entry.substring(2).trim();
        File tmp1 = new File(dir);
        File tmp2 = new File(pwd + File.separator + dir);
        // The last fallback tries the path on drive c:, so "cd \work" can become "c:\work".
        File tmp3 = new File("c:" + dir);
        if(tmp1.isAbsolute() && tmp1.isDirectory()) // this is an absolute dir
        {
          // The canonical form is stored, so "cd .." gives the parent rather than a path ending in
          // "..".
          pwd = getProperPath(tmp1); showCommand("cd completed.\n");
        }
        else if(!tmp1.isAbsolute() && tmp2.isDirectory()) // relative to the working directory
        {
          pwd = getProperPath(tmp2); showCommand("cd completed.\n");
        }
        else if(tmp3.isDirectory())
        {
          pwd = getProperPath(tmp3); showCommand("cd completed.\n");
        }
        else showError("No such directory!\n");
      }
      else if(entry.indexOf("hr") == 0)
      {
        showCommand("inp = " + System.in);
        showCommand("err = " + System.err);
        showCommand("out = " + System.out);
        showCommand("\n");
      }
      else showError("Unrecognized command!\n");  // whatever it is
      acceptCommand();
    }
  }     // method exec

  /**
   * 'C', 'R' and 'E' replay the last compile, run and eCheck command.
   */
  void exec(char which)
  {
    if(which == 'C' && lastCompile != null)
    {
      entry = lastCompile;
      showCommand(entry);
      exec();
    }
    else if(which == 'R' && lastRun != null)
    {
      entry = lastRun;
      showCommand(entry);
      exec();
    }
    else if(which == 'E' && lasteCheck != null)
    {
      entry = lasteCheck;
      showCommand(entry);
      exec();
    }
    else
    {
      showError("No previous compile/run/eCheck were made!\n");
      acceptCommand();
    }
  }     // exec with parameter method

  public void clearAll()
  {
    // Mode -99 lets TermDoc.remove delete any range. Command mode is restored even if the removal
    // fails.
    doc.setMode(-99);
    try
    {
      doc.remove(256,doc.getEndPosition().getOffset() - 257);
    }
    catch(Exception e)
    {
    }
    doc.setMode(0);
  }     // clearAll method

  private String getProperPath(File maybe)   // sometimes absolute path is not absolute!
  {
    try
    {
      // This resolves "." and ".."; if it throws, the absolute path is used instead.
      return maybe.getCanonicalPath();
    }
    catch(Exception e)
    {
      return maybe.getAbsolutePath();
    }
  }

  void eCheckAction(String labNo)
  {
    // Set before the thread starts, so the check sees the current directory.
    IO.workingDir = pwd;  // so that eCheck knows the working directory
    eCheckThread ect = new eCheckThread(labNo,this);
    ect.start();
  }     // eCheck action method

  void optionAction(JFrame parent)
  {
    (new Options()).action(parent);
  }     // own options action

  /********************** CLASS ATTRIBUTES ******************/
  public String pwd;
  TermRun runThread;
  TermInpStream tis;
  TermErrStream tes;
  TermOutStream tos;
  /********************** MUTABLE CLASS ATTRIBUTES ***********************/
  private TermDoc doc;
  String entry;                 // the command typed to the terminal
  String lastCommand;           // the last command manually entered
  private String lastCompile = null;
  private String lastRun = null, lasteCheck = null;
  private static final long serialVersionUID = 1L;
}
