/*
 * Holds one series element of a branch: a resistor built from its resistance alone, or a voltage
 * source that also names its plus-terminal node.
 */
package ApplicationLayer.Circuit;

public class Component {
    public boolean isSource;
    public double resistance;
    public double voltage;
    public Node plusNode;

    public Component(double resistance){
        isSource = false;
        this.resistance = resistance;
    }

    public Component(double voltage, Node plusNode){
        isSource = true;
        this.voltage = voltage;
        this.plusNode = plusNode;
    }
}
