package ApplicationLayer.Circuit;

import ApplicationLayer.Position;

import java.util.ArrayList;

/**
 * Rozhraní pro komponenty, jejichž pozice se zobrazují v mřížce
 */
public interface Highlightable {
    public ArrayList<Position> getPositions(); // Tyto buňky v mřížce se zobrazí
}
