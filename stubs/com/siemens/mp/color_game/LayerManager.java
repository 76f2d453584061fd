/*
 * Stand-in for the phone maker's game API (no registry serves it), written from this game's
 * callers: an ordered list of layers, index 0 drawn in front.
 */
package com.siemens.mp.color_game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayerManager {
    private final Vector layers = new Vector();

    public void append(Layer layer) {
        layers.removeElement(layer);
        layers.addElement(layer);
    }

    public void insert(Layer layer, int index) {
        layers.removeElement(layer);
        layers.insertElementAt(layer, index);
    }

    public void remove(Layer layer) {
        layers.removeElement(layer);
    }

    public int getSize() {
        return layers.size();
    }

    public Layer getLayerAt(int index) {
        return (Layer) layers.elementAt(index);
    }

    public void paint(Graphics g, int x, int y) {
        g.translate(x, y);
        for (int i = layers.size() - 1; i >= 0; i--) {
            getLayerAt(i).paint(g);
        }
        g.translate(-x, -y);
    }
}
