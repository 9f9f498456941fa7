/*
 * Checked exception for a failed encryption, carrying a fixed message that getMessage returns.
 */
package unnamed;

public final class EncryptionException extends Exception {
  private final String message;

  public EncryptionException() {
    this("Could not encrypt data");
  }

  private EncryptionException(String message) {
    this.message = message;
  }

  @Override
  public final String getMessage() {
    return this.message;
  }
}
