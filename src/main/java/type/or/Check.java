package type.or;

import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import type.lang.IO;

/**
 * This class is a parent class for all auto-grader classes. It
 * provides several sub-methods that may be handy when writing the checking
 * routines.
 */
abstract public class Check
{
  /********************* CLASS CONSTRUCTOR ****************************/
  public Check()
  {
    // Seeding from the current time gives each grading run different random data.
    long seed = (new Date()).getTime(); // current date as a seed
    rng = new Random(seed);
    clear();
    IO.format(getClass().getName(),"1jdoe0");
  }     // class Check constructor

  /********************* CLASS ATTRIBUTE SETTERS ***********************/
  /**
   * Returns a String array with appropriate strings to be sent as
   * command line parameters to the main method of the class under test.
   * The default returns a zero-length array.
   * 
   * @return a String[] indicating the command line parameters.
   */
  public String[] getLinePara()
  {
    return new String[0];   // length=0
  }	// getLinePara method

  /**
   * Provides the next line to be fed as System.in to the class under test.
   * 
   * @return a String indicating the next line of input.
   */
  public abstract String getInput();

  /**
   * Returns the expected semicolon count of the app under test.
   * 
   * @return the expected count.
   */
  public abstract int countSemiColon();

  /**
   * Returns the number of tests to be run.
   * 
   * @return the number of tests.
   */
  public abstract int getTestCount();

  /**
   * Prepares the Check for a new round of testing by clearing the
   * internal message String.
   */
  public void clear()
  {
    msg = "";
  }

  /********************* CLASS ATTRIBUTE GETTERS ***********************/
  /**
   * Retrieves the message that is produced during a test.
   * 
   * @return the messages generated during grading.
   */
  public String getMsg()
  {
    return msg;
  }	// getMsg method

  /********************* GENERAL AUXILIARY METHODS *********************/
  /**
   * Compares the expected output with the student's output line by line,
   * and if they differ at any point, generates an appropriate message
   * explaining the point of discrepancy.
   * 
   * @param mine expected output to check
   * @param stud student output to check
   * @return boolean true, if the parameters match.
   */
  public boolean sameAs(String mine,String stud)
  {
    // Both outputs are trimmed and split on newlines; StringTokenizer skips empty tokens, so blank
    // lines are ignored and never counted.
    StringTokenizer mst = new StringTokenizer(mine.trim(),"\n");
    StringTokenizer sst = new StringTokenizer(stud.trim(),"\n");

    int mCount = mst.countTokens();
    int sCount = sst.countTokens();
    // A line-count difference is reported alone, without showing any line.
    if(mCount != sCount)
    {
      msg = "! Specifically, your app produced " + sCount + " output " +
              "lines instead of " + mCount + ".\n";
      return false;   // we want the program flow to stop
    }
    // The counts are equal here, so sst always has a token whenever mst does.
    while(mst.hasMoreTokens()) // sCount must also have more tokens
    {
      String m = mst.nextToken().trim();
      String s = sst.nextToken().trim();
      if(!m.equals(s))
      {
        msg = "! Specifically, the following line caused the mismatch";
        int pos = 0;
        // pos stops at the first differing character, or at the shorter length when one line is a
        // prefix of the other; "abc" against "ab" gives 2.
        for(;pos<Math.min(m.length(),s.length());pos++)
          if(m.charAt(pos) != s.charAt(pos))
          {
            msg += "\n  (position " + pos +
                    " contains Unicode " + ((int) s.charAt(pos)) +
                    " instead of " + ((int) m.charAt(pos)) + ")";
            break;    // break `pos` for loop
          }   // generate a more specific msg and break
        // "  Your App: " is 12 characters wide, so 12 + pos puts the caret under the first
        // differing character.
        msg += ":\n  Expected: " + m + "\n  Your App: " + s +
                "\n" + IO.repeat(12 + pos,' ') + "^";
        return false;   // we want the program flow to stop
      }
    }
    // On success msg is left unchanged.
    return true;    // if after the testing, the program did not stop
  }	// sameAs method

  /**
   * Does nothing by default.
   */
  public void main(String[] args)
  {
  }	// class main method - the dummy call

  /********************** CLASS MUTABLE ATTRIBUTES *****************************/
  protected String msg; // indicates the type of failure
  protected Random rng; // a Random instance initialized by time in constructor
}
