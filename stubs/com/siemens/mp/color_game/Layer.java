/*
 * Stand-in for the phone maker's game API (no registry serves it), written from this game's
 * callers: a drawable rectangle with a position and a visibility flag.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Graphics;

public abstract class Layer {
    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    protected Layer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract void paint(Graphics g);
}
