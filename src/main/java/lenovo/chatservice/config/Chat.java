/*
 * Keeps one process-wide debug flag, on by default, read and changed statically.
 */
package lenovo.chatservice.config;

public class Chat {

	private static boolean debug = true;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		Chat.debug = debug;
	}

}
