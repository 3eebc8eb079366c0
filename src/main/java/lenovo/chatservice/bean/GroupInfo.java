package lenovo.chatservice.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The names of the IM groups this user is in, by group id.
 */
public class GroupInfo {
    private static final GroupInfo INSTANCE = new GroupInfo();
    private final Map<String, String> names = new HashMap<String, String>();

    public static GroupInfo getInstance() {
        return INSTANCE;
    }

    /** The group's name, or "" when the group is unknown. */
    public String getGroupName(String identify) {
        String name = names.get(identify);
        return name == null ? "" : name;
    }
}
