/*
 * A sprite that slides back and forth along one axis and keeps a three-cell solid strip in the
 * tile map matching where it stands. Each call to moveAndUpdateTiles moves it by speed pixels,
 * counts the step, flips speed once the range is passed, and passes that signed speed to a linked
 * hero standing on it. It then rewrites the map cells under and beside the sprite. Tile
 * coordinates are 8-pixel cells.
 */
package unnamed;

import com.siemens.mp.color_game.Sprite;

import javax.microedition.lcdui.Image;

public class MovingPlatform extends Sprite {
    public int pixelX;
    public int pixelY;
    public int tileX;
    public int tileY;
    /**
     * Reversal comes when stepCount exceeds range, so each leg is range + 1 moves; with range 4
     * the count runs 1 to 5 and flips on 5.
     */
    public int range;
    public int stepCount = 0;
    /**
     * 0 moves along x and 1 along y; any other value leaves the sprite still, though step counting
     * still flips speed.
     */
    public int direction;
    public Hero linkedHero = null;
    /**
     * The sign carries the current direction of travel.
     */
    public int speed = 1;

    public LevelMap tileLevel;
    public MovingPlatform(Image img, LevelMap tilelevel, int tilex, int tiley,
                          int range, int direction) {
        super(img);
        this.tileX = tilex;
        // Tile to pixel: tile 3 starts at pixel 24.
        this.pixelX = tilex * 8;
        this.tileY = tiley;
        this.pixelY = tiley * 8;
        this.tileLevel = tilelevel;
        this.range = range;
        this.direction = direction;
        this.setPosition(pixelX,pixelY);
    }
    public void moveAndUpdateTiles()
    {
        if (direction == 0) {
            // X
            this.move(this.speed, 0);
        }
        if (direction == 1) {
            // Y
            this.move(0, this.speed);
        }
        // check range
        this.stepCount++;
        if(this.stepCount > this.range)
        {
            // switch dir
            this.speed *= -1;
            this.stepCount = 0;
        }
        
        // Move linked hero too?
        if(this.linkedHero != null)
        {
            // The hero's facing is set to the signed speed only while it reports being on the
            // platform; at the default speed that is +1 or -1.
            if(linkedHero.isOnPlatform())
            {
                // move along
                linkedHero.facing = (this.speed);
            }
        }
        // delete and set tile level
        this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 - 1,
                               this.getY() / 8, 0);
        // Columns come from the sprite's x relative to the map, divided by 8: sprite x 40 on a map
        // at x 0 gives column 5. Cells 5 to 7 get tile 23, and columns 4 and 8 are set to 0 to
        // erase the trail a horizontal move leaves. The row uses getY alone, with no map offset.
        this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8,
                               this.getY() / 8, 23);
        this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 + 1,
                               this.getY() / 8, 23);
        this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 + 2,
                               this.getY() / 8, 23);
        this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 + 3,
                               this.getY() / 8, 0);
        // A vertical platform also clears the rows above and below, which it leaves as it moves.
        if (direction == 1) {
            for (int i = 0; i < 3; i++) {
                this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 + i,
                                       this.getY() / 8 - 1, 0);
                this.tileLevel.setCell((this.getX() - this.tileLevel.getX()) / 8 + i,
                                       this.getY() / 8 + 1, 0);
            }
        }
    }
    public void setLinkedHero(Hero hero)
    {
        // Replaces any earlier hero; passing null detaches it.
        this.linkedHero = hero;
    }
}
