/*
 * Holds one app identifier; as a compile-time constant it is inlined into callers.
 */
package lenovo.chatservice.constants;

public class PayConstants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
