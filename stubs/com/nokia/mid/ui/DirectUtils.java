/*
 * Stand-in for the phone's Nokia UI API class com.nokia.mid.ui.DirectUtils, which no registry
 * serves. MIDP 2.0 mutable images are opaque, so the alpha of the colour is not kept.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }

    // a mutable image filled with the colour
    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(argb);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
