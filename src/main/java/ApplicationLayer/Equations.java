package ApplicationLayer;

import ApplicationLayer.Circuit.Circuit;
import ApplicationLayer.Circuit.Loop;
import ApplicationLayer.Circuit.Node;

import java.util.ArrayList;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;
import org.apache.commons.math.linear.SingularMatrixException;

/**
 * System of Equations
 */
public class Equations {
    /**
     * Singleton. The node equations fill the first rows, and the loop equations fill the rows
     * after them.
     */
    public static Equations self = new Equations();
    public ArrayList<Equation> equations = new ArrayList<>();

    private double[][] coefficients;
    private double[] values;
    private double[] solution;
    private int firstTypeEqN;

    /**
     * Generate equations of first and second type from a circuit.
     * @param c Circuit that will be used for generating the equations.
     * @throws ShortCircuitException When short circuit was detected in a loop. The loop is not inserted into the system of equations.
     */
    public void generateEquations( Circuit c) throws ShortCircuitException {
        equations.clear();
        firstTypeEqN = c.firstLawEquationsNeeded();
        int eqs = c.firstLawEquationsNeeded() + c.secondLawEquationsNeeded();
        // Rows are sized from the needed counts. Column i is the current of c.branches.get(i).
        coefficients = new double[eqs][c.branches.size()];
        values = new double[eqs];
        for (Node node : c.nodes) {
            // Only the first firstLawEquationsNeeded nodes produce equations, and the rest are
            // skipped.
            if (equations.size() < c.firstLawEquationsNeeded()) {
                equations.add( new Equation( node, c));
                // The row shares its array with the Equation object, so a change to one shows in
                // the other.
                coefficients[ equations.size() -1] = equations.get( equations.size() -1).coefficients;
                values[equations.size() -1] = equations.get( equations.size() -1).value;
            }
        }
        for (Loop loop : c.loops) {
            // A ShortCircuitException here stops generation. Equations already added stay in the
            // list.
            Equation eq = new Equation( loop, c);
            equations.add( eq );
            coefficients[ equations.size() -1] = equations.get( equations.size() -1).coefficients;
            values[equations.size() -1] = equations.get( equations.size() -1).value;
        }
    }

    /**
     * Count the system of equations.
     * @param c Circuit for which the system of equations were generated.
     */
    public void count(Circuit c) throws SingularMatrixException {
        RealMatrix matrix = new Array2DRowRealMatrix( coefficients);
        // LU solving needs a square matrix, so the equation count must equal c.branches.size(). A
        // singular matrix throws SingularMatrixException.
        DecompositionSolver solver = new LUDecompositionImpl( matrix).getSolver();
        RealVector constants = new ArrayRealVector( values);
        RealVector solutions = solver.solve( constants);
        solution = solutions.getData();
        for (int i = 0; i < solution.length; i++) {
            solution[i] = NumOp.roundDouble( solution[i]);
        }
    }

    /**
     * Save counted currents to branches of a circuit. The circuit must be the same as in generateEquations().
     * @param c The circuit whose branches receive the currents.
     */
    public void saveSolution(Circuit c) {
        for (int i = 0; i < solution.length; i++) {
            c.branches.get(i).setI( NumOp.roundDouble( solution[i]));
        }
    }

    /**
     * Predict the total count of non-zero coefficients of the second law equations.
     * @param c Circuit to be generated.
     * @return Sum of the sizes of the loop equations.
     * @throws ShortCircuitException When a loop has zero resistance.
     */
    public static int getPredictedSize(Circuit c) throws ShortCircuitException {
        // Builds each loop equation only to count its nonzero terms. It throws the same
        // ShortCircuitException as generateEquations.
        int size = 0;

        for ( Loop loop: c.loops ) {
            Equation eq = new Equation(loop, c);
            size += eq.getSize();
        }
        return size;
    }

    public double[] getSolution() {
        return solution;
    }


}
