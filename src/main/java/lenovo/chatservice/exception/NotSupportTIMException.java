package lenovo.chatservice.exception;

/**
 * 不支持TIM消息服务时抛出此异常。
 */
public class NotSupportTIMException extends Exception{

	/**
	 * Constructs a new {@code Exception} without a message.
	 */
	public NotSupportTIMException() {
	}

	/**
	 * Constructs a new {@code Exception} with the given message.
	 *
	 * @param detailMessage
	 *            the detail message for the exception.
	 */
	public NotSupportTIMException(String detailMessage) {
		// Only the message is kept. There is no constructor that chains an underlying cause.
		super(detailMessage);
	}
}
