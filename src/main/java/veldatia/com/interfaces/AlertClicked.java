package veldatia.com.interfaces;

/**
 * Called by BaseActivity.alert when the positive button is pressed, with the alert's type.
 */
public interface AlertClicked {
    void onAlertClicked(int type);
}
