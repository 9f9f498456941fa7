/*
 * Sink for indexed int, double, long, string and byte-array values that is closed when writing
 * ends; Encodable implementations write through it.
 */
package unnamed;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
  void writeInt(int index);

  void writeDouble(int index, double value);

  void writeLong(int index, long value);

  void writeString(int index, String value);

  void writeBytes(int index, byte[] value);
}
