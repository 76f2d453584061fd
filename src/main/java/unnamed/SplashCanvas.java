/*
 * A title screen that draws a centred splash image, offers start, options, about and exit
 * commands, and plays a MIDI tune. paint draws the splash, then the loading screen or the about
 * banner on top, and starts or stops the music according to the game's sound setting on every
 * repaint. keyPressed follows a hidden key sequence that changes the game's level index.
 * commandAction routes each menu choice to the game object.
 */
package unnamed;

import minedex.SpriteTest;

import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements CommandListener {
    /**
     * Both images stay null if loading fails, because the exception is swallowed.
     */
    public Image splashImage = null;
    public Image loadImage = null;
    /**
     * Set once Start Game is chosen; paint then covers the splash in black and clears the about
     * banner.
     */
    public boolean loading = false;
    public boolean showingAbout = false;
    /**
     * Stays null if the player cannot be created; every call on it sits inside a catch block.
     */
    public Player splashMusic;
    public SpriteTest game;
    public Command startCommand = new Command("Start Game", Command.SCREEN, 0);
    public Command exitCommand = new Command("Exit", Command.SCREEN, 0);
    public Command aboutCommand = new Command("About", Command.SCREEN, 0);
    public Command optionsCommand = new Command("Options", Command.SCREEN, 0);
    // progress through the UP, RIGHT, DOWN, FIRE key sequence
    public int keyStep = 0;

    public SplashCanvas(SpriteTest game) {
        try {
            splashImage = Image.createImage("/images/splash.png");
            loadImage = Image.createImage("/images/load.png");
        } catch (Exception e) {
        }
        this.game = game;
        this.setCommandListener(this);

        try {
            splashMusic =
                Manager.createPlayer(getClass().getResourceAsStream("/audio/splash.mid"), "audio/x-mid");
            // A loop count of 2 plays the tune twice for each start.
            splashMusic.setLoopCount(2);
        } catch (IOException e) {
        } catch (MediaException e) {
        }
    }

    /**
     * The constructor does not call this, so the menu appears only once the caller adds it.
     */
    public void addCommands() {
        addCommand(startCommand);
        addCommand(optionsCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
    }

    /**
     * Called on Start Game so the menu is gone while the loading screen shows.
     */
    public void removeCommands() {
        removeCommand(startCommand);
        removeCommand(optionsCommand);
        removeCommand(aboutCommand);
        removeCommand(exitCommand);
    }

    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0, 0, 0);
        if (this.loading) {
            this.showingAbout = false;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawImage(loadImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (this.showingAbout) {
            g.setColor(0, 0, 150);
            g.fillRect(0, 0, this.getWidth(), 40);
            g.setColor(255, 255, 255);
            g.drawString("Version: 1.01o", this.getWidth() / 2, 1,
                         Graphics.TOP | Graphics.HCENTER);
            g.drawString("Gamesoft, 2003", this.getWidth() / 2, 14,
                         Graphics.TOP | Graphics.HCENTER);
            g.drawString("studio.example", this.getWidth() / 2, 27,
                         Graphics.TOP | Graphics.HCENTER);
        }
        // Because this runs on every paint, a change to soundEnabled takes effect at the next
        // repaint.
        try {
            if (game.soundEnabled == false) {
                splashMusic.stop();
            } else {
                splashMusic.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pressing UP, RIGHT, DOWN and then FIRE in order sets the game's levelIndex to 3. Any of
     * those four keys pressed out of order resets the count to 0, while other game actions leave
     * it unchanged. Any key closes the about banner.
     */
    public void keyPressed(int keyCode) {
        int gameaction = getGameAction(keyCode);
        switch (gameaction) {
        case UP:
            if (this.keyStep == 0) {
                this.keyStep = 1;
            } else {
                this.keyStep = 0;
            }
            break;
        case RIGHT:
            if (this.keyStep == 1) {
                this.keyStep = 2;
            } else {
                this.keyStep = 0;
            }
            break;
        case DOWN:
            if (this.keyStep == 2) {
                this.keyStep = 3;
            } else {
                this.keyStep = 0;
            }
            break;
        case FIRE:
            if (this.keyStep == 3) {
                game.levelIndex = 3;
                this.keyStep = 0;
            } else {
                this.keyStep = 0;
            }
            break;
        }
        if(this.showingAbout)
        {
            this.showingAbout = false;
            this.repaint();
        }
    }

    public void commandAction(Command c, Displayable s) {
        String label = c.getLabel();
        if (label == "Exit") {
            game.destroyApp(false);
        } else if (label == "Start Game") {
            // repaint followed by serviceRepaints forces the loading screen to be painted before
            // startGame runs. The music is stopped first so it does not keep playing into the
            // game.
            this.loading = true;
            this.removeCommands();
            this.repaint();
            this.serviceRepaints();
            try {
                splashMusic.stop();
            } catch (Exception e) {
            }
            game.startGame();
        } else if (label == "About") {
            // About is a toggle, so choosing it again hides the banner.
            this.showingAbout = !this.showingAbout;
            this.repaint();
        } else if (label == "Options") {
            this.game.showOptions();
        }
    }

}
