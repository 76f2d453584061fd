/*
 * Stand-in for the phone maker's game API (no registry serves it), written from this game's
 * callers: a Canvas that the game paints itself.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {
    protected GameCanvas(boolean suppressKeyEvents) {
    }
}
