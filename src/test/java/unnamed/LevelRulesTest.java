/*
 * Checks map and sprite rules on GameScreens built directly, with images loaded and a level
 * started but no loop running, so each step is one direct call and nothing depends on timing. One
 * MIDlet, started once for the class on a wiped store, is what each GameScreen is built on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import minedex.Phone;

/**
 * The rules that play rests on, on a level that GameScreen sets up without starting its loop,
 * stepped here one call at a time.
 */
public class LevelRulesTest {
    private static minedex.SpriteTest game;

    @BeforeClass
    public static void boot() throws Exception {
        game = Phone.start(true);
    }

    private static GameScreen level(int number) {
        GameScreen g = new GameScreen(game);
        g.loadImages();
        g.startLevel(number);
        return g;
    }

    @Test
    public void theFloorRowIsAboveTheFirstSolidCellAndTheHeightCountsFromTheBottom() {
        LevelMap map = level(1).level;
        // Column 10 read from row 0 meets the block at row 4 and gives 3, and from row 5 meets the
        // ground at row 8 and gives 7; row -4 is read from row 0; pit column 42 has no solid cell
        // and gives ROWS; at column 95 row 3 is itself solid, so the answer 2 lies above the row
        // asked.
        int[][] floors = {
            // column, row asked, floor row
            {2, 0, 7}, {10, 0, 3}, {10, 5, 7}, {20, -4, 6}, {42, 0, 10}, {95, 3, 2},
        };
        for (int i = 0; i < floors.length; i++) {
            assertEquals("column " + floors[i][0] + " from row " + floors[i][1],
                         floors[i][2], map.findFloorRow(floors[i][0], floors[i][1]));
        }
        // Heights agree with the floors: column 20 has 3 solid cells, rows 7 to 9, under its floor
        // row 6, and column 95 is solid from top to bottom.
        int[][] heights = {{2, 2}, {10, 2}, {20, 3}, {42, 0}, {95, 10}};
        for (int i = 0; i < heights.length; i++) {
            assertEquals("column " + heights[i][0], heights[i][1], map.getColumnHeight(heights[i][0]));
        }
    }

    @Test
    public void aBlockHitFromBelowBreaksInto18AndRevealsWhatItHides() {
        GameScreen g = level(1);
        // Tile 13 is solid, so column 3 gets a block that getSpawnType reports as hiding nothing,
        // the -1 case.
        g.level.setCell(3, 4, 13);
        // column, what getSpawnType tells of it (-1 nothing), the coins after
        int[][] blocks = {{3, -1, 0}, {10, 0, 1}, {12, 1, 1}, {16, 2, 1}};
        for (int i = 0; i < blocks.length; i++) {
            int column = blocks[i][0];
            Hero hero = g.hero;
            // Starts the hero 2 pixels left of the block's left edge, e.g. x 78 for column 10.
            hero.posX = column * 8 - 2;
            hero.setPosition(hero.posX, hero.posY);
            hero.setJumping(true);
            for (int tick = 0; tick < 20 && hero.isJumping(); tick++) {
                hero.updatePhysics(1);
            }
            assertEquals("column " + column, 18, g.level.getCell(column, 4));
            assertEquals(blocks[i][1], g.levelData.getSpawnType(column, 4));
            // Blocks are hit left to right, so the items in columns up to this one are shown and
            // those further right still hidden.
            for (int s = 0; s < g.spriteCount; s++) {
                if (g.sprites[s] instanceof Goodie) {
                    Enemy item = g.sprites[s];
                    assertEquals("column " + column + ", item " + item.getScore(),
                                 item.getColumn() <= column, item.isVisible());
                }
            }
            assertEquals(blocks[i][2], hero.getCoins());
        }
    }

    @Test
    public void theSnakeFacesTheHeroAndRelaunchesItsBulletFromWhereItStarted() {
        GameScreen g = level(1);
        Snake snake = (Snake) Play.find(g, Snake.class);
        Bullet bullet = snake.bullet;
        assertFalse(bullet.isVisible());
        int home = bullet.getX();
        for (int launch = 0; launch < 2; launch++) {
            for (int tick = 0; tick < 31; tick++) {
                snake.updateFrame();
            }
            assertTrue(bullet.isVisible() && bullet.moving);
            // Each relaunch puts the bullet at its start plus the map's x, so after the map moves
            // by -40 it appears 40 pixels further left too.
            assertEquals(home + g.level.getX(), bullet.getX());
            bullet.updateFrame();
            // One frame moves it 4 pixels in the Snake's direction, -1 with the hero to its left.
            assertEquals("it flies to the hero", home + g.level.getX() - 4, bullet.getX());
            g.level.move(-40, 0);
            snake.move(-40, 0);
        }
        g.hero.setPosition(snake.getX() + 20, g.hero.getY());
        for (int tick = 0; tick < 31; tick++) {
            snake.updateFrame();
        }
        assertEquals(1, snake.direction);
        bullet.updateFrame();
        assertEquals(home + g.level.getX() + 4, bullet.getX());
    }

    @Test
    public void aPlatformMovingUpAndDownLeavesNoTilesBehind() {
        GameScreen g = level(1);
        // Over the pit, from row 3 down to row 5 and back.
        MovingPlatform platform = new MovingPlatform(g.movingImage, g.level, 42, 3, 16, 1);
        for (int tick = 0; tick < 40; tick++) {
            platform.moveAndUpdateTiles();
            for (int row = 2; row < 8; row++) {
                assertEquals("row " + row + " with the platform at y " + platform.getY(),
                             row == platform.getY() / 8 ? 23 : 0, g.level.getCell(43, row));
            }
        }
    }

    @Test
    public void aWalkerTurnsWhereTheFloorAheadDrops() {
        GameScreen g = level(1);
        Enemy walker = Play.find(g, Walker.class);
        // The pit starts at column 40; the Walker stands on row 7.
        int[][] cases = {{300, 1, 1}, {312, 1, -1}, {376, -1, 1}, {250, -1, -1}};
        for (int i = 0; i < cases.length; i++) {
            walker.setPosition(cases[i][0], walker.getY());
            walker.direction = cases[i][1];
            walker.updateFrame();
            assertEquals("at " + cases[i][0], cases[i][2], walker.direction);
        }
    }

    @Test
    public void downOnThePipesTopPushesTheHeroIn() {
        // x on the map, big, then the x after DOWN and whether he is pushed in
        int[][] cases = {{640, 0, 641, 1}, {648, 0, 642, 1}, {600, 0, 600, 0}, {600, 1, 600, 0}};
        for (int i = 0; i < cases.length; i++) {
            GameScreen g = level(1);
            Hero hero = g.hero;
            hero.posX = cases[i][0];
            hero.posY = g.level.findFloorRow(cases[i][0] / 8, 0) * 8 - 8;
            hero.big = cases[i][1] == 1;
            hero.checkPushes();
            assertEquals("at " + cases[i][0], cases[i][2], hero.getX());
            assertEquals(cases[i][3] == 1, hero.isPushed());
            assertEquals(cases[i][1] == 1, hero.crouching);
        }
    }
}
