/*
 * Checked exception for a failed decryption, carrying a fixed message that getMessage returns.
 */
package unnamed;

public final class DecryptionException extends Exception {
  private final String message;

  public DecryptionException() {
    this("Could not decrypt data");
  }

  private DecryptionException(String message) {
    this.message = message;
  }

  @Override
  public final String getMessage() {
    return this.message;
  }
}
