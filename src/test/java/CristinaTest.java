/*
 * Starts the cristina MIDlet in a headless MicroEmulator before each test and destroys it after.
 * Each test drives the running canvas with key codes and pause-menu choices, then compares single
 * pixels of its back buffer with the top-left pixel of the game's PNG resources. Key presses call
 * the canvas handlers directly on the test thread, but screen changes go through the host's
 * display, so shown() polls until the expected screen is current. The tests rely on a 176 by 220
 * buffer and on the highlight starting on the first of five categories.
 */
import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the cristina MIDlet in MicroEmulator, in-process, drives its canvas
 * through its own key handlers and reads what it composed into its back buffer.
 * Each layer is sampled on the top row, left of the smaller layers drawn over it.
 */
public class CristinaTest {
    /**
     * X positions on row 2 where each clothing layer is read; an empty layer lets whatever lies
     * below show through at that column.
     */
    static final int SHOES = 67, BOTTOM = 77, TOP = 87, HAIR = 107, ACCESSORY = 137;

    cristina midlet;
    MIDletAccess host;

    @Before
    public void start() throws Exception {
        // The cast below and the static reads of cristina.c only work if the emulator loads
        // cristina through the same class loader as this test.
        Headless.main(new String[] {"--usesystemclassloader", "cristina"});
        midlet = (cristina) MIDletBridge.getCurrentMIDlet();
        host = MIDletBridge.getMIDletAccess(midlet);
        // Polls for at most 200 × 20 ms, about 4 s, and stops early once the game timer thread is
        // alive, so tests start with the game running.
        for (int i = 0; i < 200 && (cristina.c.gameTimer == null || !cristina.c.gameTimer.isAlive()); i++) Thread.sleep(20);
    }

    @After
    public void stop() throws Exception {
        // The exit and destroy tests have already destroyed the MIDlet, so it is destroyed here
        // only if it is still current.
        if (MIDletBridge.getCurrentMIDlet() == midlet) host.destroyApp(true);
    }

    static int rgb(Image image, int x, int y) {
        int[] p = new int[1];
        image.getRGB(p, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so colours compare equal whatever their transparency.
        return p[0] & 0xFFFFFF;
    }

    static int colour(String name) throws IOException {
        return rgb(Image.createImage("/" + name + ".png"), 0, 0);
    }

    static int px(cnv k, int x, int y) {
        return rgb(k.back, x, y);
    }

    static int px(int x) {
        return px(cristina.c, x, 2);
    }

    static void press(cnv k, int keyCode) {
        // Calls the handlers directly rather than through the host's event queue, so the buffer is
        // read only after the handlers return.
        k.keyPressed(keyCode);
        k.keyReleased(keyCode);
    }

    static void press(int... keyCodes) {
        for (int keyCode : keyCodes) press(cristina.c, keyCode);
    }

    static int game(int action) {
        // Turns a game action into this canvas's key code, so the game-action path is tested as
        // well as the number keys.
        return cristina.c.getKeyCode(action);
    }

    /** Asserts which of the five category buttons is highlighted. */
    static void assertHighlighted(cnv k, int selected) throws IOException {
        String[] names = {"accessory", "hair", "top", "bottom", "shoe"};
        // Buttons are read at x 20 and y = 220 / 6 × (i + 1); integer division gives 36, so y is
        // 36, 72, 108, 144 and 180.
        for (int i = 0; i < 5; i++)
            assertEquals(names[i], colour(names[i] + (i == selected ? "_over" : "")), px(k, 20, 220 / 6 * (i + 1)));
    }

    /** Waits for the host's event queue to show a screen of the given kind. */
    Object shown(Class<?> kind) throws InterruptedException {
        // Waits at most 100 × 20 ms and then returns whatever is current, so a wrong screen fails
        // the caller's assertion rather than this loop.
        for (int i = 0; i < 100 && !kind.isInstance(Display.getDisplay(midlet).getCurrent()); i++) Thread.sleep(20);
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Picks a choice of the pause menu as the host delivers it. */
    void choose(int index) throws InterruptedException {
        List menu = (List) shown(List.class);
        menu.setSelectedIndex(index, true);
        // The pause menu's listener switches on the selected index: 0 shows the canvas, 1 calls
        // reset() and then shows it, and 2 calls destroyJBApp.
        host.getDisplayAccess().commandAction(List.SELECT_COMMAND, menu);
    }

    @Test
    public void startShowsTheDressingScreenWithItemOneOfEveryCategory() throws Exception {
        assertSame(cristina.c, shown(cnv.class));
        assertTrue(cristina.c.gameTimer.isAlive());
        // A freshly built cnv, never shown, holds the acilis image at (88, 110).
        assertEquals(colour("acilis"), px(new cnv(), 88, 110));
        assertEquals(220, cristina.c.back.getHeight());
        assertEquals(0x353535, px(2));
        assertEquals(colour("back"), px(45));
        assertEquals(colour("body"), px(57));
        assertHighlighted(cristina.c, 0);
        assertEquals(colour("ayak2"), px(SHOES));
        assertEquals(colour("alt2"), px(BOTTOM));
        assertEquals(colour("ust2"), px(TOP));
        assertEquals(colour("sac2"), px(HAIR));
        assertEquals(colour("aksesuar2"), px(ACCESSORY));
        assertEquals(colour("menu"), px(cristina.c, 160, 210));
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrapRound() throws Exception {
        press(Canvas.KEY_NUM8);
        assertHighlighted(cristina.c, 1);
        // From 1 the first 2 goes up to 0 and the second wraps to 4; DOWN then wraps from 4 to 0,
        // and UP twice goes 0, 4, 3.
        press(Canvas.KEY_NUM2, Canvas.KEY_NUM2);
        assertHighlighted(cristina.c, 4);
        press(game(Canvas.DOWN));
        assertHighlighted(cristina.c, 0);
        press(game(Canvas.UP), game(Canvas.UP));
        assertHighlighted(cristina.c, 3);
    }

    @Test
    public void nextItemGoesPastTheLastToNothingThenTheFirst() throws Exception {
        press(Canvas.KEY_NUM6);
        assertEquals(colour("aksesuar3"), px(ACCESSORY));
        // Moving past aksesuar3 leaves no accessory, so the hair layer shows at this column.
        press(Canvas.KEY_NUM5);
        assertEquals(colour("sac2"), px(ACCESSORY));
        press(game(Canvas.RIGHT));
        assertEquals(colour("aksesuar1"), px(ACCESSORY));
        press(game(Canvas.FIRE));
        assertEquals(colour("aksesuar2"), px(ACCESSORY));
    }

    @Test
    public void previousItemGoesFromNothingToTheLast() throws Exception {
        // Four 8s move the highlight to shoes (index 4), and 4 steps back from ayak2 to ayak1.
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM4);
        assertEquals(colour("ayak1"), px(SHOES));
        press(game(Canvas.LEFT));
        assertEquals(colour("body"), px(SHOES));
        press(Canvas.KEY_NUM4);
        assertEquals(colour("ayak4"), px(SHOES));
    }

    @Test
    public void aDressHidesTheBottom() throws Exception {
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        assertEquals(colour("ust5"), px(TOP));
        assertEquals(colour("alt2"), px(BOTTOM));
        // Here the dress replaces the top, and the bottom layer is no longer drawn, so the shoes
        // show at the BOTTOM column.
        press(Canvas.KEY_NUM6);
        assertEquals(colour("elbise1"), px(TOP));
        assertEquals(colour("ayak2"), px(BOTTOM));
        press(Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        assertEquals(colour("alt2"), px(TOP));
    }

    @Test
    public void otherKeysChangeNothingAndAKeyLeavesTheSplash() throws Exception {
        int[] before = new int[176 * 220], after = new int[176 * 220];
        cristina.c.back.getRGB(before, 0, 176, 0, 0, 176, 220);
        press(Canvas.KEY_NUM0, Canvas.KEY_POUND, Canvas.KEY_NUM1);
        cristina.c.back.getRGB(after, 0, 176, 0, 0, 176, 220);
        assertArrayEquals(before, after);

        cnv splash = new cnv();
        // Without ld() the canvas keeps the splash, and the first key only leaves it; the
        // highlight stays at 0 until the second 8.
        splash.ld();
        press(splash, Canvas.KEY_NUM8);
        assertEquals(colour("body"), px(splash, 57, 2));
        assertHighlighted(splash, 0);
        press(splash, Canvas.KEY_NUM8);
        assertHighlighted(splash, 1);
    }

    @Test
    public void thePauseCommandAndTheStarKeyOpenThePauseMenu() throws Exception {
        host.getDisplayAccess().commandAction(cristina.pauseCommand, cristina.c);
        assertTrue(shown(List.class) instanceof List);
        Display.getDisplay(midlet).setCurrent(cristina.c);
        shown(cnv.class);
        press(Canvas.KEY_STAR);
        assertTrue(shown(List.class) instanceof List);
    }

    @Test
    public void resumeBringsBackTheGameAsItWas() throws Exception {
        press(Canvas.KEY_NUM6, Canvas.KEY_STAR);
        choose(0);
        assertSame(cristina.c, shown(cnv.class));
        assertEquals(colour("aksesuar3"), px(ACCESSORY));
    }

    @Test
    public void resetPutsBackItemOneOfEveryCategory() throws Exception {
        // Accessory goes to aksesuar3, hair steps back, 2 and 2 wrap the highlight round to shoes,
        // and 6 advances them, so all three differ from the start before the reset.
        press(Canvas.KEY_NUM6, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM6, Canvas.KEY_STAR);
        choose(1);
        assertSame(cristina.c, shown(cnv.class));
        assertEquals(colour("aksesuar2"), px(ACCESSORY));
        assertEquals(colour("sac2"), px(HAIR));
        assertEquals(colour("ayak2"), px(SHOES));
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        press(Canvas.KEY_STAR);
        choose(2);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void theHostsPauseResumeAndDestroyReachTheGame() throws Exception {
        cnv game = cristina.c;
        press(Canvas.KEY_NUM6);
        host.pauseApp();
        // The canvas is already set, so JBMIDlet.startApp calls resumeJBApp instead of building a
        // new canvas and starting another thread.
        host.startApp();
        assertSame(game, cristina.c);
        assertEquals(colour("aksesuar3"), px(ACCESSORY));
        host.destroyApp(true);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
