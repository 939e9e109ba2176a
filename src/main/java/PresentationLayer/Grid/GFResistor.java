/*
 * Draws a resistor cell and shows its resistance value. The orientation is fixed at construction
 * from the replaced wire's isHorizontal, so any wire that is not exactly east-west yields a
 * vertical resistor. The value text comes from NumOp.writeDouble and follows later calls to
 * setResistance.
 */
package PresentationLayer.Grid;

import ApplicationLayer.NumOp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class GFResistor extends GridField implements Orientable {
    private boolean horizontal;
    private double resistance;

    public GFResistor(GFWire wire, double resistance) {
        horizontal = wire.isHorizontal();
        this.resistance = resistance;
    }

    @Override
    public Color setHighlightColor(double green) {
        color_highlight = (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
        return (new Color((int) ((1 - green) * COLOR_CONST), 255, (int) ((1 - green) * COLOR_CONST)));
    }

    @Override
    public void setHighlightColor() {
        color_highlight = COLOR_HIGHLIGHT;
    }

    @Override
    public void paint(Graphics g, int xs, int ys, int GC, boolean selected, boolean paint) {
        setFillColor(g, selected);
        g.fillRect(xs, ys, GC, GC);
        g.setColor(COLOR_BORDER);
        g.drawRect(xs, ys, GC, GC);

        g.setColor(COLOR_LINE);
        if (isHorizontal()) {
            g.drawLine(xs, ys + GC / 2, xs + GC / 4, ys + GC / 2);
            // The body is a GC/2 by GC/4 box between the two leads. GC/8 is truncated before
            // tripling, so GC 50 puts its top 18 px down rather than 18.75.
            g.drawRect(xs + GC / 4, ys + 3 * (GC / 8), GC / 2, GC / 4);

            g.drawLine(xs + GC - GC / 4, ys + GC / 2, xs + GC, ys + GC / 2);
            g.setFont(new Font("Arial", Font.PLAIN, GC / 5));
            g.drawString(NumOp.writeDouble(resistance), xs + GC / 8, ys + GC / 4);
        } else {
            g.drawLine(xs + GC / 2, ys, xs + GC / 2, ys + GC / 4);
            g.drawRect(xs + 3 * (GC / 8), ys + GC / 4, GC / 4, GC / 2);

            g.drawLine(xs + GC / 2, ys + GC - GC / 4, xs + GC / 2, ys + GC);
            g.setFont(new Font("Arial", Font.PLAIN, GC / 5));
            setFillColor(g, selected);
            // The vertical label crosses the lead line, so a box in the fill colour is painted
            // first. Its width allows GC/9 per character, less a fifth of one; three characters
            // with GC 45 give round(2.8 * 5) = 14 px.
            g.fillRect(xs + GC / 8, ys + 2 * GC/5, (int) Math.round((NumOp.writeDouble(resistance).length() - 0.2) * GC / 9), GC / 4);
            g.setColor(COLOR_LINE);
            g.drawString(NumOp.writeDouble(resistance), xs + GC / 8, ys + 3 * GC / 5);
        }
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    public double getResistance() {
        return resistance;
    }

    public void setResistance(double r) {
        this.resistance = r;
    }

    public boolean isHorizontal() {
        return horizontal;
    }
}
