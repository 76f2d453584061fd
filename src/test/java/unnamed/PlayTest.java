/*
 * Plays level one with the loop running: keys go through Phone, checks wait on GameScreen fields,
 * HUD cells and probed pixels, and tests that need the hero or level elsewhere freeze the loop,
 * place them with Play's helpers and thaw it. The rules covered are the start screen, walking and
 * scrolling, jump height by hold time, side jumps on keys 1 and 3, blocks and their items, enemy
 * moves, stomps and touches, and moving platforms.
 */
package unnamed;

import static minedex.Phone.await;
import static minedex.Phone.code;
import static minedex.Phone.pixel;
import static minedex.Phone.press;
import static minedex.Phone.release;
import static minedex.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Play.freeze;
import static unnamed.Play.mapX;
import static unnamed.Play.placeHero;
import static unnamed.Play.scrollTo;
import static unnamed.Play.thaw;
import static unnamed.Play.ticks;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import minedex.Phone;
import minedex.SpriteTest;

/** Start Game and the play of a level, on the MIDlet as MicroEmulator starts it. */
public class PlayTest {
    /**
     * Sky colour at the probe with backgrounds on; with No Backgrounds the same point shows
     * 0x00e6e6.
     */
    private static final int SKY = 0x64b4ff;

    @After
    public void end() throws Exception {
        Play.end();
    }

    @Test
    public void startGameShowsLevelOneWithTheHudAndTitle() throws Exception {
        SpriteTest game = Phone.start(true);
        SplashCanvas title = (SplashCanvas) Phone.current();
        GameScreen g = Play.startGame();
        assertTrue("the loading picture", title.loading);
        assertEquals(0, g.levelIndex);
        assertEquals(SKY, pixel(50, 20));
        assertEquals("lives", 3, g.hud.getCell(4, 0));
        await("the time to count down from 180", () -> g.hud.getCell(17, 0) == 2 && g.hud.getCell(18, 0) == 8);
        assertEquals(0, g.banner.getFrame());
        await("the level's title", () -> g.flashTimer > 0);

        game.backgroundsDisabled = true;
        game.showTitle();
        Phone.settle();
        Play.startGame();
        assertEquals(0x00e6e6, pixel(50, 20));
    }

    /** The highest the hero gets (the least y) in a jump with this key held for that long. */
    private static int jump(GameScreen g, int keyCode, int heldMillis) throws Exception {
        // Samples the hero's y every 2 ms while the jump lasts; with 0 ms the key is let go at the
        // first sample, and the last release covers a jump that ended before its time was up.
        int top = g.hero.getY();
        press(keyCode);
        long letGo = System.currentTimeMillis() + heldMillis;
        await("the jump", () -> g.hero.isJumping());
        while (g.hero.isJumping()) {
            if (System.currentTimeMillis() > letGo) {
                release(keyCode);
            }
            top = Math.min(top, g.hero.getY());
            Thread.sleep(2);
        }
        release(keyCode);
        return top;
    }

    @Test
    public void theHeroWalksJumpsAndScrollsTheMapUntilAWall() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        Hero hero = g.hero;
        press(code(Canvas.RIGHT));
        await("the map to scroll", () -> g.level.getX() < 0);
        // The map scrolls instead of the hero once he reaches mid-screen, so he stays between x 41
        // and 47.
        assertTrue("the hero stays mid-screen", hero.getX() > 40 && hero.getX() < 48);
        ticks(g, 60);
        release(code(Canvas.RIGHT));
        int atWall = mapX(hero, g);
        assertTrue("the wall in column 20 stops him at " + atWall, atWall > 140 && atWall < 160);

        int low = jump(g, code(Canvas.UP), 0);
        int high = jump(g, code(Canvas.UP), 300);
        // The tap tops out below y 30, and a 300 ms hold at least 10 pixels higher.
        assertTrue("held longer, higher: " + low + " against " + high, low > 30 && high < low - 10);

        int x = mapX(hero, g);
        // Key codes 49 and 51 are MIDP's 1 and 3 keys: each jumps and sets the facing, left and
        // right.
        int top = jump(g, 49, 150);
        assertEquals(-1, hero.facing);
        assertTrue("1 jumps to the left", top < 48 && mapX(hero, g) < x);
        x = mapX(hero, g);
        jump(g, 51, 150);
        assertEquals(1, hero.facing);
        assertTrue("3 jumps to the right", mapX(hero, g) > x);
    }

    /** Places the hero mid-screen under the block at that column and jumps into it. */
    private static void jumpUnder(GameScreen g, int column) throws Exception {
        freeze(g);
        // Level x 42 - column * 8 with the hero at screen x 40 puts him at map x column * 8 - 2,
        // e.g. 78 under the block at column 10.
        scrollTo(g, 42 - column * 8);
        placeHero(g, 40, 48, false);
        thaw(g);
        jump(g, code(Canvas.UP), 0);
    }

    @Test
    public void coinsAndBlocksGiveWhatTheyHold() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        Hero hero = g.hero;
        press(code(Canvas.RIGHT));
        // Column 7 ends at map x 64, so past 66 all three coins are taken.
        await("the coins in columns 5 to 7", () -> mapX(hero, g) > 66);
        release(code(Canvas.RIGHT));
        assertEquals(3, hero.getCoins());
        await("the HUD's coins", () -> g.hud.getCell(11, 0) == 4);

        // Hidden items are told apart by score: 0 the coin, 1 the growth item, 2 the extra life.
        Enemy coin = Play.item(g, 0);
        jumpUnder(g, 10);
        assertEquals("the block breaks", 18, g.level.getCell(10, 4));
        assertTrue(coin.isVisible());
        assertEquals(4, hero.getCoins());
        int y = coin.getY();
        await("the coin to fly up", () -> coin.getY() < y);

        Enemy growth = Play.item(g, 1);
        jumpUnder(g, 12);
        assertTrue(growth.isVisible());
        await("the growth item", () -> !growth.isVisible());
        assertTrue(hero.isBig());

        Enemy life = Play.item(g, 2);
        jumpUnder(g, 16);
        assertTrue(life.isVisible());
        await("the extra life", () -> !life.isVisible());
        // The extra life raises lives from 2 to 3 and the HUD cell to 4.
        assertEquals(3, g.lives);
        await("the HUD's lives", () -> g.hud.getCell(4, 0) == 4);
    }

    /** Scrolls the frozen level to x and puts the hero standing at that map x, then goes on. */
    private static void moveTo(GameScreen g, int levelX, int heroMapX) throws Exception {
        freeze(g);
        scrollTo(g, levelX);
        placeHero(g, heroMapX + levelX, 48, false);
        thaw(g);
    }

    @Test
    public void enemiesWalkTurnRiseAndFire() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        Enemy flyer = Play.find(g, Flyer.class);
        // The walls in columns 20 and 28 span map x 160 to 167 and 224 to 231, so the Flyer
        // turning right is checked left of 172 and turning left right of 210.
        moveTo(g, -130, 140);
        await("the Flyer to turn at the wall in column 20", () -> flyer.direction == 1 && mapX(flyer, g) < 172);
        await("the Flyer to turn at the wall in column 28", () -> flyer.direction == -1 && mapX(flyer, g) > 210);

        Enemy walker = Play.find(g, Walker.class);
        flyer.onKilled();
        moveTo(g, -190, 192);
        await("the Walker to turn at the wall in column 28", () -> walker.direction == 1);

        Flower flower = (Flower) Play.find(g, Flower.class);
        moveTo(g, -380, 400);
        int low = flower.getY();
        // The Flower rises at least 16 pixels above where it was first seen, then sinks back.
        await("the Flower to rise", () -> flower.getY() <= low - 16);
        await("the Flower to sink", () -> flower.getY() >= low);

        Snake snake = (Snake) Play.find(g, Snake.class);
        moveTo(g, -440, 450);
        await("the Snake's bullet", () -> snake.bullet.moving);
        // The hero at map x 450 stands left of the Snake, so it faces -1.
        assertEquals("the Snake faces the hero", -1, snake.direction);
        int x = snake.bullet.getX();
        await("the bullet to fly to the hero", () -> snake.bullet.getX() < x - 8);
    }

    @Test
    public void landingOnAnEnemyKillsItAndATouchCostsTheProtectionOrALife() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        Hero hero = g.hero;
        Enemy flyer = Play.find(g, Flyer.class);
        freeze(g);
        scrollTo(g, -130);
        // Falling from y 40 just left of the Flyer's x, the hero lands on it: it goes inactive and
        // no longer collides, and he stands.
        placeHero(g, flyer.getX() - 2, 40, true);
        thaw(g);
        await("the stomp", () -> !flyer.active);
        assertFalse(flyer.collidable);
        assertTrue(hero.isStanding());

        Enemy walker = Play.find(g, Walker.class);
        moveTo(g, -190, 192);
        // Being big is the protection: the first touch makes him small with his lives kept at 2,
        // the next costs one.
        hero.setBig(true);
        touch(g, walker);
        await("the touch", () -> !hero.isBig());
        assertEquals("the protection goes, not a life", 2, hero.getLives());
        touch(g, walker);
        await("the next touch to cost a life", () -> !hero.isStanding());
        assertEquals(1, hero.getLives());
    }

    /** Puts the hero, past any growing or shrinking, against the enemy's left side. */
    private static void touch(GameScreen g, Enemy enemy) throws Exception {
        await("the growth to end", () -> !g.hero.animatingGrowth);
        freeze(g);
        placeHero(g, enemy.getX() - 10, 48, false);
        thaw(g);
    }

    @Test
    public void aMovingPlatformCarriesTheHero() throws Exception {
        Phone.start(true);
        GameScreen g = Play.startGame();
        MovingPlatform platform = g.platforms[0];
        freeze(g);
        scrollTo(g, -300);
        // Puts the hero 16 pixels above the platform's top and 4 into it; after 20 ticks he is
        // carried at least 15 pixels and stays at that height.
        placeHero(g, platform.getX() + 4, platform.getY() - 16, false);
        thaw(g);
        int x = mapX(g.hero, g);
        ticks(g, 20);
        assertTrue(g.hero.isOnPlatform());
        assertTrue("carried from " + x + " to " + mapX(g.hero, g), mapX(g.hero, g) >= x + 15);
        assertEquals(platform.getY() - 16, g.hero.getY());
    }
}
