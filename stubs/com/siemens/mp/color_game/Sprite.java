/*
 * Stand-in for the phone maker's game API (no registry serves it), written from this game's
 * callers: frames of one size cut from an image row by row, left to right.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    private final Image image;
    private final int columns;
    private final int frameCount;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    public void setFrame(int frame) {
        if (frame < 0 || frame >= frameCount) {
            throw new IndexOutOfBoundsException("frame " + frame + " of " + frameCount);
        }
        this.frame = frame;
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameSequenceLength() {
        return frameCount;
    }

    public void paint(Graphics g) {
        if (visible) {
            g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height,
                         0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
