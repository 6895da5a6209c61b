/*
 * Replacement of the JarBull game framework's JBMIDlet, which is not
 * published: a small working stand-in written from what the game calls.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet that hands the host's life cycle on to the game's hooks, shows
 * the game's canvas and runs it, and offers a pause menu.
 */
public abstract class JBMIDlet extends MIDlet {

    /** The game's canvas, set by startJBApp. */
    protected JBGameCanvas jbGameCanvas;

    protected abstract void startJBApp(String parameters);

    protected abstract void pauseJBApp(String parameters);

    protected abstract void resumeJBApp(String parameters);

    protected abstract void destroyJBApp(boolean uncond, String parameters);

    protected void startApp() {
        if (jbGameCanvas != null) {
            resumeJBApp(null);
            return;
        }
        startJBApp(null);
        Display.getDisplay(this).setCurrent(jbGameCanvas);
        new Thread(jbGameCanvas).start();
    }

    protected void pauseApp() {
        pauseJBApp(null);
    }

    protected void destroyApp(boolean unconditional) {
        destroyJBApp(unconditional, null);
    }

    /** Shows the pause menu: resume, reset or exit. */
    public void openPauseMenu() {
        List menu = new List("Paused", List.IMPLICIT, new String[] {"Resume", "Reset", "Exit"}, null);
        menu.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                switch (((List) d).getSelectedIndex()) {
                case 1:
                    jbGameCanvas.reset();
                    // then shows the game again, as resume does
                case 0:
                    Display.getDisplay(JBMIDlet.this).setCurrent(jbGameCanvas);
                    break;
                case 2:
                    destroyJBApp(true, null);
                    break;
                }
            }
        });
        Display.getDisplay(this).setCurrent(menu);
    }
}
