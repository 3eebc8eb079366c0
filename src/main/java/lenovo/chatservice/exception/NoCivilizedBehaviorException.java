package lenovo.chatservice.exception;

/**
 * 客户不文明用语检测异常类
 */
public class NoCivilizedBehaviorException extends Exception {

	/**
	 * Constructs a new {@code Exception} without a message.
	 */
	public NoCivilizedBehaviorException() {
	}

	/**
	 * Constructs a new {@code Exception} with the given message.
	 *
	 * @param detailMessage
	 *            the detail message for the exception.
	 */
	public NoCivilizedBehaviorException(String detailMessage) {
		// The message is stored for getMessage. Neither constructor takes a cause.
		super(detailMessage);
	}
}
