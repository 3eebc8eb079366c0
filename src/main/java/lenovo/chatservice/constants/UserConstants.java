/*
 * Gathers fixed source names for chat, session and user, a user type, a build flag and two more
 * name strings.
 */
package lenovo.chatservice.constants;

public class UserConstants {
	public static final String CHAT_SOURCE = "APPChat";
	public static final String SESSION_SOURCE = "appChat";
	public static final String USER_SOURCE = "lenovoplus";
	public static final String USER_TYPE = "lenovo";
	/**
	 * Because this is a constant false, the compiler can drop branches that test it.
	 */
	public static final boolean isPreassemble = false;
	public static final String TIM_SYSTEM = "@TIM#SYSTEM";
	public static final String ADMIN = "admin";
}
