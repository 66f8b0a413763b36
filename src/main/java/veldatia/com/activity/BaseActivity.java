/*
 * Supplies the shared skeleton for the app's screens. setContentView nests each subclass layout
 * inside a common layout that holds a toolbar, then runs the subclass hooks initContext, initViews
 * and initListners in that order, so views can use the context and currentActivity fields that the
 * first hook sets. The other methods are helpers that subclasses call: starting activities with an
 * optional result and slide animation, one reusable progress dialog, toasts, level-based logging,
 * keyboard hiding, the action-bar title and back button, fragment swaps in one container, and
 * custom or yes/no dialogs whose confirm button reports back through onAlertClicked.
 */
package veldatia.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.interfaces.AlertClicked;
import veldatia.com.utils.DimensionUtils;
import veldatia.com.utils.FontUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses implement the five hooks below plus onClick and onAlertClicked; constants such as
 * ANIMATION_SLIDE_LEFT and the ALERT_TYPE values are used unqualified because AppConstants is
 * implemented here.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, AlertClicked, AppConstants {
    protected abstract void initContext();

    protected abstract void initListners();

    protected abstract void initViews();

    protected abstract boolean isActionBar();

    protected abstract boolean isHomeButton();

    /**
     * progressDialog and cancelProgressDialog share this single dialog; null means the next
     * progressDialog call builds a new one.
     */
    ProgressDialog pdialog;
    /**
     * Set by the subclass in initContext; toast shows its message with this as context, so
     * initContext must run before any toast.
     */
    Activity currentActivity;
    Context context;
    /**
     * Subclasses reuse this bundle to pass extras to startActivity, so keys put for an earlier
     * launch stay in it unless they are overwritten.
     */
    public Bundle bundle;
    public Map<String, String> linkParamsMap;
    Toolbar toolbar;
    /**
     * Holds only the most recently created dialog, and that is the one cancelCustomDialog cancels;
     * earlier dialogs are no longer referenced here.
     */
    Dialog customDialog;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The base layout is inflated with no parent and the subclass layout is attached inside
        // its activity_layout container, so every screen gets the toolbar from the base layout.
        LinearLayout mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base_activity, null);
        LinearLayout activity_layout = (LinearLayout) mainLayout.findViewById(R.id.activity_layout);
        getLayoutInflater().inflate(layoutResID, activity_layout, true);
        super.setContentView(mainLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without an action bar the toolbar is hidden and never installed as the support action
        // bar.
        if (isActionBar()) {
            setSupportActionBar(toolbar);
            applyFontForToolbarTitle();
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The home-button setup goes through getSupportActionBar(), so it needs an action bar,
        // which the branch above supplies when isActionBar() is true.
        if (isHomeButton()) {
            settingHomeButton();
        }
        // The hooks run after the layout is attached so that findViewById works in initViews;
        // initContext runs first because initViews code relies on context and currentActivity.
        initContext();
        initViews();
        initListners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the subclass's onCreate continues and calls setContentView.
        linkParamsMap = new HashMap<String, String>();

    }

    /*
     * starting an activity from any activty
     */
    public void startActivity(Activity activity, Class pClass, Bundle bundle, boolean result, int request_code, boolean animation, int type) {
        // type == ANIMATION_SLIDE_UP activity from bottom to top
        // type == ANIMATION_SLIDE_LEFT activity from right to left
        Intent i = new Intent(activity, pClass);
        // Launches of Dashboard carry FLAG_ACTIVITY_CLEAR_TOP, so a Dashboard already in the task
        // is reused and the activities above it are closed.
        if ((pClass.getName()).equalsIgnoreCase(Dashboard.class.getName())) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (bundle != null) {
            i.putExtras(bundle);
        }
        // The four branches cover each result/animation pair; with result set,
        // startActivityForResult is used and request_code comes back in onActivityResult.
        if (!result && !animation) {
            // without animation and without result
            startActivity(i);
        } else if (!result && animation) {
            // with animation and without result
            startActivity(i);
            // overridePendingTransition has to follow the start call to apply to it; a type other
            // than the two animation constants keeps the default transition.
            if (type == ANIMATION_SLIDE_LEFT)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            else if (type == ANIMATION_SLIDE_UP)
                overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_stopping_exiting_activity);
        } else if (result && animation) {
            // with result and with animation
            startActivityForResult(i, request_code);
            if (type == ANIMATION_SLIDE_LEFT)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            else if (type == ANIMATION_SLIDE_UP)
                overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_stopping_exiting_activity);
        } else {
            // with result and without animation
            startActivityForResult(i, request_code);
        }
    }

    /*
     * creating a progress dialog
     */
    public void progressDialog(Context context, String title, String message, boolean isCancellable, boolean showTitle) {
        // The context argument is used only when no dialog exists yet; later calls update the
        // title and message of the same dialog.
        if (pdialog == null)
            pdialog = new ProgressDialog(context);

        if (showTitle)
            pdialog.setTitle(title);
        pdialog.setMessage(message);

        // Cancelable is only ever switched off here, so once a call passes false, the reused
        // dialog stays non-cancelable until cancelProgressDialog drops it.
        if (!isCancellable)
            pdialog.setCancelable(false);
        // Skipping show() on a dialog that is already visible lets back-to-back callers share one
        // dialog, and the first cancelProgressDialog closes it for all of them.
        if (!pdialog.isShowing())
            pdialog.show();
    }

    /*
     * canceling progress dialog
     */
    public void cancelProgressDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that was created but
        // is hidden is kept for reuse.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.cancel();
            pdialog = null;
        }
    }

    /*
     * displaying toast
     */
    public void toast(String message, boolean isLong) {
        // Uses currentActivity as the context, so this works only after initContext has set it.
        Toast.makeText(currentActivity, message, ((isLong) ? (Toast.LENGTH_LONG) : (Toast.LENGTH_SHORT))).show();
    }

    public void toastTesting(String message, boolean isLong) {
        Toast.makeText(currentActivity, message, ((isLong) ? (Toast.LENGTH_LONG) : (Toast.LENGTH_SHORT))).show();
    }

    /*
     * log to use
     */
    public static void log(String tag, String message, int status) {
        // status takes the android.util.Log level constants, and ASSERT maps to Log.wtf; any other
        // value logs nothing.
        switch (status) {
            case Log.VERBOSE: {
                Log.v(tag, message);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, message);
                break;
            }
            case Log.INFO: {
                Log.i(tag, message);
                break;
            }
            case Log.WARN: {
                Log.w(tag, message);
                break;
            }
            case Log.ERROR: {
                Log.e(tag, message);
                break;
            }
            case Log.ASSERT: {
                Log.wtf(tag, message);
                break;
            }
        }
    }

    /**
     * Same mapping as log but as an instance method; unknown levels also log nothing.
     */
    public void logTesting(String tag, String message, int status) {
        switch (status) {
            case Log.VERBOSE: {
                Log.v(tag, message);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, message);
                break;
            }
            case Log.INFO: {
                Log.i(tag, message);
                break;
            }
            case Log.WARN: {
                Log.w(tag, message);
                break;
            }
            case Log.ERROR: {
                Log.e(tag, message);
                break;
            }
            case Log.ASSERT: {
                Log.wtf(tag, message);
                break;
            }
        }
    }

    /*
     * hiding keyboard from the currently focused view
     */
    protected void toHideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*
     * setting home buttong
     */
    public void settingHomeButton() {
        // Shows the up arrow with the back_icon drawable; pressing it reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
    }

    /*
     * setting title to action bar
     */
    public void settingTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /*
     * removing the home button
     */
    public void removingHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /*
     * overriditing on options item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes this screen and plays the right-slide animations in place of
            // the default transition.
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /*
     * switching content from one to another fragment within container
     */

    // in case adding first fragment isAdding is set to true
    public void switchContent(Fragment fragment, boolean addToStack, boolean isAdding, String tag) {
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        // replace removes whatever fragment sits in fragmentContainer, while add puts the new one
        // on top of it.
        if (!isAdding)
            ft.replace(R.id.fragmentContainer, fragment, tag);
        else
            ft.add(R.id.fragmentContainer, fragment, tag);
        // Recording the transaction on the back stack under tag lets popBackStack(tag) or the back
        // key undo it.
        if (addToStack) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost that the change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /*
     * popping the back stack
     */
    public void popBackStack(String tag) {
        // POP_BACK_STACK_INCLUSIVE pops the entries above the one recorded under tag, and that
        // entry too.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 0)
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * creating dialog
     */
    public Dialog creatingDialog(Context context, boolean isCancelable, boolean onTouchCancelable, View inflateView, int height, int width,boolean isFullHeight) {
        customDialog = new Dialog(context,R.style.dialogTheme);
        // A View can have only one parent, so a view reused from an earlier dialog is detached
        // first; otherwise setContentView would throw.
        if (inflateView.getParent() != null) {
            ((ViewGroup)inflateView.getParent()).removeView(inflateView);
        }
        customDialog.setCancelable(isCancelable);
        customDialog.setCanceledOnTouchOutside(onTouchCancelable);
        // requestWindowFeature must be called before setContentView, which is why the title is
        // removed at this point.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.getWindow().setGravity(Gravity.CENTER);
        customDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        customDialog.setContentView(inflateView);
        customDialog.show();
        // With isFullHeight the height argument is ignored and the window fills the parent height;
        // otherwise, for example with width 300 and height 200, both values pass through
        // DimensionUtils.toPixels before setLayout, which is applied after show().
        if (isFullHeight)
            customDialog.getWindow().setLayout(DimensionUtils.toPixels(context, width), ViewGroup.LayoutParams.MATCH_PARENT);
        else
            customDialog.getWindow().setLayout(DimensionUtils.toPixels(context, width), DimensionUtils.toPixels(context, height));
        return customDialog;
    }

    /**
     * canceling custom dialog
     */
    public void cancelCustomDialog() {
        // Cancels only the latest dialog from either creatingDialog overload; a null field means
        // none has been made.
        if (customDialog != null)
            customDialog.cancel();
    }


    protected Dialog creatingDialog(Context context, boolean isCancellable, boolean onTouchCancel, View dialogView, int height, int width) {
        customDialog = new Dialog(context, R.style.dialogTheme);
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        customDialog.setCanceledOnTouchOutside(onTouchCancel);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogView);
        // This same attributes object is written back after show() and the final setLayout,
        // carrying the centre gravity set below.
        WindowManager.LayoutParams wmlp = customDialog.getWindow().getAttributes();
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        wmlp.gravity = Gravity.CENTER;
        customDialog.show();
        customDialog.getWindow().setLayout(DimensionUtils.toPixels(context, width), DimensionUtils.toPixels(context, height));
        customDialog.getWindow().setAttributes(wmlp);
        return customDialog;
    }

    /**
     * the positive button passes the alert type to onAlertClicked,
     * so subclasses can tell which alert was confirmed
     */
    public void alert(final Context context, String title, String message, String positivebutton, String negativeButton, boolean isNegativeButton, boolean isTitle, final int type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        if (isTitle)
            alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(positivebutton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                onAlertClicked(type);
            }
        });
        // The negative button has no listener, so it only dismisses the dialog and never calls
        // onAlertClicked.
        if (isNegativeButton)
            alertDialogBuilder.setNegativeButton(negativeButton, null);
        alertDialogBuilder.show();
    }
    public void applyFontForToolbarTitle(){
        try {
            for ( int i = 0 ; i < toolbar.getChildCount() ;i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView ) {

                    final TextView tv = (TextView) view;
                    // Only the TextView whose text equals the activity title gets the semibold
                    // font asset, and the loop stops at the first match.
                    if ( tv.getText().equals(getTitle())) {
                        FontUtils.changeFont(this,tv,"font/OpenSans-Semibold.ttf");
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
