package ApplicationLayer;

import ApplicationLayer.Circuit.Branch;
import ApplicationLayer.Circuit.Circuit;
import ApplicationLayer.Circuit.Component;
import ApplicationLayer.Circuit.Node;

import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFNode;
import PresentationLayer.Grid.GFResistor;
import PresentationLayer.Grid.GFSource;
import PresentationLayer.Grid.GFWire;
import PresentationLayer.Grid.GridField;

import java.util.ArrayList;

/**
 * Convert CircuitGrid data into logic representation.
 */
public class ConvertToLogic {

    /**
     * Singleton. convert walks the grid from the first node it finds and records every node and
     * branch it reaches.
     */
    public static ConvertToLogic self = new ConvertToLogic();
    private CircuitGrid cg = CircuitGrid.self;
    private Circuit c;

    /**
     * Convert Grid data into logic representation.
     * @return Logical representation of the circuit.
     */
    public Circuit convert() {
        c = new Circuit();
        Position pos = findNode();		// first node position
        c.nodes.add(new Node(new Position(pos), (GFNode) cg.get(pos)));
        findBranches(c.nodes.get(0));
        // Runs after every branch is traced, so all nodes have their branch currents set before
        // being marked.
        for (Node n: c.nodes) {
            ((GFNode) cg.get(n.pos)).setKnowCurrents(true);
        }
        return c;
    }

    /**
     * Find new direction from the node and execute findBranch() in every direction
     * @param node The node from which searching the braches.
     */
    private void findBranches(Node node) {
        // A null node means the branch ended at a node already in c.nodes. Recursion stops there,
        // and every node is expanded once.
        if (node == null) {
            return;
        }
        ArrayList<Direction> dirs = getNode(node).getDirs();

        for ( Direction dir: dirs) {
            // Skips directions already covered by a branch, including branches traced from the
            // other end. This way each branch is recorded only once.
            if ( !c.hasBranch( node, dir)) {
                findBranches( findBranch( node, dir));
            }
        }
    }

    /**
     * Find any node in the circuit.
     * @return Position of the node.
     */
    private Position findNode() {
        for (int row = 0; row < cg.getRowCount(); row++ ) {
            for (int col = 0; col < cg.getColCount(); col++ ) {
                if (cg.get(row,col).getClass() == GFNode.class) {
                    return new Position(row, col);
                }
            }
        }
        return new Position(0, 0);
    }

    /**
     * Find a branch with the first node = startNode and direction = startDir and save it into c.branches
     * @param startNode First node of the new branch.
     * @param startDir Direction in which is the new branch.
     * @return Second node of the branch or null if the second node is already saved in c.nodes.
     * In this case the node is returned by c.getNode() method.
     */
    private Node findBranch(Node startNode, Direction startDir) {
        // A copy is needed because move changes the Position in place. Without it the walk would
        // shift startNode.pos.
        Position pointer = new Position(startNode.pos);
        ArrayList<Position> positions = new ArrayList<>();
        ArrayList<Component> components = new ArrayList<>();
        pointer = move(startDir, pointer);
        Direction lastDir = startDir;
        // Walks field by field until it reaches a GFNode. Every field passed, including plain
        // wires, goes into positions.
        while ( cg.get(pointer).getClass() != GFNode.class) {
            positions.add( new Position( pointer) );
            if ( cg.get( pointer).getClass() == GFResistor.class ) {
                components.add( new Component ( ((GFResistor) cg.get( pointer)).getResistance() ));
            }
            if ( cg.get( pointer).getClass() == GFSource.class) {
                // startNode is the plus node when polarity is true and the entry direction is
                // EAST or SOUTH, or when polarity is false and it is NORTH or WEST. Otherwise
                // the plus node is left null and set below.
                components.add( new Component (
                        ((GFSource) cg.get( pointer)).getVoltage(),
                        (( ((GFSource) cg.get( pointer)).getPolarity()) &
                            (lastDir == Direction.EAST | lastDir == Direction.SOUTH))
                        |
                        ((! ((GFSource) cg.get( pointer)).getPolarity()) &
                            (lastDir == Direction.NORTH | lastDir == Direction.WEST)) ?
                        startNode : null ) );
            }
            // next gives the outgoing direction at this field. move then steps one field that way.
            lastDir = next( pointer, lastDir);
            pointer = move( lastDir, pointer);
        }
        Node endNode, returnNode;
        if ( c.hasNode( pointer)) {
            endNode = c.getNode( pointer);
            returnNode = null;
        }
        else {
            endNode = new Node( pointer,(GFNode) cg.get( pointer));
            c.nodes.add( endNode);
            returnNode = endNode;
        }

        // Fills in the plus nodes left null above, now that the end node is known.
        for (Component comp: components) {
            if (comp.isSource && comp.plusNode == null) {
                comp.plusNode = endNode;
            }
        }

        // The end direction is lastDir inverted, which is the side where the walk entered the end
        // node. The start node's current in startDir is set to -1, and the end node's on that side
        // to 1.
        c.branches.add( new Branch( startNode, startDir,
                endNode, lastDir.invert(),
                components, positions));
        ((GFNode) cg.get( startNode.pos)).setCurrent( startDir, -1);
        ((GFNode) cg.get( endNode.pos)).setCurrent( lastDir.invert(), 1);
        return returnNode;
    }

    private GFNode getNode( Node node) {
        return (GFNode) cg.get(node.pos.row, node.pos.col);
    }

    /**
     * Move the position pointer to near position in the direction.
     * @param dir Direction in which the position pointer is moved.
     * @param pointer Position pointer which is moved.
     * @return Moved position pointer.
     */
    private Position move( Direction dir, Position pointer) {
        // Changes the given Position and returns the same object.
        switch (dir){
            case NORTH:
                pointer.row--;
                break;
            case EAST:
                pointer.col++;
                break;
            case SOUTH:
                pointer.row++;
                break;
            case WEST:
                pointer.col--;
                break;
        }
        return pointer;
    }

    /**
     * Choose direction in which will be searching continue.
     * @param pos Position from which the next direction is searched for.
     * @param last The direction from which it came to the position.
     * @return The direction in which the searching will continue. 
     * Will be equal to last if no other direction is available. (Crossroads are not allowed.)
     */
    private Direction next( Position pos, Direction last) {
        GridField gf = cg.get( pos);
        if ( gf.getClass() == GFWire.class) {
            GFWire wire = (GFWire) gf;
            // A wire entered while heading last is connected on the opposite side. otherDir gives
            // its remaining end.
            switch ( last) {
                case NORTH:
                    return wire.otherDir( Direction.SOUTH);
                case EAST:
                    return wire.otherDir( Direction.WEST);
                case SOUTH:
                    return wire.otherDir( Direction.NORTH);
                case WEST:
                    return wire.otherDir( Direction.EAST);
            }
        }
        // Fields other than wires are passed straight through in the same direction.
        return last;
    }
}
