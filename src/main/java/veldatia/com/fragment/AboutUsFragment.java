/*
 * Shows the static about-us layout. Once its views are found, FontUtils sets a semibold font on
 * the two heading TextViews and a regular font on the two description TextViews.
 */
package veldatia.com.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.utils.FontUtils;

public class AboutUsFragment extends BaseFragment {
    private TextView lblWhoTV, lblWhatTV, descWhoTV, descWhatTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_about_us, container, false);
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void alertOkClicked() {

    }

    /**
     * Reads the view field set by onCreateView and the context set by initContext, so both must
     * have run first; otherwise findViewById or changeFont would be called on null.
     */
    @Override
    protected void initViews() {

        lblWhoTV = (TextView) view.findViewById(R.id.lblWhoTV);
        lblWhatTV = (TextView) view.findViewById(R.id.lblWhatTV);
        descWhoTV = (TextView) view.findViewById(R.id.descWhoTV);
        descWhatTV = (TextView) view.findViewById(R.id.descWhatTV);

        FontUtils.changeFont(context, lblWhoTV, "font/OpenSans-Semibold.ttf");
        FontUtils.changeFont(context, lblWhatTV, "font/OpenSans-Semibold.ttf");
        FontUtils.changeFont(context, descWhoTV, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, descWhatTV, "font/OpenSans-Regular.ttf");
    }

    @Override
    protected void initContext() {

        // Both fields hold the same hosting activity.
        context = getActivity();
        currentActivity = getActivity();

    }

    @Override
    protected void initListners() {

    }
}
