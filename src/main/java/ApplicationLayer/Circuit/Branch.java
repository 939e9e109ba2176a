/*
 * Represents one branch of the circuit graph: a series run of components between two nodes, with
 * the grid direction in which it leaves each node and the grid cells lying between them. Its
 * resistance and source voltage are summed from the components. After the equations are solved,
 * the current is stored with setI and normalised by interpretSolution, which also updates the end
 * cells shown in CircuitGrid. setMark numbers the branch and writes that number into both end grid
 * nodes.
 */
package ApplicationLayer.Circuit;

import ApplicationLayer.Direction;
import ApplicationLayer.NumOp;
import ApplicationLayer.Position;

import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFNode;

import java.util.ArrayList;
import java.util.Iterator;

public class Branch implements Highlightable{

    /**
     * Indexes 0 and 1 of nodes pair with the same indexes of directions; the constructor fills
     * exactly two of each.
     */
    public ArrayList<Node> nodes = new ArrayList<>(2);
    public ArrayList<Direction> directions = new ArrayList<>(2);
    public ArrayList<Component> components = new ArrayList<>(8);
    private ArrayList<Position> positions = new ArrayList<>();


    public int current = 1; // Směr množného proudu

    private double I; // i < 0 - proud teče z druhého uzlu do prvního.
    private int mark;


    public Branch(Node a, Direction dirA,
                  Node b, Direction dirB,
                  ArrayList<Component> comp, ArrayList<Position> poss){
        nodes.add(a);
        nodes.add(b);
        directions.add(dirA);
        directions.add(dirB);
        // The given lists are kept by reference, so later changes made by the caller are seen
        // here.
        components = comp;
        positions = poss;
    }

    public boolean hasNode(Node node){
        return nodes.contains(node);
    }

    public Node otherNode(Node node){
        if(hasNode(node)){
            return (node == nodes.get(0)) ? nodes.get(1) : nodes.get(0);
        } else return null;
    }

    public Direction getDirection(Node node){
        if(nodes.get(0).equals(node)) return directions.get(0);
        else if(nodes.get(1).equals(node)) return directions.get(1);
        else return null;
    }

    public String toString(){
        return "Větev " + mark;
    }

    public ArrayList<Position> getPositions(){
        ArrayList<Position> poss = new ArrayList<>();
        poss.add(nodes.get(0).pos);
        poss.addAll(positions);
        poss.add(nodes.get(1).pos);
        return poss;
    }
    /**
     * Starting from node 0, the interior cells run forward; from any other node they start at node
     * 1 and run backward. The far node is left out, so branches joined in a path don't repeat it.
     */
    public ArrayList<Position> getPositions(Node fromNode){
        ArrayList<Position> poss = new ArrayList<>();
        if(nodes.get(0).equals(fromNode)) {
            poss.add(nodes.get(0).pos);
            poss.addAll(positions);
        } else {
            poss.add(nodes.get(1).pos);
            for (int i = positions.size() - 1; i >= 0; i--)
                poss.add(positions.get(i));
        }


        return poss;
    }

    public double getResistance() {
        double resistance = 0;
        Iterator<Component> it = components.iterator();
        while (it.hasNext()) {
            Component c = it.next();
            if (!c.isSource) {
                resistance += c.resistance;
            }
        }
        return NumOp.roundDouble(resistance);
    }

    public double getVoltage() {
        double voltage = 0;
        Iterator<Component> it = components.iterator();
        while (it.hasNext()) {
            Component c = it.next();
            if (c.isSource) {
                // Example: a 5 V source with plusNode at node 1 and a 3 V source with plusNode at
                // node 0 give 5 - 3 = 2.
                voltage += (c.plusNode == nodes.get(1)) ? c.voltage : -c.voltage;
            }
        }
        return NumOp.roundDouble(voltage);
    }

    public Node getFirstNode(){
        return current != -1 ? nodes.get(0) : nodes.get(1);
    }

    public double getI(){
        return I;
    }

    public void setI(double i){
        I = i;
    }

    public boolean needInterpret(){
        return I <= 0;
    }

    public void interpretSolution(){
        if(I < 0){
            current = -current;
            I = I * -1;
            for(int i = 0; i <= 1; i++){
                Node node = nodes.get(i);
                ((GFNode) CircuitGrid.self.get(node.pos)).invertCurrent(directions.get(i));
            }
        }
        if(I == 0){
            current = 0;
            for(int i = 0; i <= 1; i++){
                Node node = nodes.get(i);
                ((GFNode) CircuitGrid.self.get(node.pos)).setCurrent(directions.get(i), 0);
            }
        }

    }

    public int getMark(){
        return mark;
    }
    public void setMark(int m){
        mark = m;
        nodes.get(0).node.setBranch(directions.get(0), m);
        nodes.get(1).node.setBranch(directions.get(1), m);
    }
}
