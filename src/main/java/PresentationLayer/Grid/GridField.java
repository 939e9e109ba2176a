/*
 * Base type for every grid cell. It holds the drag and highlight flags and the palette, while
 * subclasses implement paint and isCleared. setFillColor ranks highlight over drag selection over
 * plain selection, and setHighlightColor(double) turns a 0-to-1 strength into a shade of green.
 */
package PresentationLayer.Grid;

import java.awt.Color;
import java.awt.Graphics;

public abstract class GridField {
    protected boolean dragSelected = false, highlighted = false;
    protected Color COLOR_NOSELECT = Color.WHITE, COLOR_SELECT = Color.YELLOW, COLOR_DRAGSELECT = new Color(153, 255, 255), COLOR_LINE = Color.BLACK, COLOR_BORDER = Color.GRAY, COLOR_HIGHLIGHT = Color.GREEN, color_highlight = COLOR_HIGHLIGHT;
    protected int COLOR_CONST = 220;

    public abstract void paint(Graphics g, int xs, int ys, int GC, boolean selected, boolean paint);

    public void setDragSelected(boolean dragSelected) {
        this.dragSelected = dragSelected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public abstract boolean isCleared();

    public Color setHighlightColor(double green) {
        // Green 0 gives (220,255,220) and green 1 gives pure green. Values outside 0..1 push red
        // and blue outside 0..255, and the Color constructor then throws IllegalArgumentException.
        color_highlight = (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
        return (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
    }

    public void setHighlightColor() {
        color_highlight = COLOR_HIGHLIGHT;
    }

    protected void setFillColor(Graphics g, boolean selected) {
        g.setColor(selected ? COLOR_SELECT : COLOR_NOSELECT);
        if (dragSelected) g.setColor(COLOR_DRAGSELECT);
        if (highlighted) g.setColor(color_highlight);
    }
}
