package unnamed;

import static minedex.Phone.await;
import static minedex.Phone.code;
import static minedex.Phone.pixel;
import static minedex.Phone.press;
import static minedex.Phone.tap;
import static minedex.Phone.takePrinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Play.freeze;
import static unnamed.Play.placeHero;
import static unnamed.Play.scrollTo;
import static unnamed.Play.thaw;
import static unnamed.Play.ticks;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import minedex.Phone;
import minedex.SpriteTest;

/** The game's course: lives, game over, the pipe to the next level, pause and the title. */
public class CourseTest {
    private static final int SOON = 0x5a0078;

    @After
    public void end() throws Exception {
        Play.end();
    }

    /** Waits for the death fall and the level to start again. */
    private static Hero restart(GameScreen g, Hero dead) throws Exception {
        // The dead hero first leaves his feet; the level's restart then puts a new Hero into
        // g.hero, which is returned so a later death can be waited for against it.
        await("the death", () -> !dead.isStanding());
        await("the level to start again", () -> g.hero != dead);
        return g.hero;
    }

    @Test
    public void theTimeOrAPitCostsALifeAndTheLevelStartsAgain() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        takePrinted();
        g.timeLeft = 30;
        Hero hero = restart(g, g.hero);
        assertTrue(takePrinted().contains("Player: die started"));
        assertEquals(1, g.lives);
        // The HUD's lives cell reads one more than lives here: 2 for 1, and 1 for 0 below.
        await("the HUD's lives", () -> g.hud.getCell(4, 0) == 2);
        assertEquals(0, g.levelIndex);
        // The restart refills the time to 1800; the delta allows for the ticks run before the
        // check.
        assertEquals(1800, g.timeLeft, 30);

        // Column 41 is in the pit.
        freeze(g);
        // Level x -300 with the hero at screen x 30 puts him at map x 330, column 41.
        scrollTo(g, -300);
        placeHero(g, 330 - 300, 48, false);
        thaw(g);
        restart(g, hero);
        assertEquals(0, g.lives);
        await("the HUD's lives", () -> g.hud.getCell(4, 0) == 1);

        // A fall already past y 57 when the hero's update starts costs one life too.
        freeze(g);
        scrollTo(g, -300);
        placeHero(g, 330 - 300, 58, false);
        thaw(g);
        await("the game over", () -> g.gameOver);
        assertEquals(-1, g.lives);
    }

    @Test
    public void losingALifeWithNoneLeftEndsTheGame() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        g.lives = 0;
        g.hero.setLives(0);
        g.timeLeft = 30;
        await("the game over", () -> g.gameOver);
        assertFalse(g.running);
        assertEquals(0, pixel(50, 70));
        assertEquals(g.banner.getFrameSequenceLength() - 3, g.banner.getFrame());
        int time = g.timeLeft;
        Thread.sleep(200);
        assertEquals("play stops", time, g.timeLeft);
    }

    /** Puts the hero on the pipe's top and pushes him in with DOWN. */
    private static void enterPipe(GameScreen g) throws Exception {
        // Scrolling to 40 - column * 8 brings the pipe's column to screen x 40, where the hero is
        // put: for column 80 the level goes to -600 and he stands at map x 640.
        int column = g.levelIndex == 0 ? 80 : 84;
        freeze(g);
        scrollTo(g, 40 - column * 8);
        placeHero(g, 40, 40, false);
        thaw(g);
        tap(code(Canvas.DOWN));
    }

    @Test
    public void thePipeLeadsToTheNextLevelKeepingCoinsAndLives() throws Exception {
        SpriteTest game = Phone.start(true);
        GameScreen g = Play.startGame();
        g.hero.coins = 7;
        g.lives = 3;
        g.hero.setLives(3);
        takePrinted();
        enterPipe(g);
        assertTrue(g.hero.isPushed());
        await("the win tune", () -> Phone.printed.toString().contains("Player: win started"));
        ticks(g, 3);
        // Once the pipe is entered the remaining time counts down in steps of 20.
        assertEquals("the time runs down", 20, g.timeStep);
        await("level 2", () -> g.levelIndex == 1 && g.running);
        assertEquals(7, g.hero.getCoins());
        assertEquals(3, g.lives);

        game.showTitle();
        Phone.settle();
        for (int key : new int[] {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE}) {
            tap(code(key));
        }
        // The asserts on g show the next Start Game reuses the same GameScreen, here starting at
        // level index 2 after the hidden sequence.
        Play.startGame();
        assertEquals(2, g.levelIndex);
        enterPipe(g);
        await("the end of level 3", () -> g.levelWon && !g.running);
        assertEquals(SOON, pixel(50, 40));
    }

    @Test
    public void zeroPausesAndGoesOn() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        takePrinted();
        // 48 is the MIDP key code of the 0 key.
        tap(48);
        assertTrue(g.paused);
        assertTrue(takePrinted().contains("Player: level1 stopped"));
        assertEquals("the pause banner", 0xf0f0f0, pixel(50, 30));
        assertEquals(g.banner.getFrameSequenceLength() - 1, g.banner.getFrame());
        int time = g.timeLeft;
        Thread.sleep(200);
        assertEquals(time, g.timeLeft);
        tap(48);
        assertTrue(takePrinted().contains("Player: level1 started"));
        ticks(g, 3);
        assertFalse(g.paused);
    }

    /** The first game is left paused with Sound off; Sound is turned on before the next. */
    @Test
    public void theEndKeyLeavesForTheTitleAndANewGameStartsAfresh() throws Exception {
        SpriteTest game = Phone.start(true);
        game.soundEnabled = false;
        GameScreen g = Play.startGame();
        g.hero.coins = 5;
        g.lives = 4;
        tap(48);
        // The key with code -12 leaves for the title even while paused.
        press(-12);
        await("the title", () -> Phone.current() instanceof SplashCanvas);
        assertFalse(g.running);
        assertEquals(1, game.levelIndex);

        game.soundEnabled = true;
        takePrinted();
        // The new game starts from level index 0 with no coins and 2 lives, whatever the last game
        // left in the fields.
        Play.startGame();
        assertEquals(0, g.levelIndex);
        assertEquals(0, g.hero.getCoins());
        assertEquals(2, g.lives);
        assertTrue(g.running && !g.paused);
        assertTrue(takePrinted().contains("Player: level1 started"));
        press(-12);
        assertTrue(takePrinted().contains("Player: level1 stopped"));
    }

    /** Takes the item that makes the hero big, then is hit by the Flower, with the vibra on or off. */
    private static String vibraLines(boolean vibra) throws Exception {
        SpriteTest game = Phone.start(true);
        game.vibraEnabled = vibra;
        GameScreen g = Play.startGame();
        // Score 1 marks the item that makes the hero big; it is shown and the hero put just left
        // of and above it so he takes it.
        Enemy item = Play.item(g, 1);
        freeze(g);
        item.setVisible(true);
        placeHero(g, item.getX() - 4, item.getY() - 8, false);
        takePrinted();
        thaw(g);
        await("the growth item", () -> g.hero.isBig());
        // Small again, the hero loses a life to the Flower's touch, so restart() can wait for his
        // death.
        g.hero.setBig(false);
        await("the growth to end", () -> !g.hero.animatingGrowth);
        Enemy flower = Play.find(g, Flower.class);
        freeze(g);
        // Moves the level by 40 minus the Flower's screen x; the hero is then put 10 pixels left
        // of where the Flower is after the scroll.
        scrollTo(g, 40 - flower.getX() + g.level.getX());
        placeHero(g, flower.getX() - 10, 48, false);
        thaw(g);
        restart(g, g.hero);
        return takePrinted();
    }

    @Test
    public void theVibraRunsOnlyWhenItIsOn() throws Exception {
        String on = vibraLines(true);
        assertTrue(on, on.contains("Vibrator: on for 80 ms") && on.contains("Vibrator: on for 150 ms"));
        // Each call starts a new MIDlet, so the first is ended here and @After ends the second.
        Play.end();
        assertFalse(vibraLines(false).contains("Vibrator"));
    }
}
