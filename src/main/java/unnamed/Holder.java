/*
 * Empty singleton with no state or behavior beyond its instance.
 */
package unnamed;

public final class Holder {
    public static final Holder INSTANCE = new Holder();

    private Holder() {
    }
}
