/*
 * Stands for a grid position with no field: it paints nothing, has no highlight colour (null from
 * setHighlightColor(double)) and is never cleared.
 */
package PresentationLayer.Grid;

import java.awt.Color;
import java.awt.Graphics;

public class GFNone extends GridField {
    @Override
    public void paint(Graphics g, int xs, int ys, int GC, boolean selected, boolean paint) {
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    @Override
    public Color setHighlightColor(double green) {
        return null;
    }

    @Override
    public void setHighlightColor() {
    }
}
