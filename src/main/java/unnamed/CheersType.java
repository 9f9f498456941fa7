/*
 * Integer codes for the two entry kinds, user 1 and header 2, with an array of both.
 */
package unnamed;

public final class CheersType {
    public static final int USER = 1;
    public static final int HEADER;
    private static final int[] VALUES;

    static {
        HEADER = 2;
        VALUES = new int[]{1, 2};
    }

    protected CheersType() {
    }
}
