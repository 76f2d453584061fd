package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The Snake's bullet. It stays hidden until the Snake first relaunches it, then flies along its
 * direction from where it started.
 */
public class Bullet extends Enemy {
    /**
     * Stays false until set, so a shown bullet sits still where updatePosition put it.
     */
    public boolean moving = false;

    public Bullet(Image image, LevelMap level, int column, int row) {
        // The bullet starts inside the 16-pixel Snake, one column right of the Snake's own.
        super(image, level, 8, 8, column + 1, row);
        setVisible(false);
    }

    public void setDirection(int d) {
        direction = d;
    }

    /** Puts the bullet back where it started, wherever the map has scrolled since, and shows it. */
    public void updatePosition() {
        setPosition(homeX + level.getX(), homeY);
        setVisible(true);
    }

    /**
     * Moves four pixels a tick along direction, e.g. direction -1 moves it 4 pixels left.
     */
    public void updateFrame() {
        if (moving) {
            move(direction * 4, 0);
        }
    }
}
