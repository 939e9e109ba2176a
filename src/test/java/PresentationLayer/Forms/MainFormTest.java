/*
 * Drives the real main window to test it. The start method launches the application once, then
 * finds each button by its text or tooltip and each panel by its class. Every test acts through
 * mouse events, key-listener calls and button clicks run on the Swing event thread, then checks
 * the shared CircuitGrid singleton, the tab and list models, and the plain text of the editor
 * panes. The grid and the one MainForm are shared by all tests, so a setup step runs before each
 * test and returns to editing mode on a fresh 6x6 grid.
 */
package PresentationLayer.Forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ApplicationLayer.Direction;
import ApplicationLayer.Equations;
import ApplicationLayer.ExampleCircuit;

import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFEmpty;
import PresentationLayer.Grid.GFNode;
import PresentationLayer.Grid.GFResistor;
import PresentationLayer.Grid.GFSource;
import PresentationLayer.Grid.GFWire;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of ../shared/jobs.md through the real main window, as ApplicationLayer.Main opens it.
 */
public class MainFormTest {

    /**
     * This is the same singleton the form edits, so assertions on it see what the simulated mouse
     * and buttons changed.
     */
    private static CircuitGrid cg = CircuitGrid.self;
    private static MainForm form;
    /**
     * These are captured right after launch, before any per-test reset, so the start test checks
     * the size the application opened with rather than the setup's 6x6.
     */
    private static int startRows, startCols;
    private static JButton process, back, about, newGrid, zoomIn, zoomOut, newNode, remNode;
    private static JButton resistor, source, confirm, polarity, remove, north, east, south, west, crop;
    private static JTextField value;
    private static JTabbedPane tabs;
    private static JList<?> list;
    private static JEditorPane description;

    /**
     * Searches the component tree depth first and returns the first match in child order, or null
     * if none. A child's subtree is searched before the later siblings, and a matching container
     * is returned without looking inside it.
     */
    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A button matches on its visible text or its tooltip, since some buttons, such as the grid
     * arrows, are found only by their tooltips. A missing button gives null, so a later doClick on
     * it throws NullPointerException.
     */
    private static JButton button(String s) {
        return find(form, JButton.class, b -> s.equals(b.getText()) || s.equals(b.getToolTipText()));
    }

    @BeforeClass
    public static void start() throws Exception {
        // Since main is void, the form is then picked from all open frames by its class.
        ApplicationLayer.Main.main(new String[0]);
        startRows = cg.getRowCount();
        startCols = cg.getColCount();
        for (Frame f : Frame.getFrames()) if (f instanceof MainForm) form = (MainForm) f;
        process = button("Zpracovat obvod");
        back = button("Změnit obvod");
        about = button("O programu");
        newGrid = button("Nový obvod");
        zoomIn = button("Přiblížit");
        zoomOut = button("Oddálit");
        newNode = button("Přidat uzel");
        remNode = button("Odstranit uzel");
        resistor = button("Přidat rezistor");
        source = button("Přidat zdroj");
        confirm = button("Potvrdit změnu hodnoty (Enter)");
        polarity = button("Změnit polaritu zdroje");
        remove = button("Odebrat komponentu");
        north = button("Přidá 2 řádky mřížky nahoře");
        east = button("Přidá 2 sloupce mřížky vpravo");
        south = button("Přidá 2 řádky mřížky dole");
        west = button("Přidá 2 sloupce mřížky vlevo");
        crop = button("Oříznout mřížku");
        // Each find returns the first component of its class, so these lookups take the first
        // ComponentPanel, tabbed pane and list in the tree.
        value = find(form, ComponentPanel.class, p -> true).tfValue;
        tabs = find(form, JTabbedPane.class, t -> true);
        list = find(form, JList.class, l -> true);
        // The search is limited to CircuitPanel so that it does not pick up an editor pane from
        // inside the tabs, such as the guide's.
        description = find(find(form, CircuitPanel.class, p -> true), JEditorPane.class, p -> true);
    }

    /**
     * Runs before every test. If the back button is enabled, it clicks it to leave processing
     * mode. It then resets to an empty 6x6 grid, clears the selection, repaints and refreshes the
     * panels, so no test depends on the state a previous one left.
     */
    @Before
    public void editing() throws Exception {
        edt(() -> {
            if (back.isEnabled()) back.doClick();
            cg.resetGrid(6, 6);
            cg.deselect();
            form.repaintWholeGrid();
            form.updateP();
        });
    }

    private static void edt(Runnable r) throws Exception {
        // invokeAndWait returns only after the runnable has finished on the event thread, so code
        // after edt sees its effects. It throws if called from the event thread itself, so edt is
        // only called from the test thread.
        SwingUtilities.invokeAndWait(r);
    }

    private static void mouse(int id, int row, int col, int button) throws Exception {
        // Aims at the centre of a cell, using the current cell size. For example, with a cell size
        // of 50, row 1 and column 4 give x 225 and y 75. The event goes straight to the grid
        // panel's listeners, with no real pointer and a click count of 1.
        int gc = cg.getGRIDCONSTANT();
        edt(() -> cg.gp.dispatchEvent(new MouseEvent(cg.gp, id, 0, 0, col * gc + gc / 2, row * gc + gc / 2, 1, false, button)));
    }

    /**
     * Press, then one drag event to the target cell, then release. The drag handler sees only the
     * end point, and a negative target cell gives pixel coordinates outside the panel.
     */
    private static void drag(int fromRow, int fromCol, int toRow, int toCol, int button) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, fromRow, fromCol, button);
        mouse(MouseEvent.MOUSE_DRAGGED, toRow, toCol, button);
        mouse(MouseEvent.MOUSE_RELEASED, toRow, toCol, button);
    }

    private static void click(int row, int col, int button) throws Exception {
        // Only MOUSE_CLICKED is sent, with no press or release before it.
        mouse(MouseEvent.MOUSE_CLICKED, row, col, button);
    }

    /** Keys as the value field's own listener gets them. */
    private static void type(String keys) throws Exception {
        // Calls each of the field's key listeners directly instead of posting events, so the text
        // changes only as those listeners change it. A '\n' becomes a pressed Enter key, and any
        // other character becomes a typed-key event.
        edt(() -> {
            for (char ch : keys.toCharArray()) {
                for (KeyListener l : value.getKeyListeners()) {
                    if (ch == '\n') l.keyPressed(new KeyEvent(value, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, ch));
                    else l.keyTyped(new KeyEvent(value, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
                }
            }
        });
    }

    private static String text(Component pane) throws Exception {
        // Tab contents are scroll panes wrapping an editor pane, while the description is a bare
        // pane. Non-breaking spaces become plain spaces, so a check such as "I2 = 1,6364" matches
        // text written with &nbsp;.
        JEditorPane p = pane instanceof JScrollPane ? (JEditorPane) ((JScrollPane) pane).getViewport().getView() : (JEditorPane) pane;
        return p.getDocument().getText(0, p.getDocument().getLength()).replace('\u00a0', ' ');
    }

    /**
     * Polls every 50 ms, up to 200 times (about ten seconds), for a showing dialog. The dialogs
     * are opened through invokeLater, because a modal dialog blocks the event-thread call that
     * opens it. Throws AssertionError if none appears.
     */
    private static JDialog dialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Each press of the process button advances one stage: 1 lists the parts, 2 shows the
     * equations and 3 shows the solution, as the tests below check.
     */
    private static void processExample(int clicks) throws Exception {
        edt(ExampleCircuit::draw);
        for (int i = 0; i < clicks; i++) edt(process::doClick);
    }

    @Test
    public void startOpensTheGridThePanelsAndTheGuide() throws Exception {
        assertTrue(form.isVisible());
        assertEquals("Kirchhoff", form.getTitle());
        assertEquals(6, startRows);
        assertEquals(6, startCols);
        assertTrue(find(form, ResizePanel.class, p -> true).isVisible());
        assertTrue(find(form, ComponentPanel.class, p -> true).isVisible());
        assertEquals("Návod", tabs.getTitleAt(0));
        assertTrue(text(tabs.getComponentAt(0)).contains("Vodiče"));
    }

    @Test
    public void dragDrawsAWireAndThreeArmsMakeANode() throws Exception {
        // Row 1 from column 0 to 4 and column 2 from row 1 to 3 cross at (1,2), which then has
        // three arms and becomes a GFNode.
        drag(1, 0, 1, 4, MouseEvent.BUTTON1);
        drag(1, 2, 3, 2, MouseEvent.BUTTON1);
        // Every cell in the span has an east arm except the end cell, column 4.
        for (int col = 0; col <= 4; col++) assertTrue(((GFWire) cg.get(1, col)).isEast() == col < 4);
        assertSame(GFNode.class, cg.get(1, 2).getClass());
        assertTrue(((GFWire) cg.get(3, 2)).isNorth());
        assertSame(GFEmpty.class, cg.get(4, 2).getClass());
        // Drags that end outside the grid, at column -2 or row -2, draw nothing, and (4,1) stays
        // empty.
        drag(4, 1, 4, -2, MouseEvent.BUTTON1);
        drag(4, 1, -2, 1, MouseEvent.BUTTON1);
        assertSame(GFEmpty.class, cg.get(4, 1).getClass());
    }

    @Test
    public void rightDragDeletesTheWire() throws Exception {
        drag(1, 0, 1, 4, MouseEvent.BUTTON1);
        drag(1, 2, 3, 2, MouseEvent.BUTTON1);
        // A right-button drag deletes column 2 from row 3 back to row 1. Cell (1,2) loses its
        // south arm and, with only east and west left, is a GFWire again.
        drag(3, 2, 1, 2, MouseEvent.BUTTON3);
        assertSame(GFWire.class, cg.get(1, 2).getClass());
        assertSame(GFEmpty.class, cg.get(2, 2).getClass());
        assertSame(GFEmpty.class, cg.get(3, 2).getClass());
    }

    @Test
    public void componentsArePlacedByButtonEnterAndRightClick() throws Exception {
        drag(1, 0, 1, 4, MouseEvent.BUTTON1);
        // Selecting a wire cell enables both component buttons. The field is cleared first so the
        // typed 47 is its whole value, and Enter places a resistor with that value.
        click(1, 1, MouseEvent.BUTTON1);
        assertTrue(resistor.isEnabled() & source.isEnabled());
        edt(() -> value.setText(""));
        type("47\n");
        assertEquals(47, ((GFResistor) cg.get(1, 1)).getResistance(), 0);
        click(1, 3, MouseEvent.BUTTON1);
        // The source button takes the 47 still shown in the field.
        edt(source::doClick);
        assertEquals(47, ((GFSource) cg.get(1, 3)).getVoltage(), 0);
        click(1, 2, MouseEvent.BUTTON1);
        // The cell is first selected with the left button. Each right click then moves it one step
        // along the cycle wire, resistor, source, wire.
        click(1, 2, MouseEvent.BUTTON3);
        assertSame(GFResistor.class, cg.get(1, 2).getClass());
        click(1, 2, MouseEvent.BUTTON3);
        assertSame(GFSource.class, cg.get(1, 2).getClass());
        click(1, 2, MouseEvent.BUTTON3);
        assertSame(GFWire.class, cg.get(1, 2).getClass());
    }

    @Test
    public void componentsAreEditedAndTheFieldTakesOnlyANumber() throws Exception {
        drag(1, 0, 1, 4, MouseEvent.BUTTON1);
        click(1, 1, MouseEvent.BUTTON1);
        edt(source::doClick);
        GFSource s = (GFSource) cg.get(1, 1);
        assertTrue(confirm.isEnabled() & polarity.isEnabled() & remove.isEnabled());
        edt(() -> value.setText(""));
        // The listener drops the letter and the second comma, giving "2,5". A leading comma gets a
        // zero in front, giving "0,5".
        type("a2,,5");
        assertEquals("2,5", value.getText());
        edt(confirm::doClick);
        assertEquals(2.5, s.getVoltage(), 0);
        edt(() -> value.setText(""));
        type(",5");
        assertEquals("0,5", value.getText());
        edt(() -> value.setText("0"));
        // According to these checks, a value of 0 is stored as 1. Confirming an empty field shows
        // 1 again, and confirming unparsable text leaves the voltage at 1.
        type("\n");
        assertEquals(1, s.getVoltage(), 0);
        edt(() -> value.setText(""));
        edt(confirm::doClick);
        assertEquals("1", value.getText());
        edt(() -> value.setText("abc"));
        edt(confirm::doClick);
        assertEquals(1, s.getVoltage(), 0);
        edt(polarity::doClick);
        assertFalse(s.getPolarity());
        edt(remove::doClick);
        assertSame(GFWire.class, cg.get(1, 1).getClass());
    }

    @Test
    public void aWireBecomesANodeAndBack() throws Exception {
        drag(1, 0, 1, 4, MouseEvent.BUTTON1);
        click(1, 2, MouseEvent.BUTTON1);
        assertTrue(newNode.isEnabled());
        // The node button turns the selected two-arm wire cell into a GFNode, and the remove
        // button turns it back.
        edt(newNode::doClick);
        assertSame(GFNode.class, cg.get(1, 2).getClass());
        assertTrue(remNode.isEnabled());
        edt(remNode::doClick);
        assertSame(GFWire.class, cg.get(1, 2).getClass());
    }

    @Test
    public void arrowsAddTwoRowsOrColumnsAndCropRemovesTheEmptyBorder() throws Exception {
        drag(0, 0, 0, 2, MouseEvent.BUTTON1);
        // Each arrow adds two rows or columns on its side. The 6x6 grid becomes 10x10, and the
        // wire drawn from (0,0) to (0,2) moves to start at (2,2). Cropping then keeps only the
        // wire's extent, one row by three columns, but no less than 3x3, leaving the wire at
        // (0,0).
        edt(north::doClick);
        edt(east::doClick);
        edt(south::doClick);
        edt(west::doClick);
        assertEquals(10, cg.getRowCount());
        assertEquals(10, cg.getColCount());
        assertTrue(((GFWire) cg.get(2, 2)).isEast());
        edt(crop::doClick);
        assertEquals(3, cg.getRowCount());
        assertEquals(3, cg.getColCount());
        assertTrue(((GFWire) cg.get(0, 0)).isEast());
    }

    @Test
    public void zoomStepsByTenBetweenFortyAndHundredFifty() throws Exception {
        // The loops are capped at 20 clicks and stop once the button is disabled at the limit.
        // After reaching 40, one step in gives 50.
        for (int i = 0; i < 20 && zoomIn.isEnabled(); i++) edt(zoomIn::doClick);
        assertEquals(150, cg.getGRIDCONSTANT());
        for (int i = 0; i < 20 && zoomOut.isEnabled(); i++) edt(zoomOut::doClick);
        assertEquals(40, cg.getGRIDCONSTANT());
        assertTrue(zoomIn.isEnabled());
        edt(zoomIn::doClick);
        assertEquals(50, cg.getGRIDCONSTANT());
    }

    @Test
    public void newCircuitAfterConfirmation() throws Exception {
        processExample(1);
        // invokeLater is used because the confirmation dialog is modal and would block
        // invokeAndWait. The empty edt call then waits until the events queued before it have run,
        // so the new grid is in place before the checks.
        SwingUtilities.invokeLater(newGrid::doClick);
        JDialog d = dialog();
        edt(() -> find(d, JButton.class, b -> "OK".equals(b.getText())).doClick());
        edt(() -> { });
        assertEquals(6, cg.getRowCount());
        assertEquals(6, cg.getColCount());
        assertSame(GFEmpty.class, cg.get(1, 0).getClass());
        assertEquals("Zpracovat obvod", process.getText());
        assertFalse(list.isShowing());
    }

    @Test
    public void processingCropsMarksAndListsTheCircuit() throws Exception {
        // One press crops the example from 6x6 to 4x5 and marks its parts. In node A's branches
        // array, index 3 (WEST in Direction's ordinal order) holds 3. The list shows two nodes,
        // three branches and two loops, in that order.
        processExample(1);
        assertEquals(4, cg.getRowCount());
        assertEquals(5, cg.getColCount());
        assertEquals("A", ((GFNode) cg.get(0, 2)).getMark());
        assertEquals(3, ((GFNode) cg.get(0, 2)).branches[3]);
        String[] parts = {"Uzel A", "Uzel B", "Větev 1", "Větev 2", "Větev 3", "Smyčka A,1,B,2", "Smyčka A,1,B,3"};
        assertEquals(parts.length, list.getModel().getSize());
        for (int i = 0; i < parts.length; i++) assertEquals(parts[i], list.getModel().getElementAt(i).toString());
        assertEquals("Ukázat rovnice", process.getText());
        assertTrue(text(tabs.getComponentAt(0)).contains("Změnit obvod"));
    }

    @Test
    public void selectingAPartDescribesIt() throws Exception {
        processExample(1);
        // Indices 0, 2 and 5 pick node A, branch 1 and the first loop, following the list order
        // checked in the test above.
        edt(() -> list.setSelectedIndex(0));
        assertTrue(text(description).contains("Uzel A"));
        edt(() -> list.setSelectedIndex(2));
        assertTrue(text(description).contains("Celkový odpor větve je R = 6"));
        edt(() -> list.setSelectedIndex(5));
        assertTrue(text(description).contains("Smyčka A,1,B,2"));
    }

    @Test
    public void equationsOfBothLaws() throws Exception {
        // Two presses open the equations tab and select it. The second-law equation reads "6I1 +
        // 2I3 = 12" because the pane's plain text loses the subscript markup.
        processExample(2);
        assertEquals("Rovnice", tabs.getTitleAt(1));
        assertEquals(1, tabs.getSelectedIndex());
        String eqs = text(tabs.getComponentAt(1));
        assertTrue(eqs, eqs.contains("První Kirchhoffův zákon") & eqs.contains("Druhý Kirchhoffův zákon"));
        assertTrue(eqs, eqs.contains("6I1 + 2I3 = 12"));
        assertEquals("Spočítat rovnice", process.getText());
    }

    @Test
    public void solutionListsTheBranchCurrents() throws Exception {
        processExample(3);
        assertEquals("Řešení", tabs.getTitleAt(2));
        assertArrayEquals(new double[]{1.0909, -1.6364, 2.7273}, Equations.self.getSolution(), 0);
        String sol = text(tabs.getComponentAt(2));
        // The expected text is built with String.format, so the decimal separator follows the
        // default locale, as the solution tab's own formatting is expected to.
        assertTrue(sol, sol.contains("I3 = " + String.format("%.4f", 2.7273) + " A"));
        assertTrue(sol, sol.contains("Záporné hodnoty"));
        assertEquals("Aktualizovat obvod", process.getText());
        assertTrue(process.isEnabled());
    }

    @Test
    public void interpretingTurnsTheNegativeCurrentRound() throws Exception {
        // The solved I2 is -1.6364, so interpreting reverses that branch's arrows: node A's south
        // arm goes from 1 to -1, and node B's north arm shows 1. The process button is then
        // disabled, and the branch description gives the size, 1,6364.
        processExample(3);
        assertEquals(1, ((GFNode) cg.get(0, 2)).getCurrent(Direction.SOUTH));
        edt(process::doClick);
        assertEquals(-1, ((GFNode) cg.get(0, 2)).getCurrent(Direction.SOUTH));
        assertEquals(1, ((GFNode) cg.get(3, 2)).getCurrent(Direction.NORTH));
        assertFalse(process.isEnabled());
        edt(() -> list.setSelectedIndex(3));
        assertTrue(text(description).contains("I2 = 1,6364"));
    }

    @Test
    public void backToEditingAndProcessAgain() throws Exception {
        processExample(1);
        // Going back leaves only the guide tab. The cell at (1,4) of the cropped grid is the 6 ohm
        // resistor placed at (2,4) before cropping. Changing it to 3 and running the three stages
        // gives I1 = 12 / (3 + 3.5) ≈ 1.8462.
        edt(back::doClick);
        assertEquals("Zpracovat obvod", process.getText());
        assertEquals(1, tabs.getTabCount());
        click(1, 4, MouseEvent.BUTTON1);
        edt(() -> value.setText("3"));
        edt(confirm::doClick);
        for (int i = 0; i < 3; i++) edt(process::doClick);
        assertArrayEquals(new double[]{1.8462, -1.3846, 3.2308}, Equations.self.getSolution(), 0);
    }

    @Test
    public void aboutShowsTheInfoPanel() throws Exception {
        // The about dialog is modal, so it is opened with invokeLater. It is disposed at the end
        // so that later tests looking for a dialog do not find this one.
        SwingUtilities.invokeLater(about::doClick);
        JDialog d = dialog();
        assertEquals("O programu Kirchhoff", d.getTitle());
        assertNotNull(find(d, InfoPanel.class, p -> true));
        edt(d::dispose);
    }
}
