/*
 * Callback that BaseActivity.requestPrivacyConsent runs once consent information has been loaded.
 */
package app.base.common.interfaces;

public interface PrivacyPolicyListener {
    void onPrivacyPolicyRequested();
}
