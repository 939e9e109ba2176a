package ApplicationLayer;

import ApplicationLayer.Circuit.Branch;
import ApplicationLayer.Circuit.Circuit;
import ApplicationLayer.Circuit.Loop;
import ApplicationLayer.Circuit.Node;

import java.util.ArrayList;

/**
 * A linear equation with several unknown currents.
 */
public class Equation {
    /**
     * coefficients[i] belongs to c.branches.get(i). value is the right-hand side.
     */
    public double[] coefficients;
    public double value;

    /**
     * Generate a first law equation from a node.
     * @param node The node for which the equation should be generated.
     * @param c The circuit.
     */
    public Equation( Node node, Circuit c) {
        int nVariables = c.branches.size();
        ArrayList<Branch> branches = c.branches( node, false);
        coefficients = new double[ nVariables];
        for (int i = 0; i < nVariables; i++) {
            Branch br = c.branches.get(i);
            if (branches.contains(br)) {
                // +1 when node is the first end and br.current is -1, or the second end and
                // br.current is 1. Every other branch at the node gets -1. A node equation's value
                // is always 0.
                coefficients[i] =
                        ( br.nodes.get( 0) == node & br.current == -1 |
                        br.nodes.get( 1) == node & br.current == 1 ) ? 1 : -1;
            }
            else {
                coefficients[i] = 0.;
            }
        }
        value = 0;
    }

    /**
     * Generate a second law equation from a loop.
     * @param loop The Loop for which the equation should be generated.
     * @param c The circuit.
     * @throws ShortCircuitException If it occured that the sum of resistances of the loop is zero. The loop cannot be included in the system of equations.
     */
    public Equation( Loop loop, Circuit c) throws ShortCircuitException {
        int nVariables = c.branches.size();
        coefficients = new double[ nVariables];
        value = 0;
        boolean shortCircuit = true;
        for (int i = 0; i < nVariables; i++) {
            Branch br = c.branches.get(i);
            if ( loop.branches.contains(br) ) {
                // The sign depends on whether the loop enters this branch at its first node. This
                // needs loop.nodes and loop.branches to line up by index.
                coefficients[i] = ( loop.nodes.get( loop.branches.indexOf( br)) == br.getFirstNode() ) ? br.getResistance() : - br.getResistance();
                // shortCircuit stays true unless some loop branch has nonzero resistance, so a
                // loop with no branches also throws.
                if (coefficients[i] != 0) shortCircuit = false;
                value +=  ( loop.nodes.get( loop.branches.indexOf( br)) == br.getFirstNode() ) ? br.getVoltage() : - br.getVoltage();
            } else {
                coefficients[i] = 0;
            }
        }
        // Only the voltage sum is rounded here; the coefficients are not.
        value = NumOp.roundDouble(value);
        if (shortCircuit) throw new ShortCircuitException();
    }

    /**
     * Write the equation as a text.
     * @return The equation as a text in form of unsimplified sum.
     */
    @Override
    public String toString() {
        String s="";
        boolean first=true;
        // Needs at least one coefficient, otherwise index 0 fails.
        double coef = coefficients[0];
        for (int i = 0; i < coefficients.length; i++) {
            coef = coefficients[i];
            if (coef != 0) {
                if (coef == 1) {
                    s = first ? s.concat("<i>I</i><sub>" + (i+1) + "</sub>")
                            : s.concat(" + <i>I</i><sub>" + (i+1) + "</sub>");
                }
                else if (coef == -1) {
                    // There is no separate first-term form, so an equation starting with -1 begins
                    // with " - ".
                    s = s.concat(" - <i>I</i><sub>" + (i+1) + "</sub>");
                }
                else if (coef > 0) {
                    s = first ? s.concat(NumOp.writeDouble(coef) + "<i>I</i><sub>" + (i+1) + "</sub>")
                            : s.concat(" + " + NumOp.writeDouble(coef) + "<i>I</i><sub>" + (i+1) + "</sub>");
                }
                else if (coef < 0) {
                    s = first ? s.concat("- " + NumOp.writeDouble(-coef) + "<i>I</i><sub>" + (i+1) + "</sub>" )
                            : s.concat(" - " + NumOp.writeDouble(-coef) + "<i>I</i><sub>" + (i+1) + "</sub>");
                }
                first = false;
            }
        }

        // When all coefficients are zero, only the "= value" part is written.
        s = s.concat("</i> = " + NumOp.writeDouble(value));
        return s;
    }

    /**
     * Count non-zero coefficients of the equation.
     */
    public int getSize(){
        int size = 0;
        for (int i = 0; i < coefficients.length; i++) {
            if (coefficients[i] != 0) size++;
        }
        return size;
    }

}
