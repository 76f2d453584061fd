/*
 * Small 8x8 enemy that patrols like Enemy while alternating frames 0 and 1 each tick, and stays on
 * frame 2 once killed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Flyer
  extends Enemy
{

  public Flyer(Image image, LevelMap level, int column, int row)
  {
    super(image, level, 8, 8, column, row);
  }

  public void updateFrame()
  {
    if (active)
    {
      setFrame(animFrame);
      update();
      ++animFrame;
      if (animFrame > 1)
        animFrame = 0;
    }
  }

  public void onKilled()
  {
    active = false;
    collidable = false;
    setFrame(2);
  }
}
