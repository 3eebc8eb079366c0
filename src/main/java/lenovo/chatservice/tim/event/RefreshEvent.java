package lenovo.chatservice.tim.event;

import java.util.Observable;

/**
 * Tells its observers that the conversations must be reloaded (after signing in to the IM).
 */
public class RefreshEvent extends Observable {
    private static final RefreshEvent INSTANCE = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return INSTANCE;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
