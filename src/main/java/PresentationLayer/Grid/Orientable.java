/*
 * Shared orientation query implemented by the resistor and source cells.
 */
package PresentationLayer.Grid;

interface Orientable {
    boolean isHorizontal();
}
