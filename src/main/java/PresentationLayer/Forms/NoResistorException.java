package PresentationLayer.Forms;

/**
 * <b>hodi se kdyz neni rezistor</b>
 */
public class NoResistorException extends Exception{

}
