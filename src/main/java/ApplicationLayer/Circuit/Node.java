/*
 * Pairs a grid cell position with its GFNode; the position is copied, so changes to the caller's
 * Position don't move the node. getPositions returns that one cell.
 */
package ApplicationLayer.Circuit;

import ApplicationLayer.Position;

import PresentationLayer.Grid.GFNode;

import java.util.ArrayList;

public class Node implements Highlightable {

    public Position pos;
    public GFNode node;

    public Node(Position pos, GFNode n){
        this.pos = new Position(pos.row, pos.col);
        node = n;
    }

    public String toString(){
        return "Uzel " + node.getMark();
    }

    public ArrayList<Position> getPositions() {
        ArrayList<Position> positions = new ArrayList<>();
        positions.add(pos);
        return positions;
    }
}
