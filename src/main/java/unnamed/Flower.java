/*
 * A plant enemy that rises and sinks on a fixed cycle and swaps between frames 0 and 1 on every
 * third update.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Flower extends Enemy {
    public Hero hero;
    public int phase = 0;
    public boolean rising;
    public int offset = 0;
    public int points = 10;

    public Flower(Image image, LevelMap map, int column, Hero hero, int row) {
        super(image, map, 8, 16, column, row);
        this.hero = hero;
        super.solid = false;
        // Starts 16 pixels below the spot Enemy gave it, which the first rise of 8 steps of 2
        // pixels climbs back.
        setPosition((column * 8) + 4, getY() + 16);
        setFrame(super.animFrame);
        this.rising = true;
    }

    /**
     * Rises while phase counts 0 to 24, then sinks while it counts 40 down to 0; after the first
     * cycle offset runs from -1 to 8, so each rise and sink is 9 steps, 18 pixels.
     */
    public void updateFrame() {
        if (this.rising) {
            if (this.offset < 8) {
                this.offset++;
                move(0, -2);
            }
            this.phase++;
            if (this.phase == 24) {
                this.rising = false;
                this.phase = 40;
            }
        } else {
            if (this.offset > -1) {
                this.offset--;
                move(0, 2);
            }
            this.phase--;
            if (this.phase == 0) {
                this.rising = true;
                this.phase = 0;
            }
        }
        super.animFrame++;
        if (super.animFrame > 2) {
            super.animFrame = 0;
            if (getFrame() == 0) {
                setFrame(1);
            } else {
                setFrame(0);
            }
        }
    }

    public int getScore() {
        return this.points;
    }
}
