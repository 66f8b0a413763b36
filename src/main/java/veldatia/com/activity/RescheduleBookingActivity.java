/*
 * Shows the booked item's name with its current date and time, and lets the user pick new ones.
 * After a confirmation dialog it posts the booking id with the new date and time. The dialog's OK
 * arrives through onAlertClicked with ALERT_TYPE_RESCHEDULE_BOOKING, the only path that sends the
 * request. Success sets the result and closes the screen, while a server error keeps it open and
 * shows the server's message.
 */
package veldatia.com.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.model.CartModel;
import veldatia.com.utils.DateTimeUtils;
import veldatia.com.utils.FontUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the "model" booked item to a new date and time with rescheduleBooking. On success it
 * returns RESULT_OK, and BookingHistoryDetailActivity reloads.
 */
public class RescheduleBookingActivity extends BaseActivity {

    private TextView serviceNameTextView;
    private EditText dateEditText, timeEditText;
    private Button rescheduleButton;
    /**
     * The booking being moved. It is read once from the extras in initViews, and its id is used
     * when sending.
     */
    private CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule_booking);
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }

    @Override
    protected void initViews() {
        settingTitle(getString(R.string.title_reschedule));
        serviceNameTextView = findViewById(R.id.text_service_name);
        dateEditText = findViewById(R.id.dateEditText);
        timeEditText = findViewById(R.id.timeEditText);
        rescheduleButton = findViewById(R.id.btnReschedule);
        FontUtils.changeFont(context, serviceNameTextView, FONT_OPEN_SANS_SEMIBOLD_TTF);
        FontUtils.changeFont(context, rescheduleButton, FONT_OPEN_SANS_SEMIBOLD_TTF);

        cartModel = getIntent().getExtras().getParcelable(MODEL_OBJ);
        serviceNameTextView.setText(cartModel.getServiceName());
        // The fields start with the current booking, so a field the user leaves alone is sent back
        // unchanged.
        dateEditText.setText(cartModel.getServiceDate());
        timeEditText.setText(cartModel.getServiceTime());
    }

    @Override
    protected void initListners() {
        dateEditText.setOnClickListener(this);
        timeEditText.setOnClickListener(this);
        rescheduleButton.setOnClickListener(this);
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    protected boolean isHomeButton() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateEditText:
                // DateTimeUtils fills the field with the chosen value, and the field's text is
                // what gets sent.
                DateTimeUtils.pickDate(context, dateEditText);
                break;
            case R.id.timeEditText:
                DateTimeUtils.pickTime(context, timeEditText);
                break;
            case R.id.btnReschedule:
                // Nothing is sent yet; the request waits for the dialog's OK.
                alert(currentActivity, getString(R.string.title_reschedule), getString(R.string.alert_message_reschedule),
                        getString(R.string.label_ok_button), getString(R.string.label_cancel_button), true, true, ALERT_TYPE_RESCHEDULE_BOOKING);
                break;
        }
    }

    @Override
    public void onAlertClicked(int type) {
        if (type == ALERT_TYPE_RESCHEDULE_BOOKING) {
            rescheduleBooking();
        }
    }

    private void rescheduleBooking() {
        progressDialog(context, getString(R.string.pdialog_message_loading), getString(R.string.pdialog_message_loading), false, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, cartModel.getId());
            // Date and time are sent as the fields' text, in the format the pickers wrote.
            jsonObject.put("serviceDate", dateEditText.getText().toString());
            jsonObject.put("serviceTime", timeEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_RESCHEDULE_BOOKING, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressDialog();
                // optBoolean with a default of true treats a reply without the error flag as a
                // failure, so only an explicit false counts as success.
                if (!response.optBoolean(RESPONCE_ERROR, true)) {
                    // RESULT_OK is set before finish so the caller receives it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(response.optString(RESPONCE_MESSAGE), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressDialog();
                // A network failure leaves the screen open with the fields as entered, so the user
                // can try again.
                toast(getString(R.string.nwk_error_sign_up), true);
                logTesting("error is", error.toString(), Log.ERROR);
            }
        });
        VeldatiaApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
