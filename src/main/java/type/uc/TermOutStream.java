package type.uc;

import java.io.OutputStream;

class TermOutStream extends OutputStream
{    // this is for System.out
  /******************* CLASS * CONSTRUCTOR ***********************/
  TermOutStream(Terminal t)
  {
    term = t; buffer = new StringBuffer("");
    bufferSize = 10000;
  }

  /**
   * Output is shown at each newline. flush() shows a partial line only when more than bufferSize
   * characters are pending; the default is 10000.
   */
  public void write(int b)
  {
    buffer.append((char) b);
    if((char) b == '\n') realFlush();
  }   // write method - flushes at every newline.

  public void flush()
  {
    if(buffer.length() > bufferSize) realFlush(); // exceeded the buffer size
  }   // flush method - flush only when the buffer exceeds bufferSize chars.

  void realFlush()    // does the flush when called
  {
    // An empty buffer is skipped so no empty print reaches the document.
    if(buffer.length() == 0) return;
    term.showOutput(buffer.toString());
    buffer.delete(0,buffer.length());
  }     // real flush method

  void setBufferSize(long size)
  {
    bufferSize = size;
  }

  /*********************** CLASS * ATTRIBUTES ******************/
  Terminal term;
  StringBuffer buffer;
  /*************** CONFIGURABLE THINGS ***********************/
  long bufferSize;
  long bufferSizeCopy;
}
