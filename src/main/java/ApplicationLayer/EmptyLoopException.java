/*
 * Checked exception; processCG catches it and shows an error message.
 */
package ApplicationLayer;

public class EmptyLoopException extends Exception {

}
