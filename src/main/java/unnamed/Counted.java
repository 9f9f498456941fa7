/*
 * Extends ValueWriter with count and timestamp getters.
 */
package unnamed;

public interface Counted extends ValueWriter {
    int getCount();

    long getTimestamp();
}
