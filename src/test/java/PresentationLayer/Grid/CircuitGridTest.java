/*
 * Tests the singleton grid's editing rules directly, without the window: drawing and deleting wire
 * spans, when a cell becomes a node, drag highlighting, cropping, the checks made before
 * processing, and loop highlighting. Each test starts from an empty 6x6 grid reset before it.
 */
package PresentationLayer.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ApplicationLayer.Circuit.Loop;
import ApplicationLayer.ExampleCircuit;
import ApplicationLayer.Position;

import PresentationLayer.Forms.CircuitNotClosedException;
import PresentationLayer.Forms.NoCircuitException;
import PresentationLayer.Forms.NoResistorException;
import PresentationLayer.Forms.NoSourceException;
import PresentationLayer.GridPannel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The grid's editing rules, below the window.
 */
public class CircuitGridTest {

    private CircuitGrid cg = CircuitGrid.self;

    @Before
    public void emptyGrid() {
        cg.resetGrid(6, 6);
    }

    @Test
    public void threeArmsMakeANodeAndFourArmsAWire() {
        // Row 1 and column 2 meet at (1,2) with three arms, making a GFNode. A fourth arm from row
        // 0 leaves it a GFNode. A cell where two wires simply cross, (4,1), is a GFWire with four
        // wires.
        cg.drawWire(1, 0, 4, true);
        cg.drawWire(2, 1, 3, false);
        assertSame(GFNode.class, cg.get(1, 2).getClass());
        cg.drawWire(2, 0, 1, false);
        assertSame(GFNode.class, cg.get(1, 2).getClass());
        assertTrue(((GFWire) cg.get(1, 2)).isNorth());
        cg.drawWire(4, 0, 2, true);
        cg.drawWire(1, 3, 5, false);
        assertSame(GFWire.class, cg.get(4, 1).getClass());
        assertEquals(4, ((GFWire) cg.get(4, 1)).numberOfWires());
    }

    @Test
    public void deletingClearsWiresAndComponentsAlongTheSpan() {
        cg.drawWire(1, 0, 4, true);
        cg.drawWire(2, 1, 4, false);
        ExampleCircuit.place(1, 1, 5, false);
        ExampleCircuit.place(3, 2, 5, true);
        // Deleting along row 3 only crosses the vertical wire at (3,2), so the source survives.
        // Deleting column 2 from row 2 clears (3,2) and (4,2), and (2,2) keeps its north arm.
        cg.deleteWire(3, 1, 3, true);
        assertSame(GFSource.class, cg.get(3, 2).getClass());
        cg.deleteWire(2, 2, 4, false);
        assertTrue(((GFWire) cg.get(2, 2)).isNorth());
        assertSame(GFEmpty.class, cg.get(3, 2).getClass());
        assertSame(GFEmpty.class, cg.get(4, 2).getClass());
        cg.deleteWire(2, 1, 2, false);
        assertSame(GFWire.class, cg.get(1, 2).getClass());
        assertSame(GFEmpty.class, cg.get(2, 2).getClass());
        cg.deleteWire(1, 0, 2, true);
        assertSame(GFEmpty.class, cg.get(1, 0).getClass());
        assertSame(GFEmpty.class, cg.get(1, 1).getClass());
        assertFalse(((GFWire) cg.get(1, 2)).isWest());
    }

    @Test
    public void dragHighlightsTheStraightSpanOnly() {
        GridPannel gp = new GridPannel(null);
        int gc = cg.getGRIDCONSTANT();
        // The arguments are pixel points, x before y. A drag along row 1 from column 0 to column 3
        // returns true and marks columns 0 to 3. It returns false when the end's y is 4 pixels off
        // the start's, even within row 1, and false for a diagonal drag.
        assertTrue(gp.mouseDraging(gc / 2, gc + 5, 3 * gc + 5, gc + 5));
        for (int col = 0; col < 6; col++) assertEquals(col <= 3, cg.get(1, col).dragSelected);
        assertFalse(gp.mouseDraging(gc / 2, gc + 5, 3 * gc + 9, gc + 9));
        assertFalse(gp.mouseDraging(gc / 2, gc + 5, 3 * gc + 5, 3 * gc + 5));
    }

    @Test
    public void cropKeepsTheCircuitAndAtLeastThreeByThree() {
        // A single wire in row 2, columns 1 to 4, keeps its four columns and is padded to three
        // rows with the wire in row 0. An empty grid crops to 3x3.
        cg.drawWire(2, 1, 4, true);
        cg.crop();
        assertEquals(3, cg.getRowCount());
        assertEquals(4, cg.getColCount());
        for (int col = 0; col < 4; col++) assertSame(GFWire.class, cg.get(0, col).getClass());
        cg.resetGrid(6, 6);
        cg.crop();
        assertEquals(3, cg.getRowCount());
        assertEquals(3, cg.getColCount());
    }

    /**
     * The exception's class must match exactly, so a subclass fails. The AssertionError from fail
     * is an Error, not an Exception, so this catch block does not swallow it.
     */
    private void cannotProcess(Class<? extends Exception> expected) {
        try {
            cg.canProcess();
            fail("no " + expected.getSimpleName());
        } catch (Exception e) {
            assertSame(expected, e.getClass());
        }
    }

    @Test
    public void processNeedsAClosedCircuitWithNodeSourceAndResistor() throws Exception {
        // The errors appear in this order: an open wire is not closed; a closed rectangle without
        // a node has no circuit; a resistor alone has no source; and a source alone has no
        // resistor. removeComponent works on the selection that place left at (2,0).
        cg.drawWire(1, 0, 4, true);
        cannotProcess(CircuitNotClosedException.class);
        cg.drawWire(4, 0, 4, true);
        cg.drawWire(0, 1, 4, false);
        cg.drawWire(4, 1, 4, false);
        cannotProcess(NoCircuitException.class);
        cg.drawWire(2, 1, 4, false);
        ExampleCircuit.place(2, 0, 3, false);
        cannotProcess(NoSourceException.class);
        cg.removeComponent();
        ExampleCircuit.place(2, 0, 3, true);
        cannotProcess(NoResistorException.class);
        ExampleCircuit.place(2, 4, 3, false);
        cg.canProcess();
    }

    @Test
    public void loopIsHighlightedInGradedGreen() throws Exception {
        ExampleCircuit.draw();
        Loop loop = ExampleCircuit.solve().loops.get(0);
        GridPannel gp = new GridPannel(null);
        gp.setSize(cg.getWidth(), cg.getHeight());
        // Loop positions are shaded from pale green at the first cell to full green at the last.
        // Cell (1,0) lies on the source branch outside this loop, so it is not highlighted.
        cg.highlight(loop, new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        ArrayList<Position> positions = loop.getPositions();
        GridField first = cg.get(positions.get(0));
        GridField last = cg.get(positions.get(positions.size() - 1));
        assertTrue(first.highlighted & last.highlighted);
        assertEquals(new Color(220, 255, 220), first.color_highlight);
        assertEquals(new Color(0, 255, 0), last.color_highlight);
        assertFalse(cg.get(1, 0).highlighted);
    }
}
