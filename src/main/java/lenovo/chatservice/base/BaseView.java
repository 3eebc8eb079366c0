/*
 * Contract for views that can show a dialog for an error.
 */
package lenovo.chatservice.base;

public interface BaseView {
    void showExceptionDialog(Throwable e);
}
