package lenovo.chatservice.exception;

/**
 * Checked exception, so every throwing method must declare it.
 */
public class UserException extends Exception {

	/**
	 * Constructs a new {@code Exception} without a message.
	 */
	public UserException() {
	}

	/**
	 * Constructs a new {@code Exception} with the given message.
	 * 
	 * @param detailMessage
	 *            the detail message for the exception.
	 */
	public UserException(String detailMessage) {
		super(detailMessage);
	}
}
