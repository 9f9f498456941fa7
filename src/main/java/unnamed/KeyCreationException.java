/*
 * Checked exception for a failed key creation, carrying a fixed message that getMessage returns.
 */
package unnamed;

public final class KeyCreationException extends Exception {
  private final String message;

  public KeyCreationException() {
    this("Could not create key");
  }

  private KeyCreationException(String message) {
    this.message = message;
  }

  @Override
  public final String getMessage() {
    return this.message;
  }
}
