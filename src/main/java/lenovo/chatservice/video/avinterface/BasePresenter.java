/*
 * Declares the single teardown callback that presenter implementations provide.
 */
package lenovo.chatservice.video.avinterface;

public interface BasePresenter<T> {
    void onDestory();
}
