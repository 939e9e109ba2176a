/*
 * Draws a voltage source cell with two terminal circles, the voltage text, and plus and minus
 * signs whose sides follow a polarity flag. Like the resistor, it fixes its orientation from the
 * wire it replaces. Polarity starts true, which puts plus on the west or north side;
 * changePolarity swaps the two signs.
 */
package PresentationLayer.Grid;

import ApplicationLayer.NumOp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class GFSource extends GridField implements Orientable {
    private boolean horizontal;
    private double voltage;
    private boolean polarity;

    public GFSource(GFWire wire, double voltage) {
        horizontal = wire.isHorizontal();
        polarity = true;
        this.voltage = voltage;
    }

    @Override
    public void paint(Graphics g, int xs, int ys, int GC, boolean selected, boolean paint) {
        g.setColor(selected ? COLOR_SELECT : COLOR_NOSELECT);
        if (dragSelected) g.setColor(COLOR_DRAGSELECT);
        if (highlighted) g.setColor(color_highlight);
        g.fillRect(xs, ys, GC, GC);
        g.setColor(COLOR_BORDER);
        g.drawRect(xs, ys, GC, GC);

        g.setColor(COLOR_LINE);
        if (isHorizontal()) {
            g.drawLine(xs, ys + GC / 2, xs + GC / 4, ys + GC / 2);
            g.drawOval(xs + GC / 4, ys + 7 * GC / 16, GC / 8, GC / 8);
            // The right circle starts at GC - GC/4 - GC/8, so it ends where the east lead begins;
            // with GC 48 it spans 30 to 36.
            g.drawOval(xs + GC - GC / 4 - GC / 8, ys + 7 * GC / 16, GC / 8, GC / 8);

            g.drawLine(xs + GC - GC / 4, ys + GC / 2, xs + GC, ys + GC / 2);
            g.setFont(new Font("Arial", Font.PLAIN, GC/5));
            g.drawString(NumOp.writeDouble(voltage), xs + GC / 8, ys + GC / 4);
            g.setFont(new Font("Arial", Font.PLAIN, GC/3));
            // The minus sign is an en dash character rather than a hyphen. The GC/3 font makes the
            // signs larger than the GC/5 value text.
            g.drawString(getPolarity() ? "+" : "–", xs + GC / 5, ys + 4 * GC / 5);
            g.drawString(getPolarity() ? "–" : "+", xs + 3 * GC / 5, ys + 4 * GC / 5);
        } else {
            g.drawLine(xs + GC / 2, ys, xs + GC / 2, ys + GC / 4);
            g.drawOval(xs + 7 * GC / 16, ys + GC / 4, GC / 8, GC / 8);
            g.drawOval(xs + 7 * GC / 16, ys + GC - GC / 4 - GC / 8, GC / 8, GC / 8);

            g.drawLine(xs + GC / 2, ys + GC - GC / 4, xs + GC / 2, ys + GC);
            g.setFont(new Font("Arial", Font.PLAIN, GC / 5));
            g.setColor(COLOR_LINE);
            // The vertical value text sits in the gap between the two circles, where no lead is
            // drawn, so it needs no background box.
            g.drawString(NumOp.writeDouble(voltage), xs + GC / 8, ys + 23 * GC / 40);
            g.setFont(new Font("Arial", Font.PLAIN, GC/3));
            g.drawString(getPolarity() ? "+" : "–", xs + GC / 5, ys + 1 * GC / 3);
            g.drawString(getPolarity() ? "–" : "+", xs + GC / 5, ys + 6 * GC / 7);
        }
    }

    @Override
    public boolean isCleared() {
        return false;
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

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean getPolarity() {return polarity;}

    /**
     * This flips only which side shows plus; the voltage value keeps its sign.
     */
    public void changePolarity() {
        polarity = !polarity;
    }
}
