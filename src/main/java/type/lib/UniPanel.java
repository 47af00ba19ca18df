package type.lib;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class UniPanel extends JPanel {

  /**
   * Paints the panel and draws the off-screen image on top of it.
   */
  public void paintComponent(Graphics graphics) {

    // The off-screen image is created at the panel's current size on the first paint after
    // construction or clear(), because createImage needs a displayable panel.
    if (first) {  // The first time we do work we need to add the image
      first = false;
      bfi = (BufferedImage) this.createImage(this.getWidth(),
              this.getHeight());
      this.g2d = bfi.createGraphics();
    }
    // We will use Graphics2D features in here
    Graphics2D g = (Graphics2D) graphics;

    // Call the panel's default paint component
    super.paintComponent(g);

    // Draw the image that has been created previously
    if (bfi != null) {
      g.drawImage(bfi, 0, 0, this);
    }
  } // paintComponent method

  public Graphics2D getGraphics2D() {
    clear();
    return g2d;
  }

  /**
   * Repaints at once, so getGraphics2D returns graphics for a newly created image.
   */
  void clear() {
    first = true;
    paintImmediately(0, 0, getWidth(), getHeight());
  }

  BufferedImage bfi = null;
  Graphics2D g2d;
  boolean first = true;
  private static final long serialVersionUID = 1L;
}
