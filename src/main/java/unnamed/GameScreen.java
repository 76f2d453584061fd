/*
 * Runs a side-scrolling platform level on a canvas: startLevel builds the map, hero, enemies,
 * hidden items and moving platforms from LevelData tables and stacks them in a LayerManager, and
 * the first paint starts a thread whose run loop does one frame and then sleeps 30 ms. Each frame
 * moves the hero or scrolls the other layers, ticks the timer and HUD, moves platforms, updates
 * on-screen sprites and resolves hero contacts, then handles dying, finishing and the switch to
 * the next level. Key handlers only set hero flags and the pause state, which the loop reads on
 * its next frame. The running, paused, gameOver and levelWon flags are shared between the loop,
 * the key handlers and paint.
 */
package unnamed;

import minedex.SpriteTest;

import com.siemens.mp.color_game.GameCanvas;
import com.siemens.mp.color_game.LayerManager;
import com.siemens.mp.color_game.Sprite;
import com.siemens.mp.game.Vibrator;
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends GameCanvas implements Runnable {
    public LevelData levelData;
    public boolean loaded = false;
    public LayerManager layers;
    public int variant = 0;
    public BackgroundLayer background;
    public ScoreBoard hud;
    public Sprite banner;
    public LevelMap level;
    /**
     * Holds every enemy, both slots of each snake and every hidden item of a level, filled by
     * spawnObjects up to spriteCount; more than 30 in all overflows the array.
     */
    public Enemy[] sprites = new Enemy[30];
    /**
     * Moving platforms, filled up to platformCount; at most 15 per level.
     */
    public MovingPlatform[] platforms = new MovingPlatform[15];
    public int spriteCount;
    public int platformCount;
    public Hero hero;
    public SpriteTest midlet;
    public int levelIndex;
    /**
     * Carried across levels and deaths: copied into the hero at each start and read back after a
     * death, and the game ends once it drops below 0.
     */
    public int lives = 2;
    public int score = 0;
    /**
     * Counts down by timeStep each frame from 1800; the HUD shows it divided by 10, so a fresh
     * level reads 180.
     */
    public int timeLeft;
    public int timeStep;
    public boolean gameOver = false;
    public boolean levelWon = false;
    public int endCounter;
    public Image pillImage = null;
    public Image turtleImage = null;
    public Image flowerImage = null;
    public Image goodiesImage = null;
    public Image marioImage = null;
    public Image numsImage = null;
    public Image snakeImage = null;
    public Image tilesImage = null;
    public Image levelTextImage = null;
    public Image movingImage = null;
    public Image bulletImage = null;
    public Image soonImage = null;
    public Player bgmPlayer;
    public Player dieSound;
    public Player winSound;
    public boolean dieSoundPlayed;
    public Vibrator vibrator = new Vibrator();
    /**
     * Gates all per-frame work in run; cleared by pausing, quitting, game over and winning, set
     * again by startLevel, and volatile because key handlers write it from another thread than the
     * loop.
     */
    public volatile boolean running;
    /**
     * Result of the hero's dying animation; false starts the respawn or game-over wait.
     */
    public boolean alive;
    /**
     * Counted up only by hasElapsed and reset by startLevel, so it times the finish and the death
     * wait.
     */
    public int frameCounter = 0;
    public Thread thread;
    /**
     * Negative values count up to 0 and then become 25; while positive the level banner is drawn
     * and it counts down, so a new level shows its banner from the 9th paint for 25 paints.
     */
    public int flashTimer;
    /**
     * Loop position shared by run and activateSprite.
     */
    public int index;
    public int limit;
    /**
     * True on frames where the view scrolled, so sprites outside the layer stack are shifted by
     * hand to keep up.
     */
    public boolean scrolled = false;
    /**
     * Set on the first pushed frame so the finish setup runs once.
     */
    public boolean finishing = false;
    public boolean heroOnPlatform = false;
    public boolean paused = false;
    public boolean actionHeld = false;


    public GameScreen(SpriteTest midlet) {
        super(false);
        this.midlet = midlet;
    }

    public void loadImages() {
        // Loads only once per screen; one try covers all images, so a failing one leaves itself
        // and those after it null.
        if (!this.loaded) {
            this.loaded = true;
            try {
                this.pillImage = Image.createImage("/images/pill.png");
                this.turtleImage = Image.createImage("/images/turtle.png");
                this.flowerImage = Image.createImage("/images/flower.png");
                this.snakeImage = Image.createImage("/images/snake.png");
                this.goodiesImage = Image.createImage("/images/goodies.png");
                this.marioImage = Image.createImage("/images/mario.png");
                this.numsImage = Image.createImage("/images/nums.png");
                this.levelTextImage = Image.createImage("/images/levtxt.png");
                this.movingImage = Image.createImage("/images/moving.png");
                this.bulletImage = Image.createImage("/images/bullet.png");
            } catch (Exception e) {
            }
            // The players are made whatever the sound option, since Sound may be turned on before a
            // later game on this screen; they only play while it is on.
            try {
                this.winSound = Manager.createPlayer(getClass().getResourceAsStream("/audio/win.mid"), "audio/x-mid");
                this.winSound.setLoopCount(1);
            } catch (IOException e) {
            } catch (MediaException e) {
            }
            try {
                this.dieSound = Manager.createPlayer(getClass().getResourceAsStream("/audio/die.mid"), "audio/x-mid");
                this.dieSound.setLoopCount(1);
            } catch (IOException e) {
            } catch (MediaException e) {
            }
        }
    }

    /**
     * Resets per-level state and rebuilds everything for a 1-based levelNumber while lives and
     * score carry over; the loop also calls it to restart a level after a death and to move to the
     * next.
     */
    public void startLevel(int levelNumber) {
        this.levelData = new LevelData();
        this.layers = new LayerManager();
        // The LevelData tables are indexed from 0.
        this.levelIndex = levelNumber - 1;
        this.spriteCount = 0;
        this.platformCount = 0;
        this.timeLeft = 1800;
        this.timeStep = 1;
        this.gameOver = false;
        this.levelWon = false;
        this.endCounter = 0;
        this.dieSoundPlayed = false;
        // variant picks the alternative background path when backgrounds are off.
        if (this.midlet.backgroundsDisabled) {
            this.variant = 1;
        } else {
            this.variant = 0;
        }
        this.background = new BackgroundLayer(this.levelData.getBackgroundPath(levelNumber, this.variant));
        // With sound off bgmPlayer is left as it was, and every later use of it is guarded by the
        // same flag.
        if (this.midlet.soundEnabled) {
            try {
                // The last level's player is closed before the next is made.
                if (this.bgmPlayer != null) {
                    this.bgmPlayer.close();
                }
                this.bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream(this.levelData.getMusicPath(levelNumber)), "audio/x-mid");
                this.bgmPlayer.setLoopCount(4);
            } catch (Exception e) {
            }
        }
        try {
            this.tilesImage = Image.createImage("/images/tiles" + levelNumber + ".png");
            // paint draws soonImage when a level with index above 1 is won, which only level 3
            // reaches.
            if (levelNumber == 3) {
                this.soonImage = Image.createImage("/images/soon.png");
            }
        } catch (Exception e) {
        }
        this.level = new LevelMap(this.tilesImage, this.levelData.getLevelWidth(levelNumber));
        this.level.loadLevel(this.levelData, levelNumber);
        this.hud = new ScoreBoard(this.numsImage);
        this.banner = new Sprite(this.levelTextImage, 80, 11);
        this.banner.setPosition((getWidth() / 2) - 40, 25);
        this.banner.setFrame(levelNumber - 1);
        // The hero must exist before spawnObjects, since flowers and snakes keep a reference to
        // it.
        this.hero = new Hero(this.marioImage, this.level, 2, this);
        this.hero.setLives(this.lives);
        this.hero.coins = this.score;
        spawnObjects();
        // Appending puts earlier layers in front: hero, platforms, the map, score-10 sprites
        // behind the map, then the background at the back; scrollView and the finish rely on the
        // hero being first and the background last.
        this.layers.append(this.hero);
        for (int i = 0; i < this.platformCount; i++) {
            this.layers.append(this.platforms[i]);
        }
        this.layers.append(this.level);
        for (int i = 0; i < this.spriteCount; i++) {
            if (this.sprites[i].getScore() == 10) {
                this.layers.append(this.sprites[i]);
            }
        }
        this.layers.append(this.background);
        this.running = true;
        this.alive = true;
        this.frameCounter = 0;
        // Holds the level banner back for 8 paints before showing it.
        this.flashTimer = -8;
        if (this.midlet.soundEnabled) {
            try {
                this.dieSound.start();
                this.dieSound.stop();
                this.bgmPlayer.start();
            } catch (MediaException e) {
            }
        }
    }

    /**
     * Builds sprites from the three tables for levelIndex: enemy rows hold column, row and type,
     * item rows column, row and score, and platform rows four values passed straight to
     * MovingPlatform.
     */
    public void spawnObjects() {
        for (int i = 0; i < this.levelData.enemyTable[this.levelIndex].length; i++) {
            // Types 0 to 3 pick the enemy; any other type makes nothing but still advances
            // spriteCount.
            if (this.levelData.enemyTable[this.levelIndex][i][2] == 0) {
                this.sprites[this.spriteCount] = new Flyer(this.pillImage, this.level, this.levelData.enemyTable[this.levelIndex][i][0], this.levelData.enemyTable[this.levelIndex][i][1]);
            }
            if (this.levelData.enemyTable[this.levelIndex][i][2] == 1) {
                this.sprites[this.spriteCount] = new Walker(this.turtleImage, this.level, this.levelData.enemyTable[this.levelIndex][i][0], this.levelData.enemyTable[this.levelIndex][i][1]);
            }
            if (this.levelData.enemyTable[this.levelIndex][i][2] == 2) {
                this.sprites[this.spriteCount] = new Flower(this.flowerImage, this.level, this.levelData.enemyTable[this.levelIndex][i][0], this.hero, this.levelData.enemyTable[this.levelIndex][i][1]);
            }
            if (this.levelData.enemyTable[this.levelIndex][i][2] == 3) {
                // the snake takes two slots: its bullet first, then the snake itself
                this.sprites[this.spriteCount] = new Bullet(this.bulletImage, this.level, this.levelData.enemyTable[this.levelIndex][i][0], this.levelData.enemyTable[this.levelIndex][i][1]);
                this.spriteCount++;
                this.sprites[this.spriteCount] = new Snake(this.snakeImage, this.level, this.levelData.enemyTable[this.levelIndex][i][0], this.levelData.enemyTable[this.levelIndex][i][1], this.hero, (Bullet) this.sprites[this.spriteCount - 1]);
            }
            this.spriteCount++;
        }
        for (int i = 0; i < this.levelData.spawnTable[this.levelIndex].length; i++) {
            // Items start hidden one row above their table row, with their table score, until
            // revealItems shows them.
            this.sprites[this.spriteCount] = new Goodie(this.goodiesImage, this.level, this.levelData.spawnTable[this.levelIndex][i][0], this.levelData.spawnTable[this.levelIndex][i][1] - 1);
            this.sprites[this.spriteCount].setVisible(false);
            this.sprites[this.spriteCount].setScore(this.levelData.spawnTable[this.levelIndex][i][2]);
            this.spriteCount++;
        }
        for (int i = 0; i < this.levelData.platformTable[this.levelIndex].length; i++) {
            this.platforms[this.platformCount] = new MovingPlatform(this.movingImage, this.level, this.levelData.platformTable[this.levelIndex][i][0], this.levelData.platformTable[this.levelIndex][i][1], this.levelData.platformTable[this.levelIndex][i][2], this.levelData.platformTable[this.levelIndex][i][3]);
            this.platformCount++;
        }
    }

    /**
     * Shows each hidden item whose score and column match; a score of 0 also adds one coin
     * straight away.
     */
    public void revealItems(int col, int itemScore) {
        for (int i = 0; i < this.spriteCount; i++) {
            if (this.sprites[i].getScore() == itemScore && this.sprites[i].getColumn() == col) {
                this.sprites[i].setVisible(true);
            }
        }
        if (itemScore == 0) {
            this.hero.addCoins(1);
            onGoal();
        }
    }

    /**
     * Counts one call and turns true once the calls since the last startLevel exceed frames;
     * hasElapsed(15) first returns true on its 16th call.
     */
    public boolean hasElapsed(int frames) {
        this.frameCounter++;
        if (this.frameCounter > frames) {
            return true;
        }
        return false;
    }

    public void scrollView(int dx) {
        // Scrolls only while the map is at or left of x 0 and not past a limit computed from level
        // 1's width, so every level uses level 1's bound.
        if (this.level.getX() < 1 && this.level.getX() > ((this.levelData.getLevelWidth(1) - 2) * -9) + 101) {
            // Moves every layer but the hero at index 0 and the background at the end, so the hero
            // keeps its screen spot while the world slides; a width of 100 would allow scrolling
            // while the map x is above -781.
            for (int i = 1; i < this.layers.getSize() - 1; i++) {
                this.layers.getLayerAt(i).move(dx, 0);
            }
        }
    }

    /**
     * Returns true when the sprite is on screen and visible, adding it to or removing it from the
     * layer stack as it comes and goes; sprites scoring 10 or more are never added or removed
     * here.
     */
    private boolean activateSprite(int spriteIndex) {
        if (this.sprites[spriteIndex].isOnScreen() && this.sprites[spriteIndex].isVisible()) {
            if (this.sprites[this.index].getScore() < 10 && !this.sprites[spriteIndex].inLayers) {
                this.sprites[spriteIndex].inLayers = true;
                // Sprites scoring under 10 go in as layer 1 while on screen and come out again
                // when they leave, tracked by the inLayers flag.
                this.layers.insert(this.sprites[spriteIndex], 1);
            }
            return true;
        } else if (!this.sprites[spriteIndex].inLayers) {
            return false;
        } else {
            this.sprites[spriteIndex].inLayers = false;
            this.layers.remove(this.sprites[spriteIndex]);
            return false;
        }
    }

    /**
     * Draws the layers and HUD, then overlays banner frames chosen by state: the last frame while
     * paused, the third from last on game over and the second from last on a won level.
     */
    public void paint(Graphics g) {
        this.layers.paint(g, 0, 0);
        this.hud.paint(g);
        if (this.paused) {
            this.banner.setFrame(this.banner.getFrameSequenceLength() - 1);
            this.banner.paint(g);
            // Zeroing flashTimer drops any pending level banner, so it does not show again after
            // resuming.
            this.flashTimer = 0;
        }
        if (this.flashTimer > 0) {
            this.banner.paint(g);
            this.flashTimer--;
        }
        if (this.flashTimer < 0) {
            this.flashTimer++;
            if (this.flashTimer == 0) {
                this.flashTimer = 25;
            }
        }
        if (this.gameOver) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            this.banner.setFrame(this.banner.getFrameSequenceLength() - 3);
            this.banner.paint(g);
            if (this.midlet.soundEnabled) {
                try {
                    this.bgmPlayer.stop();
                } catch (MediaException e) {
                }
            }
        }
        if (this.levelWon) {
            // levelIndex still holds the won level here, as run repaints before advancing it;
            // above 1 means the last level, shown as soonImage on black.
            if (this.levelIndex > 1) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(this.soonImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                this.banner.setFrame(this.banner.getFrameSequenceLength() - 2);
                this.banner.paint(g);
            }
            if (this.midlet.soundEnabled) {
                try {
                    this.bgmPlayer.stop();
                } catch (MediaException e) {
                }
            }
        }
        // The game thread starts on the first paint, so startLevel must have run before the canvas
        // is shown.
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.setPriority(Thread.MAX_PRIORITY);
            this.thread.start();
        }
    }

    /**
     * Loops forever, doing a frame and sleeping 30 ms only while running; an interrupt during the
     * sleep ends the thread.
     */
    public void run() {
        while (true) {
            if (this.running) {
                repaint();
                if (this.hero.isStanding()) {
                    if (!this.hero.isPushed()) {
                        this.scrolled = false;
                        // The hero walks on its own unless it is right of the screen middle less
                        // 8, not blocked, facing 1 and moving or on a platform; then the other
                        // layers scroll by stepSize instead.
                        if (this.hero.getX() <= (getWidth() / 2) - 8 || this.hero.blocked || this.hero.facing != 1 || (!this.hero.isActive() && !this.hero.isOnPlatform())) {
                            this.hero.updatePhysics(1);
                        } else {
                            scrollView(this.hero.stepSize * -1);
                            this.scrolled = true;
                            this.hero.updatePhysics(0);
                        }
                    }
                    this.hero.updateAnimation();
                }
                if (this.hero.isStanding()) {
                    this.timeLeft -= this.timeStep;
                    // With timeStep 1 the timer hits exactly 0 once, costing a life; after that it
                    // is clamped at 0 and this check no longer matches.
                    if (this.timeLeft == 0 && !this.hero.isPushed()) {
                        this.hero.loseLife(0);
                    }
                    if (this.timeLeft <= 0) {
                        this.timeLeft = 0;
                    }
                    this.hud.showScore(this.lives, 3);
                    this.hud.showScore(this.hero.getCoins(), 9);
                    this.hud.showScore(this.timeLeft / 10, 17);
                    this.index = 0;
                    while (this.index < this.platformCount) {
                        this.platforms[this.index].moveAndUpdateTiles();
                        // heroOnPlatform is reset per platform, so each platform links or unlinks
                        // the hero on its own test.
                        this.heroOnPlatform = false;
                        // The hero counts as on a platform when its x is within 10 left and 17
                        // right of the platform x and its y plus 20 lies strictly between the
                        // platform y and y plus 5.
                        if (this.hero.getX() > this.platforms[this.index].getX() - 10 && this.hero.getX() < this.platforms[this.index].getX() + 17 && this.hero.getY() + 20 > this.platforms[this.index].getY() && this.hero.getY() + 20 < this.platforms[this.index].getY() + 5) {
                            this.platforms[this.index].setLinkedHero(this.hero);
                            this.heroOnPlatform = true;
                        }
                        // A platform that held the hero but no longer overlaps lets go, and the
                        // hero is made to fall from there.
                        if (!this.heroOnPlatform && this.platforms[this.index].linkedHero != null) {
                            this.platforms[this.index].setLinkedHero(null);
                            this.hero.setOnPlatform(false);
                            this.hero.fallStep();
                            this.hero.updatePhysics(0);
                        }
                        this.index++;
                    }
                    this.index = 0;
                    while (this.index < this.spriteCount) {
                        if (activateSprite(this.index)) {
                            this.sprites[this.index].updateFrame();
                            if (this.hero.collidesWith(this.sprites[this.index])) {
                                // Scores 1 to 9 are collectible items; touching one hides it, a 1
                                // makes the hero big and a 2 adds a life.
                                if (this.sprites[this.index].getScore() > 0 && this.sprites[this.index].getScore() < 10) {
                                    this.sprites[this.index].setVisible(false);
                                    if (this.sprites[this.index].getScore() == 1) {
                                        if (this.midlet.vibraEnabled) {
                                            Vibrator.triggerVibrator(80);
                                        }
                                        this.hero.setBig(true);
                                    }
                                    if (this.sprites[this.index].getScore() == 2) {
                                        this.lives++;
                                        this.hero.setLives(this.lives);
                                    }
                                } else if (this.hero.falling && this.sprites[this.index].solid) {
                                    this.sprites[this.index].onKilled();
                                    this.hero.falling = false;
                                } else if (this.sprites[this.index].collidable) {
                                    // A touch while big only makes the hero small again; the hero
                                    // loses a life only when not big and not mid growth
                                    // animation.
                                    if (!this.hero.isBig()) {
                                        if (!this.hero.animatingGrowth) {
                                            if (this.midlet.vibraEnabled) {
                                                Vibrator.triggerVibrator(150);
                                            }
                                            this.hero.loseLife(0);
                                        }
                                    } else {
                                        if (this.midlet.vibraEnabled) {
                                            Vibrator.triggerVibrator(80);
                                        }
                                        this.hero.setBig(false);
                                    }
                                }
                            }
                        } else if (this.scrolled && this.sprites[this.index].getScore() < 10) {
                            this.sprites[this.index].move(this.hero.stepSize * -1, 0);
                        }
                        this.index++;
                    }
                } else {
                    // Once isStanding is false the hero is dying: the death sound plays once per
                    // level, and updateDying reports when the animation is done.
                    if (this.midlet.soundEnabled && !this.dieSoundPlayed) {
                        this.dieSoundPlayed = true;
                        try {
                            this.bgmPlayer.stop();
                            this.dieSound.start();
                        } catch (MediaException e) {
                        }
                    }
                    this.alive = this.hero.updateDying();
                }
                // Falling is only kept while a jump is under way, so stomps count only during a
                // jump.
                if (!this.hero.isJumping()) {
                    this.hero.falling = false;
                }
                if (this.hero.isPushed()) {
                    // On the first pushed frame the hero moves to just in front of the background,
                    // behind the map, timeStep 20 drains the timer and the win music replaces the
                    // level music.
                    if (!this.finishing) {
                        this.layers.remove(this.hero);
                        this.layers.insert(this.hero, this.layers.getSize() - 1);
                        this.finishing = true;
                        this.timeStep = 20;
                        if (this.midlet.soundEnabled) {
                            try {
                                this.bgmPlayer.stop();
                                this.winSound.start();
                            } catch (MediaException e) {
                            }
                        }
                    }
                    this.hero.move(0, 3);
                    this.endCounter++;
                    // hasElapsed is only reached from the 5th frame, so the finish ends 87 frames
                    // after the push: the 5th frame is call 1 and call 83 is the first true one.
                    if (this.endCounter > 4 && hasElapsed(82)) {
                        if (this.midlet.soundEnabled) {
                            try {
                                this.bgmPlayer.stop();
                                this.winSound.stop();
                            } catch (MediaException e) {
                            }
                        }
                        this.finishing = false;
                        this.running = false;
                        this.levelWon = true;
                        this.score = this.hero.getCoins();
                        repaint();
                        serviceRepaints();
                        // levelIndex was levelNumber minus 1, so adding 2 gives the next level's
                        // 1-based number: winning level 1 starts level 2, and after level 3
                        // nothing starts and the won screen stays.
                        this.levelIndex += 2;
                        if (this.levelIndex < 4) {
                            startLevel(this.levelIndex);
                        }
                    }
                }
                if (!this.alive) {
                    this.lives = this.hero.getLives();
                    if (this.midlet.soundEnabled) {
                        // The wait before restarting is longer with sound on, 40 against 15,
                        // giving 41 or 16 frames until hasElapsed is true.
                        this.limit = 40;
                    } else {
                        this.limit = 15;
                    }
                    if (hasElapsed(this.limit)) {
                        if (this.midlet.soundEnabled) {
                            try {
                                this.bgmPlayer.stop();
                                this.dieSound.stop();
                            } catch (MediaException e) {
                            }
                        }
                        // Lives below 0 end the game; otherwise the same level restarts,
                        // levelIndex plus 1 being its 1-based number.
                        if (this.lives < 0) {
                            this.gameOver = true;
                            repaint();
                            this.running = false;
                        } else if (this.running) {
                            startLevel(this.levelIndex + 1);
                        }
                    }
                }
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Swaps between running and paused, stopping or restarting the level music, and repaints so
     * the pause banner appears or clears at once even though the loop is idle.
     */
    private void togglePause() {
        if (this.running) {
            this.running = false;
            this.paused = true;
            if (this.midlet.soundEnabled) {
                try {
                    this.bgmPlayer.stop();
                } catch (MediaException e) {
                }
            }
        } else {
            this.running = true;
            this.paused = false;
            if (this.midlet.soundEnabled) {
                try {
                    this.bgmPlayer.start();
                } catch (MediaException e) {
                }
            }
        }
        repaint();
    }

    public void onGoal() {
    }

    /**
     * Sets actionHeld only while the midlet reports paused; keyReleased clears it.
     */
    public void markAction() {
        if (this.midlet.paused && !this.actionHeld) {
            this.actionHeld = true;
        }
    }

    public void keyPressed(int keyCode) {
        // Movement keys are ignored while paused or stopped and once the hero is pushed into the
        // finish.
        if (this.running && !this.hero.isPushed()) {
            // GAME_A and GAME_B jump to the left and to the right.
            switch (getGameAction(keyCode)) {
                // Each key but DOWN clears the hero's on-platform flag before acting.
                case UP:
                    this.hero.setOnPlatform(false);
                    this.hero.setCharging(true);
                    this.hero.setJumping(true);
                    break;
                case LEFT:
                    this.hero.setFacing(-1);
                    this.hero.setOnPlatform(false);
                    this.hero.setActive(true);
                    break;
                case RIGHT:
                    this.hero.setFacing(1);
                    this.hero.setOnPlatform(false);
                    this.hero.setActive(true);
                    break;
                case DOWN:
                    this.hero.checkPushes();
                    break;
                case GAME_A:
                    this.hero.setFacing(-1);
                    this.hero.setCharging(true);
                    this.hero.setOnPlatform(false);
                    this.hero.setJumping(true);
                    this.hero.setActive(true);
                    break;
                case GAME_B:
                    this.hero.setFacing(1);
                    this.hero.setCharging(true);
                    this.hero.setOnPlatform(false);
                    this.hero.setJumping(true);
                    this.hero.setActive(true);
                    break;
            }
        }
        // The 0 key toggles pause; it does nothing once the game has stopped
        // without pausing.
        if (keyCode == KEY_NUM0) {
            if (this.paused) {
                togglePause();
            } else if (this.running) {
                togglePause();
            }
        }
        // Key code -12 stops the music and returns to the title; clearing paused as well keeps the
        // 0 key from resuming the stopped game.
        if (keyCode == -12) {
            if (this.midlet.soundEnabled) {
                try {
                    this.bgmPlayer.stop();
                } catch (MediaException e) {
                }
            }
            this.running = false;
            this.paused = false;
            this.midlet.showTitle();
        }
    }

    /**
     * Any key release stops walking and charging and stands the hero up, whichever key it was, so
     * letting go of one of two held keys stops both.
     */
    public void keyReleased(int keyCode) {
        this.hero.setActive(false);
        this.hero.setCharging(false);
        this.hero.standUp();
        this.actionHeld = false;
    }
}
