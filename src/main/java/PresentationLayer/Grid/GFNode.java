/*
 * Draws a junction cell of a wire grid and keeps data for each of its four sides. It copies the
 * direction flags of a GFWire, then stores a current sign and a branch number per side plus a text
 * mark. paint draws the wire stubs and centre dot the way a wire cell does. When its paint flag is
 * set it also adds arrowheads for known currents, branch labels and the mark, so callers set these
 * values and setKnowCurrents before painting for them to show.
 */
package PresentationLayer.Grid;

import ApplicationLayer.Direction;

import java.awt.Font;
import java.awt.Graphics;

public class GFNode extends GFWire {
    /**
     * Gates the arrowheads: values given to setCurrent are drawn only after setKnowCurrents(true),
     * and the constructor starts this at false.
     */
    private boolean knowCurrents;
    /**
     * paint reacts only to 1 and -1: 1 draws an arrowhead on the inner half of the stub pointing
     * toward the centre, -1 draws one at the cell edge pointing outward, and any other value draws
     * none.
     */
    private int currentNorth, currentEast, currentSouth, currentWest;
    private String mark = "";

    /**
     * Indexed 0 north, 1 east, 2 south, 3 west, as setBranch fills it; a 0 entry hides that label.
     * The array is public, so callers can also write it directly.
     */
    public int[] branches = new int[4];

    public GFNode(GFWire wire) {
        // Only the four direction flags carry over; currents and branches start at 0, the mark
        // starts empty and the highlight and drag flags start false.
        super(wire.north, wire.east, wire.south, wire.west);
        this.knowCurrents = false;
    }

    @Override
    public void paint(Graphics g, int x1, int y1, int GC, boolean selected, boolean paint) {
        // The font scales with cell size, so GC 50 gives 10-point labels and mark.
        g.setFont(new Font("Arial", Font.PLAIN, GC / 5));
        setFillColor(g, selected);
        g.fillRect(x1, y1, GC, GC);
        g.setColor(COLOR_BORDER);
        g.drawRect(x1, y1, GC, GC);

        g.setColor(COLOR_LINE);
        if (isNorth()) {
            g.drawLine(x1 + GC / 2, y1, x1 + GC / 2, y1 + GC / 2);
            if (paint & knowCurrents) {
                if (currentNorth == 1) {
                    g.drawLine(x1 + 2 * GC / 5, y1 + 3 * GC / 10, x1 + GC / 2, y1 + 2 * GC / 5);
                    g.drawLine(x1 + 3 * GC / 5, y1 + 3 * GC / 10, x1 + GC / 2, y1 + 2 * GC / 5);
                }
                if (currentNorth == -1) {
                    g.drawLine(x1 + 2 * GC / 5, y1 + GC / 10, x1 + GC / 2, y1);
                    g.drawLine(x1 + 3 * GC / 5, y1 + GC / 10, x1 + GC / 2, y1);
                }
            }
            // This parses as paint & (branches[0] != 0), because != binds tighter than &.
            if (paint & branches[0] != 0) {
                setFillColor(g, selected);
                // A box in the fill colour is painted behind the label so the vertical stub does
                // not run through the digits. It allows GC/9 per digit and reaches from GC/6 above
                // the baseline; for example, branch 12 with GC 45 gives a 10 px wide box.
                g.fillRect(x1 + 7*GC/20, y1 + 11*GC/40 - GC/6,Math.round(Integer.toString(branches[0]).length() * GC / 9), GC / 6 + 1);
                g.setColor(COLOR_LINE);
                g.drawString(Integer.toString(branches[0]), x1 + 7*GC/20, y1 + 11*GC/40);
            }
        }

        g.setColor(COLOR_LINE);
        if (isEast()) {
            g.drawLine(x1 + GC / 2, y1 + GC / 2, x1 + GC, y1 + GC / 2);
            if (paint & knowCurrents) {
                if (currentEast == 1) {
                    g.drawLine(x1 + 7 * GC / 10, y1 + 2 * GC / 5, x1 + 3 * GC / 5, y1 + GC / 2);
                    g.drawLine(x1 + 7 * GC / 10, y1 + 3 * GC / 5, x1 + 3 * GC / 5, y1 + GC / 2);
                }
                if (currentEast == -1) {
                    g.drawLine(x1 + 9 * GC / 10, y1 + 2 * GC / 5, x1 + GC, y1 + GC / 2);
                    g.drawLine(x1 + 9 * GC / 10, y1 + 3 * GC / 5, x1 + GC, y1 + GC / 2);
                }
            }
            // The east label's baseline at 2/5 GC lies above the stub at GC/2, so no background
            // box is drawn; the west label works the same way.
            if (paint & branches[1] != 0) g.drawString(Integer.toString(branches[1]), x1 + 3 * GC / 4, y1 + 2 * GC / 5);
        }

        g.setColor(COLOR_LINE);
        if (isSouth()) {
            g.drawLine(x1 + GC / 2, y1 + GC / 2, x1 + GC / 2, y1 + GC);
            if (paint & knowCurrents) {
                if (currentSouth == 1) {
                    g.drawLine(x1 + 2 * GC / 5, y1 + 7 * GC / 10, x1 + GC / 2, y1 + 3 * GC / 5);
                    g.drawLine(x1 + 3 * GC / 5, y1 + 7 * GC / 10, x1 + GC / 2, y1 + 3 * GC / 5);
                }
                if (currentSouth == -1) {
                    g.drawLine(x1 + 2 * GC / 5, y1 + 9 * GC / 10, x1 + GC / 2, y1 + GC);
                    g.drawLine(x1 + 3 * GC / 5, y1 + 9 * GC / 10, x1 + GC / 2, y1 + GC);
                }
            }
            if (paint & branches[2] != 0) {
                setFillColor(g, selected);
                // The south label gets the same background box as the north one, placed above its
                // baseline at 7/8 GC.
                g.fillRect(x1 + 7*GC/20, y1 + 7*GC/8 - GC/6,Math.round(Integer.toString(branches[2]).length() * GC / 9), GC / 6 + 1);
                g.setColor(COLOR_LINE);
                g.drawString(Integer.toString(branches[2]), x1 + 7*GC/20, y1 + 7*GC/8);
            }
        }
        g.setColor(COLOR_LINE);
        if (isWest()) {
            g.drawLine(x1, y1 + GC / 2, x1 + GC / 2, y1 + GC / 2);
            if (paint & knowCurrents) {
                if (currentWest == 1) {
                    g.drawLine(x1 + 3 * GC / 10, y1 + 2 * GC / 5, x1 + 2 * GC / 5, y1 + GC / 2);
                    g.drawLine(x1 + 3 * GC / 10, y1 + 3 * GC / 5, x1 + 2 * GC / 5, y1 + GC / 2);
                }
                if (currentWest == -1) {
                    g.drawLine(x1 + GC / 10, y1 + 2 * GC / 5, x1, y1 + GC / 2);
                    g.drawLine(x1 + GC / 10, y1 + 3 * GC / 5, x1, y1 + GC / 2);
                }
            }
            if (paint & branches[3] != 0) g.drawString(Integer.toString(branches[3]), x1 + 3 * GC / 20, y1 + 2 * GC / 5);
        }
        // The centre dot is 0.2 GC wide and is drawn in the line colour even when paint is false.
        g.fillOval((int) (x1 + 0.4 * GC), (int) (y1 + 0.4 * GC), (int) (0.2 * GC), (int) (0.2 * GC));
        g.setColor(COLOR_BORDER);
        // The mark goes in the bottom-right corner in the border colour, and only when paint is
        // set.
        if (paint) g.drawString(getMark(), x1 + 17 * GC / 20, y1 + 39 * GC / 40);
    }

    /**
     * The value is stored exactly as given, but paint only draws 1 and -1.
     */
    public void setCurrent(Direction dir, int current) {
        switch (dir) {
            case NORTH:
                currentNorth = current;
                break;
            case EAST:
                currentEast = current;
                break;
            case SOUTH:
                currentSouth = current;
                break;
            case WEST:
                currentWest = current;
                break;
            default:
                break;
        }
    }

    /**
     * Only the current signs return to 0; knowCurrents, the branches and the mark keep their
     * values.
     */
    public void resetCurrents() {
        currentNorth = 0;
        currentEast = 0;
        currentSouth = 0;
        currentWest = 0;
    }

    public int getCurrent(Direction dir) {
        switch (dir) {
            case NORTH:
                return currentNorth;
            case EAST:
                return currentEast;
            case SOUTH:
                return currentSouth;
            case WEST:
                return currentWest;
            default:
                return 0;
        }
    }

    /**
     * Negating swaps 1 and -1 and leaves 0 at 0.
     */
    public void invertCurrent(Direction dir) {
        switch (dir) {
            case NORTH:
                currentNorth = -currentNorth;
                break;
            case EAST:
                currentEast = -currentEast;
                break;
            case SOUTH:
                currentSouth = -currentSouth;
                break;
            case WEST:
                currentWest = -currentWest;
                break;
            default:
                break;
        }
    }

    public void setKnowCurrents(boolean knowCurrents) {
        this.knowCurrents = knowCurrents;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    /**
     * Passing 0 as the branch number hides the label.
     */
    public void setBranch(Direction dir, int branch) {
        switch (dir) {
            case NORTH:
                branches[0] = branch;
                break;
            case EAST:
                branches[1] = branch;
                break;
            case SOUTH:
                branches[2] = branch;
                break;
            case WEST:
                branches[3] = branch;
                break;
            default:
                break;
        }
    }

    public char getCharMark() {
        // charAt(0) throws StringIndexOutOfBoundsException while the mark is still the initial
        // empty string, so setMark must first store non-empty text.
        return mark.charAt(0);
    }
}
