/*
 * Subclasses supply the three init hooks and an alertOkClicked handler. The dialog calls forward
 * to the host activity's methods, so a fragment shows and hides the same progress dialog its
 * activity uses.
 */
package veldatia.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import veldatia.com.activity.BaseActivity;
import veldatia.com.constants.AppConstants;

/**
 * Gives the fragments their view, context and activity, runs initContext, initViews and
 * initListners once the view exists, and shows the hosting BaseActivity's progress dialog.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, AppConstants {

    protected View view;
    protected Context context;
    protected Activity currentActivity;

    protected abstract void initViews();

    protected abstract void initContext();

    protected abstract void initListners();

    public abstract void alertOkClicked();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Context comes first, then views, then listeners, because the listeners attach to the
        // views that initViews finds.
        initContext();
        initViews();
        initListners();
    }

    /**
     * Casts getActivity() to BaseActivity, so the fragment must be attached to a BaseActivity when
     * this is called; any other host throws ClassCastException.
     */
    public void progressDialog(Context context, String title, String message, boolean isCancellable, boolean showTitle) {
        ((BaseActivity) getActivity()).progressDialog(context, title, message, isCancellable, showTitle);
    }

    public void cancelProgressDialog() {
        ((BaseActivity) getActivity()).cancelProgressDialog();
    }
}
