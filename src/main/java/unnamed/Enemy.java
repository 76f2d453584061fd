/*
 * Base enemy sprite that patrols the level grid. update samples the cell ahead at foot level and
 * the cell under its middle, walks on while the way is open, drops 4 pixels a step where nothing
 * supports it, and turns around at anything else. Subclasses drive it from updateFrame and
 * override onKilled to change how it looks and whether it still moves.
 */
package unnamed;

import com.siemens.mp.color_game.Sprite;

import javax.microedition.lcdui.Image;

public class Enemy extends Sprite
{
  public int score = 0;
  public int column = 0;
  public boolean active;
  public boolean collidable;
  public boolean solid;
  public LevelMap level;
  public int animFrame;
  public boolean inLayers;
  public int direction;
  public int cellAhead;
  public int cellBelow;
  public int homeX;
  public int homeY;
  public int moveSpeed;
  public int pixelStep;
  public int width;
  public int height;

  public Enemy(Image image, LevelMap level, int w, int h,
    int x, int y)
  {
    super(image, w, h);
    active = true;
    collidable = true;
    solid = true;
    animFrame = 1;
    direction = -1;
    moveSpeed = 1;
    pixelStep = 1;
    width = w;
    height = h;
    this.level = level;
    this.column = x;
    // Grid cell to pixels, shifted right by the extra width and up by the extra height beyond 8;
    // e.g. w=8, h=12 at cell (5,6) gives (40, 44), which also becomes homeX/homeY.
    setPosition((x * 8) + (w - 8), (y * 8) - (h - 8));
    homeX = getX();
    homeY = getY();
  }
  
  public int getSpanWidth() 
  {
    return width;
  }
  
  public int getSpanHeight()
  {
    return height;
  }
  
  /**
   * When x is not positive both samples keep their previous values; below y 60 both read 0, which
   * update treats as open space with no support, so the enemy keeps dropping.
   */
  public void sampleCells(int x, int y)
  {
    if (x > 0)
    {
      if (y > 60)
        cellBelow = cellAhead = 0;
      else
      {
        int columnOffset = direction == 1 ? 1 : 0;
        cellAhead = this.level.getCell(
          (x - this.level.getX()) / 8 + columnOffset, (y + (height - 8)) / 8);
        cellBelow = this.level.getCell(
          (x - this.level.getX() + 4) / 8,
          (y + (height - 8)) / 8 + 1);
      }
    }
  }

  public void update()
  {
    if (active)
    {
      sampleCells(getX(), getY());

      // Cells 0 to 10 count as open space and cells above 10 as solid support; e.g. ahead 0 and
      // below 15 walks level, ahead 0 and below 0 steps down 4 pixels, ahead 15 reverses.
      if (cellAhead >= 0 && cellAhead <= 10)
      {
        if (cellBelow > 10)
        {
          move(direction, 0);
          return;
        }
        move(direction, 4);
        return;
      }
      direction *= -1;
      move(direction, 0);
    }
  }

  public void updateFrame()
  {
  }

  public void onKilled()
  {
  }

  public int getScore()
  {
    return score;
  }

  public int getColumn()
  {
    return column;
  }
    
  public void setScore(int s)
  {
    score = s;
  }


  public boolean isOnScreen()
  {
    // ~width equals -width-1, so an 8-wide enemy counts as visible for x from -9 up to 101.
    if (getX() >= ~width && getX() < 101 + 1 &&
        getY() < 80 && getY() > -10)
    return true;
    return false;
  }
}
