package ApplicationLayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ApplicationLayer.Circuit.Circuit;

import PresentationLayer.Forms.MFState;
import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFNode;

import org.junit.Test;

/**
 * The rules below the form: equations, source polarity, short circuit, descriptions, numbers.
 */
public class CircuitTest {

    private CircuitGrid cg = CircuitGrid.self;

    @Test
    public void nodeEquationAddsEnteringCurrentsAndLoopEquationFollowsTheLoop() throws Exception {
        ExampleCircuit.draw();
        ExampleCircuit.solve();
        // Node A at (0,2) of the cropped grid: I1 leaves it east, I2 and I3 enter it.
        Equation node = Equations.self.equations.get(0);
        assertArrayEquals(new double[]{-1, 1, 1}, node.coefficients, 0);
        assertEquals(0, node.value, 0);
        assertEquals(" - <i>I</i><sub>1</sub> + <i>I</i><sub>2</sub> + <i>I</i><sub>3</sub></i> = 0", node.toString());
        assertArrayEquals(new double[]{6, 4, 0}, Equations.self.equations.get(1).coefficients, 0);
        assertEquals(0, Equations.self.equations.get(1).value, 0);
        assertArrayEquals(new double[]{6, 0, 2}, Equations.self.equations.get(2).coefficients, 0);
        assertEquals(12, Equations.self.equations.get(2).value, 0);
        assertArrayEquals(new double[]{1.0909, -1.6364, 2.7273}, Equations.self.getSolution(), 0);
    }

    /** The arrow on node A's arm to the 4 ohm branch after interpretation: -1 leaves A, 1 enters A. */
    private int middleCurrentAtA(int row, int col, boolean changePolarity) throws Exception {
        ExampleCircuit.draw(row, col);
        if (changePolarity) cg.changeSourcePolarity();
        Circuit c = ExampleCircuit.solve();
        c.interpretSolution();
        return ((GFNode) cg.get(0, 2)).getCurrent(Direction.SOUTH);
    }

    @Test
    public void currentLeavesTheSourceAtItsPlusSide() throws Exception {
        // Vertical, walked north, plus on top towards A: the current goes down the middle.
        assertEquals(-1, middleCurrentAtA(2, 0, false));
        assertEquals(1, middleCurrentAtA(2, 0, true));
        // Horizontal at (1,1), walked east, plus on the west side towards B.
        assertEquals(1, middleCurrentAtA(1, 1, false));
        // Vertical at (3,4), walked south, plus on top towards A.
        assertEquals(-1, middleCurrentAtA(3, 4, false));
        // Horizontal at (4,3), walked west, plus on the west side towards B.
        assertEquals(1, middleCurrentAtA(4, 3, false));
    }

    @Test
    public void loopWithoutResistanceIsAShortCircuit() throws Exception {
        ExampleCircuit.draw();
        ExampleCircuit.select(2, 2);
        cg.removeComponent();
        ExampleCircuit.select(2, 4);
        cg.removeComponent();
        try {
            ExampleCircuit.solve();
            fail("no ShortCircuitException");
        } catch (ShortCircuitException e) {
        }
    }

    @Test
    public void descriptionsOfNodeBranchAndLoop() throws Exception {
        ExampleCircuit.draw();
        Circuit c = ExampleCircuit.solve();
        String node = c.getPartDescription(MFState.FORMING_EQUATIONS, c.nodes.get(0));
        assertTrue(node, node.startsWith(ApplicationLayer_2.loadFileToString("html/header.html") + "<h3>Uzel A</h3>"));
        assertTrue(node, node.contains("vchází proud/y</p><p class=\"tab\"><i>I</i><sub>2</sub><br><i>I</i><sub>3</sub><br></p>"));
        assertTrue(node, node.contains("odchází proud/y</p><p class=\"tab\"> <i>I</i><sub>1</sub><br></p>"));
        c.interpretSolution();
        String branch = c.getPartDescription(MFState.INTERPRETED, c.branches.get(1));
        assertTrue(branch, branch.contains("<h3>Větev 2</h3>"));
        assertTrue(branch, branch.contains("<i>I</i><sub>2</sub> = 1,6364&nbsp;A"));
        assertTrue(branch, branch.contains("<i>R</i>&nbsp;=&nbsp;4&nbsp;\u03A9; <i>U</i>&nbsp;=&nbsp;6,5456&nbsp;V"));
        String loop = c.getPartDescription(MFState.EQUATIONS, c.loops.get(0));
        assertTrue(loop, loop.endsWith("<h3>Smyčka A,1,B,2</h3>"));
    }

    @Test
    public void numbersAreRoundedTwiceAndWrittenWithAComma() {
        assertEquals(0.1235, NumOp.roundDouble(0.123449), 0);
        assertEquals(0.6667, NumOp.roundDouble(2. / 3), 0);
        assertEquals("2,5", NumOp.writeDouble(2.50));
        assertEquals("3", NumOp.writeDouble(3.0));
        assertEquals(2.5, NumOp.parseDouble("2,5"), 0);
    }
}
