package unnamed;

import com.siemens.mp.color_game.Layer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single background layer for the level; either a palette index or an image.
 */
public class BackgroundLayer
  extends Layer
{
  public int colorIndex;
  public Image image;

  public BackgroundLayer(String colorOrPath)
  {
    super(101, 80);
    colorIndex = -1;

    // Strings of one or two characters are colour indices; anything longer is an image resource
    // path.
    if (colorOrPath.length() > 2)
    {
      try
      {
        // A failed image load leaves image null while colorIndex stays -1.
        image = Image.createImage(colorOrPath);
      }
      catch (Exception e)
      {
      }
    }
    else
      colorIndex = Integer.parseInt(colorOrPath);
  }

  /**
   * Draw the background image, or fill the layer with the indexed colour.
   *
   * @param g the graphics context to paint into
   */
  public void paint(Graphics g)
  {
    if (colorIndex == -1) {
      g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
    else {
      // Only indices 0 and 1 set a colour; other indices fill with whatever colour the context
      // holds.
      if (colorIndex == 0) {
        g.setColor(0, 230, 230);
      }
      if (colorIndex == 1) {
        g.setColor(0, 0, 0);
      }
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }



}
