/*
 * Entry point; it starts the application-layer singleton, which creates the main form.
 */
package ApplicationLayer;

public class Main {

    public static void main(String[] args) {
        ApplicationLayer_2.self.run();
    }

}
