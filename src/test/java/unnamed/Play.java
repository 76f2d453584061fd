package unnamed;

import static minedex.Phone.await;

/**
 * Test helper for a running level: holds the game loop between ticks, places the hero and scrolls
 * the level as the loop does while the hero walks at mid-screen.
 */
final class Play {
    private Play() {
    }

    private static GameScreen last;

    /** Starts a game from the title, as its Start Game command does, and waits for the loop. */
    static GameScreen startGame() throws Exception {
        minedex.Phone.command("Start Game");
        await("the game screen", () -> minedex.Phone.current() instanceof GameScreen);
        last = (GameScreen) minedex.Phone.current();
        ticks(last, 2);
        return last;
    }

    /** Ends the last game's loop, which sleeps a tick at a time while running, and its MIDlet. */
    static void end() throws Exception {
        // Only a game started through startGame has a loop to end.
        if (last != null) {
            last.thread.interrupt();
            // A loop stopped by freeze is set running again so it reaches its sleep, which the
            // interrupt ends.
            last.running = true;
            // The 5-second bound keeps a loop that does not stop from hanging the suite.
            last.thread.join(5000);
            last = null;
        }
        minedex.Phone.stop();
    }

    /** Waits until the loop has run n more ticks with the hero standing. */
    static void ticks(GameScreen g, int n) throws Exception {
        // timeLeft drops by timeStep on each tick, so n ticks are done once it falls n steps below
        // its value now.
        int end = g.timeLeft - n * g.timeStep;
        await(n + " ticks", () -> g.timeLeft <= end);
    }

    static void freeze(GameScreen g) throws Exception {
        g.running = false;
        // This gives a tick already under way time to finish before the caller changes positions.
        Thread.sleep(100);
    }

    static void thaw(GameScreen g) {
        g.running = true;
    }

    static int mapX(com.siemens.mp.color_game.Layer layer, GameScreen g) {
        // The level's x is 0 or less once scrolled. With the level at -130, a layer at screen x 40
        // is at map x 170.
        return layer.getX() - g.level.getX();
    }

    /** Scrolls the frozen level to x, moving the sprites the loop keeps off the layers too. */
    static void scrollTo(GameScreen g, int x) {
        int dx = x - g.level.getX();
        g.scrollView(dx);
        for (int i = 0; i < g.spriteCount; i++) {
            // The sprites kept off the layers are moved along with the level so they stay over
            // their map places. Those with a score of 10 or more are left where they are.
            if (!g.sprites[i].inLayers && g.sprites[i].getScore() < 10) {
                g.sprites[i].move(dx, 0);
            }
        }
    }

    /** Puts the frozen hero at screen x, standing or falling from y. */
    static void placeHero(GameScreen g, int x, int y, boolean falling) {
        Hero hero = g.hero;
        hero.posX = x;
        hero.posY = y;
        // groundY and both fall flags are set together with the position so the next tick starts
        // from a consistent state.
        hero.groundY = y;
        hero.jumping = falling;
        hero.fallingStraight = falling;
        hero.setPosition(x, y);
    }

    static Enemy find(GameScreen g, Class kind) {
        for (int i = 0; i < g.spriteCount; i++) {
            if (kind.isInstance(g.sprites[i])) {
                return g.sprites[i];
            }
        }
        // An AssertionError instead of null, so a missing sprite fails the test where it is looked
        // for.
        throw new AssertionError("no " + kind);
    }

    /** The hidden item with this score. */
    static Enemy item(GameScreen g, int score) {
        for (int i = 0; i < g.spriteCount; i++) {
            if (g.sprites[i] instanceof Goodie && g.sprites[i].getScore() == score) {
                return g.sprites[i];
            }
        }
        throw new AssertionError("no item " + score);
    }
}
