/*
 * Callback that BaseActivity runs through getPresenter() once the consent or purchase flow lets
 * the screen proceed.
 */
package app.core.common.interfaces;

public interface Presenter {
    void onComplete();
}
