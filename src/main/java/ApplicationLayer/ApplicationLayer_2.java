/*
 * Controls the application flow as a single shared instance: run() takes the grid and equation
 * singletons and creates the main form, then the form's handlers call the other methods.
 * processCG() turns the grid into a circuit, finds its branches and loops, then builds and solves
 * the equation system, showing the branches only if every step succeeds. generateEquations,
 * solveEquations and interpretSolution reuse the circuit c and the equations eqs that processCG
 * left behind, so they depend on it having run first.
 */
package ApplicationLayer;

import ApplicationLayer.Circuit.Circuit;

import PresentationLayer.Forms.MainForm;
import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.IPresentationLayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.math.linear.SingularMatrixException;

public class ApplicationLayer_2 implements IApplicationLayer {

    /**
     * Eager singleton; the private constructor makes this the only instance.
     */
    public static ApplicationLayer_2 self = new ApplicationLayer_2();
    //------------------------
    private IPresentationLayer pl;
    private CircuitGrid cg;
    private Circuit c;
    private Equations eqs;

    private ApplicationLayer_2() {
    }

    public void run() {
        cg = CircuitGrid.self;
        eqs = Equations.self;

        // pl is assigned here, so processCG and the other handlers need run() to have been called
        // first.
        pl = new MainForm();
    }

    /**
     * Process circuit grid into logic
     */
    @Override
    public void processCG() {
        cg.setMarks();
        // c is replaced on each call, so later handlers see the latest conversion even when a step
        // below throws.
        c = ConvertToLogic.self.convert();
        try {
            c.markBranches();
            c.generateLoopSystems();
            eqs.generateEquations(c);
            eqs.count(c);	// if throws, not imports into pl
            // Reached only when all steps above succeed; on any caught exception the form only
            // receives an error message.
            pl.showBranches(c);
        } catch (IndependentCircuitsException e) { 
            pl.showErrorMessage("Obvod se pravděpodobně skládá z více nezávislých obvodů "
                    + "a nemá smysl jej počítat jako celek."); 
        } catch (ShortCircuitException e) {
            // Short circuits get their own message; the other three exceptions share the same
            // independent-circuits message.
            pl.showErrorMessage("Obvod je zkratovaný nebo obsahuje paralelní prázdné větve!\n"
                    + "Obvod obsahuje smyčku s nulovým odporem a nemá smysl jej počítat.\n"
                    + "Odstraňte přebytečné prázdné větve nebo doplňte chybějící odpory.");
        }
        catch (EmptyLoopException e) {
            pl.showErrorMessage("Obvod se pravděpodobně skládá z více nezávislých obvodů "
                    + "a nemá smysl jej počítat jako celek."); 
        }
        catch (SingularMatrixException e) {
            pl.showErrorMessage("Obvod se pravděpodobně skládá z více nezávislých obvodů "
                    + "a nemá smysl jej počítat jako celek."); 
        }
    }

    @Override
    public void generateEquations() {
            pl.showEquations(eqs.equations);
    }

    @Override
    public void solveEquations() {
        // Copies the rounded currents from the last count() into c's branches, matched by branch
        // index.
        eqs.saveSolution(c);
        pl.showSolution(eqs.getSolution(), c.needInterpretSolution());
    }

    /**
     * Change empty branch to inverse values (opposite direction).
     */
    @Override
    public void interpretSolution() {
        c.interpretSolution();
        pl.interpretSolution();
    }

    /**
     * Load a text file into a string. If an error occurs, returns the string which was
     * processed before the error occured.
     * @param path Path to the source file.
     * @return The string. If an error occurs, returns the string which was
     * processed before the error occured.
     */
    public static String loadFileToString(String path) {
        InputStream in = null;
        String lines = "";
        try {

            in = MainForm.class.getResourceAsStream( path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so the file's line breaks are dropped.
                lines+=line;
            }
        }
        catch (IOException ex) {
            // After a read error, whatever was read so far is returned.
            System.err.println( ex);
        }
        finally {
            // A failure while closing is ignored.
            try { if ( in != null) in.close(); } catch (IOException ex) {}
        }

        return lines;
    }
}
