package lenovo.chatservice.exception;

/**
 * 坐席长时间不回复会话信息异常类
 */
public class LongTimeException extends Exception{

	/**
	 * Constructs a new {@code Exception} without a message.
	 */
	public LongTimeException() {
	}

	/**
	 * Constructs a new {@code Exception} with the given message.
	 *
	 * @param detailMessage
	 *            the detail message for the exception.
	 */
	public LongTimeException(String detailMessage) {
		// The message is kept for getMessage. Neither constructor attaches a cause.
		super(detailMessage);
	}
}
