/*
 * Inflates the contact-us layout and returns it; every BaseFragment hook here is left empty, so
 * the fragment sets no views, listeners or context of its own.
 */
package veldatia.com.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import veldatia.com.R;

public class ContactUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept only in this local variable, not in a field.
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        return view;
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void alertOkClicked() {

    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void initContext() {

    }

    @Override
    protected void initListners() {

    }


}
