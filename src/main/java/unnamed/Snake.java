/*
 * Turns to face the hero while active and fires its bullet on a fixed timer; frames 0 to 2 belong
 * to direction -1 and frames 3 to 5 to direction 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Turret that turns to face the hero and fires the bullet it was given, which fills the
 * sprite slot just before it.
 */
public class Snake extends Enemy {
    public int timer = 0;
    public Hero hero;
    public Bullet bullet;

    public Snake(Image image, LevelMap map, int column, int row, Hero hero, Bullet bullet) {
        super(image, map, 16, 16, column, row);
        this.hero = hero;
        this.bullet = bullet;
    }

    public void updateFrame() {
        if (super.active) {
            // face towards the hero
            if ((this.hero.getX() - this.level.getX()) > (getX() + 10) - this.level.getX()) {
                super.direction = 1;
            } else {
                super.direction = -1;
            }
            this.timer++;
            // After 5 frames it shows the idle frame for its side; past 30 it shows the firing
            // frame, aims and launches the bullet and restarts, so it fires every 31 active
            // frames.
            if (this.timer > 5) {
                if (super.direction == -1) {
                    setFrame(0);
                } else {
                    setFrame(3);
                }
            }
            if (this.timer > 30) {
                if (super.direction == -1) {
                    setFrame(1);
                } else {
                    setFrame(4);
                }
                this.bullet.setDirection(super.direction);
                this.bullet.updatePosition();
                this.bullet.moving = true;
                this.timer = 0;
            }
        }
    }

    /**
     * Once killed it stops colliding and updating and keeps the dead frame for the side it last
     * faced.
     */
    public void onKilled() {
        super.collidable = false;
        super.active = false;
        if (super.direction == -1) {
            setFrame(2);
        } else {
            setFrame(5);
        }
    }
}
