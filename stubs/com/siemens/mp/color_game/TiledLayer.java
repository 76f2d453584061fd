/*
 * Stand-in for the phone maker's game API (no registry serves it), written from this game's
 * callers: a grid of cells, 0 empty and n the n-th tile cut from the image, counting from 1.
 */
package com.siemens.mp.color_game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledLayer extends Layer {
    private final int[][] cells;
    private final Image image;
    private final int tileWidth;
    private final int tileHeight;
    private final int tilesPerRow;

    public TiledLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) {
        super(columns * tileWidth, rows * tileHeight);
        cells = new int[rows][columns];
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        tilesPerRow = image.getWidth() / tileWidth;
    }

    public void setCell(int col, int row, int tileIndex) {
        cells[row][col] = tileIndex;
    }

    public int getCell(int col, int row) {
        return cells[row][col];
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        // Only the columns inside the clip are drawn.
        int first = Math.max(0, (g.getClipX() - x) / tileWidth);
        int last = Math.min(cells[0].length, (g.getClipX() + g.getClipWidth() - x) / tileWidth + 1);
        for (int row = 0; row < cells.length; row++) {
            for (int col = first; col < last; col++) {
                int tile = cells[row][col] - 1;
                if (tile >= 0) {
                    g.drawRegion(image, (tile % tilesPerRow) * tileWidth, (tile / tilesPerRow) * tileHeight,
                                 tileWidth, tileHeight, 0, x + col * tileWidth, y + row * tileHeight,
                                 Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
