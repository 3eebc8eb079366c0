/*
 * Defines base addresses for the service's HTTP endpoints; all but HOST are built by prefixing the
 * shared HTTP scheme constant.
 */
package lenovo.chatservice.constants;

public class HttpConstants {

	public static final String HTTP = "https://";
	public static final String SERVER = HTTP + "chatapp.example/serviceApp/v2/";
	/**
	 * HOST spells out its own plain http scheme instead of reusing HTTP, so changing HTTP leaves
	 * it untouched.
	 */
	public static final String HOST = "http://chatapp.example/service-plus/dev/android/v2";
	public static final String SERVER_2 = HTTP + "chat.example/api/v1/";
	public static final String SERVER_3 = HTTP + "chat.example/api/v2/";
	public static final String SERVER_4 =  HTTP+ "chatapp.example/serviceApp/v3/";

}
