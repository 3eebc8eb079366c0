package lenovo.chatservice.exception;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class LoginException extends Exception {

	/**
	 * Constructs a new {@code Exception} without a message.
	 */
	public LoginException() {
	}

	/**
	 * Constructs a new {@code Exception} with the given message.
	 * 
	 * @param detailMessage
	 *            the detail message for the exception.
	 */
	public LoginException(String detailMessage) {
		super(detailMessage);
	}
}
