/*
 * Models a wire cell as four flags for connections to the neighbouring cells, and draws a stub
 * from the centre to each connected edge. The conversion constructors rebuild a wire from a node,
 * resistor or source, and a component becomes a straight wire in its own orientation. Queries on
 * the flags decide whether a component fits, which needs a straight wire, and whether a node is
 * needed, which means three connections. otherDir finds the exit for a given entry side.
 */
package PresentationLayer.Grid;

import ApplicationLayer.Direction;

import java.awt.Graphics;
import java.util.ArrayList;

public class GFWire extends GridField {
    protected boolean north, east, south, west;

    public GFWire(boolean north, boolean east, boolean south, boolean west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public GFWire(GFNode node) {
        this(node.north, node.east, node.south, node.west);
    }

    public GFWire(GFResistor resistor) {
        // For example, a horizontal resistor gives east and west true and north and south false.
        this(!resistor.isHorizontal(), resistor.isHorizontal(), !resistor.isHorizontal(), resistor.isHorizontal());
    }

    public GFWire(GFSource source) {
        this(!source.isHorizontal(), source.isHorizontal(), !source.isHorizontal(), source.isHorizontal());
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
        if (isNorth()) g.drawLine(xs + GC / 2, ys, xs + GC / 2, ys + GC / 2);
        if (isEast()) g.drawLine(xs + GC / 2, ys + GC / 2, xs + GC, ys + GC / 2);
        if (isSouth()) g.drawLine(xs + GC / 2, ys + GC / 2, xs + GC / 2, ys + GC);
        if (isWest()) g.drawLine(xs, ys + GC / 2, xs + GC / 2, ys + GC / 2);
    }

    @Override
    public boolean isCleared() {
        // A wire counts as cleared once all four connections are gone.
        if (north) return false;
        if (east) return false;
        if (south) return false;
        if (west) return false;
        return true;
    }

    public boolean isHorizontal() {
        // True only for exactly east plus west; a four-way crossing is neither horizontal nor
        // vertical.
        return (west & east) & !(north | south);
    }

    public boolean isVertical() {
        return !(west | east) & (north & south);
    }

    public boolean canPutComponent() {
        return isHorizontal() | isVertical();
    }

    protected int numberOfWires() {
        int i = 0;
        if (north) i++;
        if (east) i++;
        if (south) i++;
        if (west) i++;
        return i;
    }

    public boolean needNode() {
        // Only a three-way junction needs a node; four connections count as a crossing, which
        // otherDir passes straight through.
        return numberOfWires() == 3;
    }

    public Direction otherDir(Direction dir) {
        ArrayList<Direction> dirs = getDirs();
        // With four connections it returns dir.invert(). With two it returns the other set side;
        // for example, north plus east entered from east gives north. Any other count prints a
        // message and returns null, so callers must handle null.
        if (dirs.size() == 4) return dir.invert();
        else if (dirs.size() == 2) return dirs.get(0) == dir ? dirs.get(1) : dirs.get(0);
        else {
            System.out.println("otherDir Error (GFWire)");
            return null;
        }
    }

    public ArrayList<Direction> getDirs() {
        // The order is fixed as north, east, south, west, so dirs.get(0) in otherDir is the first
        // set flag in that order.
        ArrayList<Direction> dirs = new ArrayList<>(4);
        if (north) dirs.add(Direction.NORTH);
        if (east) dirs.add(Direction.EAST);
        if (south) dirs.add(Direction.SOUTH);
        if (west) dirs.add(Direction.WEST);
        return dirs;
    }

    protected boolean isDirection(Direction dir) {
        if ((dir == Direction.NORTH) & north) return true;
        if ((dir == Direction.EAST) & east) return true;
        if ((dir == Direction.SOUTH) & south) return true;
        if ((dir == Direction.WEST) & west) return true;
        return false;
    }

    public boolean isNorth() {
        return north;
    }

    public void setNorth(boolean north) {
        this.north = north;
    }

    public boolean isEast() {
        return east;
    }

    public void setEast(boolean east) {
        this.east = east;
    }

    public boolean isSouth() {
        return south;
    }

    public void setSouth(boolean south) {
        this.south = south;
    }

    public boolean isWest() {
        return west;
    }

    public void setWest(boolean west) {
        this.west = west;
    }
}
