/*
 * Contract for presenters that attach to and detach from a view.
 */
package lenovo.chatservice.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {

    void attachView(@NonNull T view);

    void detachView();

}
