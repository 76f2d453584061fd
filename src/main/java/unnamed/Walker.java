/*
 * Enemy 12 pixels tall that patrols with direction-dependent walk frames. When killed, it blinks
 * between frames 4 and 5 for 25 ticks, then stays on frame 5 and becomes collidable again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Walker extends Enemy {
  public int deathTimer;
  public int frameOffset;

  public Walker(Image image, LevelMap level, int x, int y) {
    super(image, level, 8, 12, x, y);
    deathTimer = 25;
    frameOffset = 2;
  }

  public void updateFrame() {
    if (active) {
      setFrame(animFrame + frameOffset);
      update();
      if (direction == 1) {
        // Turns back when the floor row at its leading edge, less one, lies below its top edge in
        // pixels, e.g. y 44 and floor row 7 give 48-44=4; frameOffset set here applies from the
        // next tick.
        if ((((level.findFloorRow((getX() + 8 - level.getX()) / 8, getY() / 8) -
            1) * 8) - getY()) > 0) {
          direction = -1;
        }
        frameOffset = 0;
      }
      else {
        if ((((level.findFloorRow((getX() - level.getX()) / 8,
                                  getY() / 8) - 1) * 8) - getY()) > 0) {
          direction = 1;
        }
        frameOffset = 2;
      }
      ++animFrame;
      if (animFrame > 1)
        animFrame = 0;
    }
    else {
      --deathTimer;
      if (deathTimer <= 0) {
        collidable = true;
        deathTimer = 0;
        setFrame(5);
      }
      else {
        if (getFrame() == 4) {
          setFrame(5);
        }
        else {
          setFrame(4);
        }
      }
    }
  }

  public void onKilled() {
    active = false;
    collidable = false;
    setFrame(4);
  }
}
