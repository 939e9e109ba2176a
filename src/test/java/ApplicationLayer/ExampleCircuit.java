package ApplicationLayer;

import ApplicationLayer.Circuit.Circuit;

import PresentationLayer.Grid.CircuitGrid;

/**
 * The worked example of jobs.md drawn on CircuitGrid.self, and processCG's steps below the form.
 */
public class ExampleCircuit {

    public static CircuitGrid cg = CircuitGrid.self;

    /** Rectangle (1,0)-(4,4) with a middle wire in column 2; 12 V at (2,0), 2, 4 and 6 ohm. */
    public static void draw() {
        draw(2, 0);
    }

    /** The example with its 12 V source at (row, col) instead of (2,0). */
    public static void draw(int row, int col) {
        cg.resetGrid(6, 6);
        cg.drawWire(1, 0, 4, true);
        cg.drawWire(4, 0, 4, true);
        cg.drawWire(0, 1, 4, false);
        cg.drawWire(4, 1, 4, false);
        cg.drawWire(2, 1, 4, false);
        place(3, 0, 2, false);
        place(2, 2, 4, false);
        place(2, 4, 6, false);
        place(row, col, 12, true);
    }

    public static void select(int row, int col) {
        cg.setSelected(cg.get(row, col));
        cg.setSelectedY(row);
        cg.setSelectedX(col);
    }

    public static void place(int row, int col, double value, boolean source) {
        select(row, col);
        if (source) cg.setSource(value);
        else cg.setResistor(value);
    }

    /** What the process button and processCG do, up to the saved solution. */
    public static Circuit solve() throws Exception {
        cg.canProcess();
        cg.crop();
        cg.setMarks();
        Circuit c = ConvertToLogic.self.convert();
        c.markBranches();
        c.generateLoopSystems();
        Equations.self.generateEquations(c);
        Equations.self.count(c);
        Equations.self.saveSolution(c);
        return c;
    }
}
