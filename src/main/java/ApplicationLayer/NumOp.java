package ApplicationLayer;

public abstract class NumOp {

    private static int ACCURACY = 4;

    /**
     * Round double to specified number of decimal place.
     * @param d Double to round.
     * @param accuracy Number of places to round.
     * @return Rounded double.
     */
    public static double roundDouble( double d, int accuracy) {
        // Rounds twice, first at one extra place, then at the final one. For accuracy 4, 0.123449
        // becomes 12344.9, then 12345, 1234.5, 1235, and finally 0.1235 (single rounding would
        // give 0.1234).
        d *= Math.pow( 10, accuracy +1);
        long l = Math.round( d);
        d = l / 10.;
        l = Math.round( d);
        d = l / Math.pow( 10, accuracy);
        return d;
    }

    /**
     * Round double to default number of decimal places.
     * @param d Double to round.
     * @return Rounded double.
     */
    public static double roundDouble( double d) {
        return roundDouble( d, ACCURACY);
    }

    /**
     * Convert double into string omitting the part after the dot
     * if it is equal to zero. The point is replaced by decimal
     * separator.
     */
    public static String writeDouble( double d) {
        // Strips trailing zeros, then the dot. For example 2.50 gives "2,5" and 3.0 gives "3".
        String s = Double.toString( d);
        for ( int i = s.length()-1; i >= 0; i--) {
            if ( s.charAt( i) == '0') {
                s = s.substring( 0, i);
            }
            else if (s.charAt( i) == '.') {
                return s.substring( 0, i).replace ('.', ',');
            }
            else {
                return s.replace ('.', ',');
            }
        }
        return "W";
    }

    /**
     * Interpret a string as double. 
     */
    public static Double parseDouble( String s ) {
        // Takes a comma as the decimal separator, matching writeDouble.
        return Double.parseDouble( s.replace (',', '.'));
    }
}
