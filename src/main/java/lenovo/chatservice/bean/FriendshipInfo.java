package lenovo.chatservice.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The profiles of this user's IM friends, by identifier.
 */
public class FriendshipInfo {
    private static final FriendshipInfo INSTANCE = new FriendshipInfo();
    private final Map<String, FriendProfile> profiles = new HashMap<String, FriendProfile>();

    public static FriendshipInfo getInstance() {
        return INSTANCE;
    }

    /** The friend's profile, or null when unknown. */
    public FriendProfile getProfile(String identify) {
        return profiles.get(identify);
    }
}
