/*
 * An 8 by 8 item sprite whose look depends on its score.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Goodie extends Enemy {
    public int frame = 2;

    public Goodie(Image image, LevelMap map, int column, int row) {
        super(image, map, 8, 8, column, row);
        super.column = column;
        super.direction = 1;
    }

    public void updateFrame() {
        // Score 0 flies up 7 pixels a frame, alternating frames 2 and 3, and skips update.
        if (getScore() == 0) {
            setFrame(this.frame);
            move(0, -7);
            this.frame++;
            if (this.frame > 3) {
                this.frame = 2;
                return;
            }
            return;
        }
        if (getScore() == 1) {
            setFrame(0);
        }
        if (getScore() == 2) {
            setFrame(1);
        }
        update();
    }
}
