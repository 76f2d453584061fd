package minedex;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts the game in MicroEmulator headless on the phone stand-in, as the README's
 * start command does, with the record store kept in files under target/phone-home, and works its
 * screens through the emulator's display: commands, keys and the painted screen. What the vibra
 * and sound stand-ins print is kept in {@link #printed}.
 */
public final class Phone {
    /**
     * Static, so it collects everything printed by every test in the JVM.
     */
    public static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        // Runs before any start, so the emulator's files land under target/phone-home and
        // start(true) can wipe them.
        System.setProperty("user.home", new File("target/phone-home").getAbsolutePath());
        // Autoflush, so each println reaches printed at once.
        System.setOut(new PrintStream(printed, true));
    }

    private Phone() {
    }

    /** Starts the MIDlet anew; the record store is kept between starts unless wiped first. */
    public static SpriteTest start(boolean wipeStore) throws Exception {
        if (wipeStore) {
            delete(new File(System.getProperty("user.home"), ".microemulator"));
        }
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                                    "--device", "siemens/device.xml", "minedex.SpriteTest"});
        // The MIDlet is not returned until its title screen shows.
        await("the title screen", () -> current() instanceof unnamed.SplashCanvas);
        return (SpriteTest) MIDletBridge.getCurrentMIDlet();
    }

    private static void delete(File file) {
        // listFiles gives null for a plain or missing file; contents go first because File.delete
        // fails on a non-empty directory.
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        file.delete();
    }

    /** Ends the MIDlet as the phone does, through its destroyApp. */
    public static void stop() throws Exception {
        MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    /** Runs the command with this label on the current screen, once shown, as its soft key would. */
    public static void command(String label) throws InterruptedException {
        await("the command " + label, () -> find(label) != null);
        display().commandAction(find(label), current());
        settle();
    }

    public static Command find(String label) {
        Enumeration e = display().getCurrentUI().getCommandsUI().elements();
        while (e.hasMoreElements()) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    /** The phone's key code for a game action on the current canvas. */
    public static int code(int gameAction) {
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        settle();
    }

    public static void release(int keyCode) {
        display().keyReleased(keyCode);
        settle();
    }

    /** Waits until the display has handled what was sent to it before. */
    public static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch falls once they are
        // handled; 10 seconds without it fails.
        display().getDisplay().callSerially(done::countDown);
        try {
            assertTrue("the display answers", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and lets go of a key. */
    public static void tap(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    /** The current screen as the phone paints it. */
    public static int[] screen() {
        // 101 by 80 is the screen size these tests sample.
        Image image = Image.createImage(101, 80);
        display().paint(image.getGraphics());
        int[] rgb = new int[101 * 80];
        image.getRGB(rgb, 0, 101, 0, 0, 101, 80);
        return rgb;
    }

    public static int pixel(int x, int y) {
        // Row-major: y times 101 plus x; the mask drops alpha.
        return screen()[y * 101 + x] & 0xffffff;
    }

    /** What the stand-ins printed since the last call. */
    public static String takePrinted() {
        // ByteArrayOutputStream locks itself on write, so holding its lock keeps a print from
        // landing between the read and the reset and being lost.
        synchronized (printed) {
            String text = printed.toString();
            printed.reset();
            return text;
        }
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails once 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
