package minedex;

import static minedex.Phone.command;
import static minedex.Phone.current;
import static minedex.Phone.pixel;
import static minedex.Phone.tap;
import static minedex.Phone.takePrinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

import unnamed.GameScreen;
import unnamed.SplashCanvas;

/** The title screen's jobs, on the MIDlet as MicroEmulator starts it. */
public class TitleScreenTest {
    /**
     * Colours expected at the probed points; pixel() drops the alpha byte, so these are plain
     * 24-bit RGB values.
     */
    private static final int SPLASH = 0x142878;
    private static final int ABOUT = 0x000096;

    @After
    public void end() throws Exception {
        Phone.stop();
    }

    /**
     * Opens the List, which is shown only after the command is handled; index 0 is sound, 1 vibra
     * and 2 no backgrounds, as the Back test shows.
     */
    private static List options() throws InterruptedException {
        command("Options");
        Phone.await("the options", () -> current() instanceof List);
        return (List) current();
    }

    @Test
    public void startShowsTheSplashWithItsCommandsAndTune() throws Exception {
        Phone.start(true);
        assertTrue(current() instanceof SplashCanvas);
        for (String label : new String[] {"Start Game", "Options", "About", "Exit"}) {
            assertTrue(label, Phone.find(label) != null);
        }
        assertEquals(SPLASH, pixel(50, 60));
        assertTrue(takePrinted().contains("Player: splash started"));
    }

    @Test
    public void aboutShowsTheOverlayUntilAboutAgainOrAnyKey() throws Exception {
        Phone.start(true);
        command("About");
        // About toggles the overlay: the first shows it, the second hides it, and the third shows
        // it again so that a key press (LEFT here) can be seen to hide it too.
        assertEquals(ABOUT, pixel(50, 39));
        command("About");
        assertEquals(SPLASH, pixel(50, 39));
        command("About");
        tap(Phone.code(Canvas.LEFT));
        assertEquals(SPLASH, pixel(50, 39));
    }

    @Test
    public void optionsShowTheValuesAndBackAppliesTheTicks() throws Exception {
        SpriteTest game = Phone.start(true);
        game.backgroundsDisabled = true;
        List list = options();
        assertEquals("Options", list.getTitle());
        assertEquals("No Backgrounds", list.getString(2));
        assertTrue(list.isSelected(0) && list.isSelected(1) && list.isSelected(2));
        takePrinted();
        list.setSelectedIndex(0, false);
        list.setSelectedIndex(2, false);
        command("Back");
        Phone.await("the title", () -> current() instanceof SplashCanvas);
        // Back copies the ticks into the fields: with 0 and 2 cleared, sound and No Backgrounds
        // are off while vibra stays on.
        assertFalse(game.soundEnabled || game.backgroundsDisabled);
        assertTrue(game.vibraEnabled);
        Phone.await("the title tune to stop", () -> takePrinted().contains("Player: splash stopped"));
    }

    /** Exit writes the options; the next start reads them back, through both ways of writing. */
    @Test
    public void exitKeepsTheOptionsForTheNextStart() throws Exception {
        SpriteTest game = Phone.start(true);
        assertTrue("a fresh store keeps the defaults", game.soundEnabled && game.vibraEnabled && !game.backgroundsDisabled);
        // Rows are sound, vibra, no backgrounds; each option takes both values across the two
        // rounds.
        boolean[][] kept = {{false, true, true}, {true, false, false}};
        for (int i = 0; i < kept.length; i++) {
            game.soundEnabled = kept[i][0];
            game.vibraEnabled = kept[i][1];
            game.backgroundsDisabled = kept[i][2];
            command("Exit");
            // Phone.start waits for a SplashCanvas, so the old MIDlet must be gone first or its
            // title could satisfy that wait.
            Phone.await("the MIDlet to end", () -> !(current() instanceof SplashCanvas));
            game = Phone.start(false);
            List list = options();
            for (int option = 0; option < 3; option++) {
                assertEquals("start " + i + ", option " + option, kept[i][option], list.isSelected(option));
            }
            command("Back");
        }
    }

    @Test
    public void theHiddenSequenceStartsAtLevelThreeUntilTheTitleShowsAgain() throws Exception {
        SpriteTest game = Phone.start(true);
        int[] sequence = {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE};
        for (int i = 0; i < sequence.length; i++) {
            tap(Phone.code(sequence[i]));
        }
        // The MIDlet counts levels from 1 and GameScreen from 0, so level 3 here shows as 2 once
        // the game starts.
        assertEquals(3, game.levelIndex);
        command("Start Game");
        Phone.await("the game", () -> current() instanceof GameScreen);
        assertEquals(2, ((GameScreen) current()).levelIndex);
        game.showTitle();
        assertEquals(1, game.levelIndex);
    }

    @Test
    public void aWrongKeyInTheSequenceResetsIt() throws Exception {
        SpriteTest game = Phone.start(true);
        // Each row repeats one key of UP, RIGHT, DOWN, FIRE; the rows run back to back on one
        // title, and after none of them may the start level have changed.
        int[][] wrong = {
            {Canvas.UP, Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE},
            {Canvas.UP, Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE},
            {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE},
        };
        for (int i = 0; i < wrong.length; i++) {
            for (int k = 0; k < wrong[i].length; k++) {
                tap(Phone.code(wrong[i][k]));
            }
            assertEquals(1, game.levelIndex);
        }
    }
}
