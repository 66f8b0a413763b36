/*
 * Shows the booking id of a just-made booking and sends the user to the Dashboard on leaving. The
 * BookingModel arrives under the "model" extra and its id is shown with a leading "#". The back
 * button, the action bar home item, the up arrow and the system back key all end in onBackPressed,
 * which starts Dashboard and finishes this screen instead of returning to the one before it.
 */
package veldatia.com.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.model.BookingModel;
import veldatia.com.utils.FontUtils;

public class ConfirmationActivity extends BaseActivity {

    private TextView bookingConfirmationTextView;
    private TextView bookingIdValueTextView;
    private TextView bookingIdLabelTextView;
    private Button backButton;
    private BookingModel bookingModel;
    private TextView bookingHeadingTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
    }

    @Override
    protected void initViews() {
        settingTitle(getString(R.string.confirmation));
        bookingConfirmationTextView = (TextView) findViewById(R.id.booking_confirmation_msg);
        bookingIdValueTextView = (TextView) findViewById(R.id.text_booking_id_value);
        bookingIdLabelTextView = (TextView) findViewById(R.id.text_booking_id);
        backButton = (Button) findViewById(R.id.btn_back);
        bookingHeadingTextView = (TextView)findViewById(R.id.text_booking_heading);
        FontUtils.changeFont(context, bookingConfirmationTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingIdValueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingIdLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context,bookingHeadingTextView,"font/OpenSans-Regular.ttf");
        // Whenever extras exist, a BookingModel is expected under "model"; an id of 1042 is shown
        // as "#1042".
        if(getIntent().getExtras() != null) {
            bookingModel = getIntent().getExtras().getParcelable("model");
            bookingIdValueTextView.setText("#" + bookingModel.getBookingId());
        }

    }

    @Override
    protected boolean isHomeButton() {
        return false;
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    protected void initContext() {
        context = ConfirmationActivity.this;
        currentActivity = ConfirmationActivity.this;
    }

    @Override
    protected void initListners() {
        backButton.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Goes through onBackPressed so the button behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes to onBackPressed, but the method still returns the result of super for
                // every item.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // Starts Dashboard rather than going back, then finishes, so this screen is not on the
        // back stack afterwards.
        startActivity(currentActivity, Dashboard.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
        finish();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onAlertClicked(int id) {

    }

}
