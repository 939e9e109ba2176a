package ApplicationLayer;

/**
 * Steps run in order: run, processCG, generateEquations, solveEquations, interpretSolution. Later
 * steps read state set by earlier ones.
 */
public interface IApplicationLayer {

    /**
     * Call this in Main - body.
     */
    public void run();

    /**
     * Convert Circuit grid data into logical representation and search for branches.
     */
    public void processCG();

    /**
     * Generate system of equations for calculating currents.
     */
    public void generateEquations();

    /**
     * Solve the system of equations from generateEquations() and find the currents.
     */
    public void solveEquations();

    /**
     * In special cases change value of a branch to the inverse (opposite direction).
     */
    public void interpretSolution();

}
