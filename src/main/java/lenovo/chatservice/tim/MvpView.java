package lenovo.chatservice.tim;

/**
 * Marks a view that a presenter drives.
 */
public interface MvpView {
}
