/*
 * Draws a blank grid cell as a square filled in the selection, drag or highlight colour, with a
 * border and no wires, and reports itself as never cleared.
 */
package PresentationLayer.Grid;

import java.awt.Color;
import java.awt.Graphics;

public class GFEmpty extends GridField {
    @Override
    public Color setHighlightColor(double green) {
        // Example: green 1.0 gives (0,255,0) and green 0.5 with COLOR_CONST 220 gives
        // (110,255,110); the stored and the returned colour are equal but separate objects.
        color_highlight = (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
        return (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
    }

    @Override
    public void paint(Graphics g, int x1, int y1, int GC, boolean selected, boolean paint) {
        g.setColor(selected ? COLOR_SELECT : COLOR_NOSELECT);
        if (dragSelected) g.setColor(COLOR_DRAGSELECT);
        if (highlighted) g.setColor(color_highlight);
        g.fillRect(x1, y1, GC, GC);
        g.setColor(COLOR_BORDER);
        g.drawRect(x1, y1, GC, GC);
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    @Override
    public void setHighlightColor() {
        color_highlight = COLOR_HIGHLIGHT;
    }
}
