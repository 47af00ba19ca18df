package type.uc;

import java.io.OutputStream;

class TermErrStream extends OutputStream
{    // this is for System.err
  /******************* CLASS * CONSTRUCTOR ***********************/
  TermErrStream(Terminal t)
  {
    term = t; buffer = new StringBuffer("");
  }

  public void write(int b)
  {
    // Each byte becomes one char, so only single-byte text shows as written.
    buffer.append((char) b);
    // Error text is shown one whole line at a time.
    if((char) b == '\n') flush();
  }   // write method - when the write method is finished get the
  // appended string and display it in the terminal as the whole
  // line is appended

  public void flush()
  {
    term.tos.realFlush(); // System.err flushes System.out to better display
    // the order of writes
    String tmp = buffer.toString();
    buffer.delete(0,buffer.length());
    term.showError(tmp);
  }     // flush method

  /*********************** CLASS * ATTRIBUTES ******************/
  Terminal term;
  StringBuffer buffer;
}
