package ApplicationLayer;

/**
 * Position of a cell in the grid. The fields are public because ConvertToLogic moves a position
 * in place.
 */
public class Position {
    public int row;
    public int col;

    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public Position(Position pos) {
        this(pos.row, pos.col);
    }

    public boolean is(Position pos) {
        return row == pos.row & col == pos.col;
    }
}
