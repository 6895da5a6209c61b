/*
 * Replacement of the JarBull game framework's JBGameCanvas, which is not
 * published: a small working stand-in written from what the game calls.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas: key events reach keyPressed/keyReleased, and the
 * framework runs the game's run() on a thread of its own.
 */
public abstract class JBGameCanvas extends GameCanvas implements Runnable {

    protected JBGameCanvas() {
        super(false);
    }

    /** Puts the game back to its initial state; called by the pause menu. */
    public abstract void reset();
}
