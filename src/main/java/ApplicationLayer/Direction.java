package ApplicationLayer;

/**
 * Sides of a grid cell. The order NORTH, EAST, SOUTH, WEST is relied on: the ordinals index
 * GFNode.branches and order the branches in Circuit.markBranches.
 */
public enum Direction {
    NORTH, EAST, SOUTH, WEST;

    /**
     * @return The opposite direction.
     */
    public Direction invert() {
        return values()[(ordinal() + 2) % 4];
    }
}
