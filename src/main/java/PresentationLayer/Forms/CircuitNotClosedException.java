/*
 * Empty checked exception; callers can tell this failure apart only by its class.
 */
package PresentationLayer.Forms;

public class CircuitNotClosedException extends Exception{

}
