package PresentationLayer.Forms;

/**
 * <b>hodi se kdyz neni obvod</b>
 */
public class NoCircuitException extends Exception{

}
