/*
 * Contract for objects that write themselves to a ValueWriter and report a type name.
 */
package unnamed;

public abstract interface Encodable {
   void encode(ValueWriter writer);

   String typeName();
}
