package type.uc;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Mode 0 takes a typed command, 1 takes a line for System.in, 2 and above ignore typing, and a
 * negative mode marks display text styled by attribute[-mode].
 */
class TermDoc extends DefaultStyledDocument
{
  /********************* CLASS CONSTRUCTOR ***********************/
  TermDoc()
  { // document constructor
    mode = 0;

    // create the attributes for insertion characteristics
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas,Color.green.darker());
    StyleConstants.setBold(sas,true);
    attribute[0] = sas;   // typed command
    attribute[3] = sas;   // prompt and command echo
    sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas,Color.black);
    StyleConstants.setItalic(sas,true);
    StyleConstants.setBold(sas,true);
    attribute[1] = sas;   // typed input for System.in
    sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas,Color.blue);
    StyleConstants.setItalic(sas,false);
    attribute[2] = sas;   // System.out
    sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas,Color.red);
    attribute[4] = sas;   // System.err
  }     // class TermDoc default constructor

  /******************** TERMINAL DOCUMENT SETTERS ********************/
  void setTerminal(Terminal t)
  {
    term = t;
  }     // setTerminal method

  void setMode(int m)
  {
    mode = m;
    // mark is where the next entry starts: the end of the current text, before the document's
    // trailing newline.
    mark =  getEndPosition().getOffset() - 1;
  }     // setMode method

  /************* THE TRUE DOCUMENT INTERFACE METHODS ***********/
// overriding this Document method is sufficient to be notified
// from status changes such as when a new character is typed or
// pasted
  @Override
  public void insertString(int offset,String string,
          AttributeSet a) throws BadLocationException
  { // strings inserted into doc are either entries or errors/prompts
    // Typing is dropped while a program runs; print() still gets through because it sets a
    // negative mode.
    if((mode > 1) || string == null) return;
    
// find out if the string contains a newline character: if yes, the
// attached Terminal must do something about it i.e., it must
// process the new input by calling the exec method of the terminal
    int end = string.indexOf("\n");

// insert the string anyway properly for display
    super.insertString(getEndPosition().getOffset() - 1,string,attribute[Math.abs(mode)]);
    try
    {
      // Negative modes are display-only, so a newline in printed text never runs a command or ends
      // a read.
      if(end != -1 && mode >= 0)  // we have +ve mode and a new line!
      {
        // The entry is everything typed since mark, including the newline just entered.
        term.entry = getText( mark, getEndPosition().getOffset() - mark - 1);
        if(mode == 0) term.exec();  // we're in command mode
        else mode = 2;              // not anymore in read mode
      }       // else change the mode to indicate there is new input
      term.setCaretPosition(getEndPosition().getOffset() - 1);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  } // method insertString

  void print(String s,int m)
  {
    // Only display modes 2 to 4 are printed; 0 and 1 would be treated as typed input.
    if(m <= 1) return;    // not a display-only string; ignore!
    mode = -m;  // change to negative to show it is a display String
    try
    {
      insertString(1,s,null);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // This leaves the document in mode m, not in the mode it had before the call.
    mode = m;   // return the positive to show it is an input String
  }     // print method

  /****************** THE Remove METHOD ****************************/
  public void remove(int offs, int len) throws BadLocationException
  {
    if(mode > 1)    // only command (0) or read (1) mode accepts removal
      return;
    // the following if is used to do a high level clearing (clear
    // all) by passing mode = -99.
    if(mode == -99) super.remove(offs,len);
    // Otherwise only the single character before the trailing newline, at or after mark, can be
    // removed, so backspace cannot erase the prompt or earlier output.
    if(getEndPosition().getOffset() == offs + 2 && offs >= mark) // only the last character (where \n is)
      super.remove(offs,len);
  }         // method Remove

  /*********************** ULTRA-MODULE CONSTANT ATTRIBUTES ********************/
  private AttributeSet[] attribute = new AttributeSet[5];
  /*********************** SOMETIMES TERMINAL-BOUND MUTABLE ATTRIBUTES ***********/
  private Terminal term;
  private int mode, mark;      // current mode
  private static final long serialVersionUID = 1L;
}
