/*
 * Checked exception thrown by the loop equation constructor when every coefficient is zero.
 */
package ApplicationLayer;

public class ShortCircuitException extends Exception {

    public ShortCircuitException() {
    }

}
