/*
 * Checked exception; processCG shows the same message as for an empty loop.
 */
package ApplicationLayer;

public class IndependentCircuitsException extends Exception {

    public IndependentCircuitsException() {
    }

}
