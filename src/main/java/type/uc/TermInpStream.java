package type.uc;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

class TermInpStream extends InputStream
{       // System.in
  /******************* CLASS * CONSTRUCTOR ***********************/
  TermInpStream(Terminal t)
  {
    term = t; buffer = ""; position = -1;
  }

  /**
   * A line is returned one character per call. After its last character one call returns -1, and
   * the next call blocks in term.read() for a new line.
   */
  public int read() // returns -1 at the end of each entered line
  {
    term.tes.flush();     // show the prompt and flush System.out
    if(position == buffer.length())  // no more characters to be read
    {
      position = -1;      // request for yet more input!
      return -1;          // we have got to our previous EOL
    }
    else if(position == -1) // last buffer was read, but was EOL
    {
      buffer = term.read();
      position = 0;
    }         // else, buffer is ready, access character
    char one = buffer.charAt(position);
    position++;
    return one;
  }     // read method

  public int available()  throws IOException
  {
    // A position of -1 means no line is buffered, so nothing can be read without blocking.
    if(position < 0) return 0;
    return buffer.length() - position;
  }     // available method

  /*********************** CLASS * ATTRIBUTES ******************/
  Terminal term;
  String buffer;
  int position;
  StringTokenizer stk;
}
