package type.uc;

import type.ec.eCheck;

/**
 * Runs one eCheck on its own thread so the menu action that starts it can return immediately.
 */
public class eCheckThread extends Thread {

  private Terminal term;
  private String labNo;

  public eCheckThread (String lab, Terminal t) {
    labNo = lab;
    term = t;
  }

  @Override
  public void run () {
    term.showCommand ("java eCheck " + labNo + "\n");

    // Simulate a program run by providing it with a
    // command line argument
    eCheck ec = new eCheck(labNo);
    ec.action();
    // Flushes the terminal's stream before the completion line, so eCheck's output appears ahead
    // of it.
    term.tes.flush();

    term.showCommand ("\"java eCheck " + labNo + "\" completed.\n");
    term.acceptCommand ();
  }
}
