/*
 * Value holder for ciphertext and an optional IV, which the one-argument constructor leaves null.
 * equals, hashCode and toString work on the array contents, not on the array references, so two
 * instances with equal bytes compare equal.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptedData {
  public static final Companion companion = new Companion((byte) 0);
  public final byte[] data;
  public final byte[] iv;

  public EncryptedData(byte[] data) {
    this(data, null);
  }

  public EncryptedData(byte[] data, byte[] iv) {
    Intrinsics.checkParameterIsNotNull(data, "data");
    this.data = data;
    this.iv = iv;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof EncryptedData) {
        byte[] thisData = this.data;
        byte[] otherData = ((EncryptedData) other).data;
        // Arrays.equals treats two null IVs as equal, so data-only instances with the same bytes
        // match.
        if (Arrays.equals(thisData, otherData) && Arrays.equals(this.iv, ((EncryptedData) other).iv)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    // Example: data whose hash is h and no IV gives h * 31 + 0.
    int result = Arrays.hashCode(this.data) * 31;
    byte[] iv = this.iv;
    return result + (iv != null ? Arrays.hashCode(iv) : 0);
  }

  @Override
  public String toString() {
    String dataText = Arrays.toString(this.data);
    String ivText = Arrays.toString(this.iv);
    return "EncryptedData(data=" + dataText + ", iv=" + ivText + ")";
  }

  public static final class AuthenticationException extends Exception {
  }

  public static final class Companion {
     private Companion() {
     }

     /**
      * Companion can only be built through this constructor, and the byte argument is ignored.
      */
     public Companion(byte marker) {
        this();
     }
  }
}
