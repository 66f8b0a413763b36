/*
 * Shows one booking passed in the launching intent's extras under "model": its id, date, amounts,
 * payment type and a list of its services. Each service row can be rescheduled, which opens
 * RescheduleBookingActivity for a result, or cancelled, which first asks for confirmation through
 * the base alert and then posts the service id to the server. After a successful cancel or
 * reschedule, the screen refetches the user's whole booking history, picks the booking with the
 * same booking id and refills the shared service list in place so the adapter redraws. Both
 * requests go through Volley on the application's request queue and share the base progress
 * dialog.
 */
package veldatia.com.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import veldatia.com.R;
import veldatia.com.adapter.BookingHistoryDetailsAdapter;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.interfaces.BookingHistoryListener;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.BookingModel;
import veldatia.com.model.CartModel;
import veldatia.com.utils.FontUtils;
import veldatia.com.utils.SharedPreferenceUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row callbacks from the adapter through BookingHistoryListener and the confirmation
 * result through onAlertClicked.
 */
public class BookingHistoryDetailActivity extends BaseActivity implements RecyclerClickListner, BookingHistoryListener {
    private RecyclerView bookingHistoryRecyclerView;
    private TextView bookingIdTextView, bookingIdLabelTextView;
    private TextView bookingDateLabelTextView, bookingDateValueTextView;
    private TextView bookingTotalAmountLabelTextView, bookingTotalAmountValueTextView;
    private TextView bookingdiscountLabelTextView, bookingdiscountValueTextView;
    private TextView bookingPayableAmountLabelTextView, bookingPayableAmountvalueTextView;
    private TextView bookingPaymentTypeTextView, bookingPaymentTypeValueTextView;
    private BookingModel bookingModel;
    private BookingHistoryDetailsAdapter bookingHistoryDetailsAdapter;
    /**
     * Starts empty; initViews may swap in the booking's own service list, and later refreshes
     * change it in place.
     */
    private List<CartModel> cartModelList = new ArrayList<>();
    /**
     * cancelPosition is saved when a row's cancel is tapped and read after the user confirms,
     * because the alert callback receives only the alert type.
     */
    private int cancelPosition, reschedulePosition;

    @Override
    protected void initContext() {
        // Set first because setContentView runs this hook before initViews, which uses both
        // fields.
        context = this;
        currentActivity = this;

    }

    @Override
    protected void initViews() {
        settingTitle(getString(R.string.booking_history));
        bookingHistoryRecyclerView = (RecyclerView) findViewById(R.id.recyler_booking_history_details);
        bookingIdTextView = (TextView) findViewById(R.id.booking_history_details_booking_id);
        bookingIdLabelTextView = (TextView) findViewById(R.id.text_booking_history_id_label);
        bookingDateLabelTextView = (TextView) findViewById(R.id.text_booking_history_details_booking_date_label);
        bookingDateValueTextView = (TextView) findViewById(R.id.booking_history_details_booking_date_value);
        bookingTotalAmountLabelTextView = (TextView) findViewById(R.id.text_booking_history_total_amount_label);
        bookingTotalAmountValueTextView = (TextView) findViewById(R.id.booking_history_details_total_amount_value);
        bookingdiscountLabelTextView = (TextView) findViewById(R.id.text_booking_history_discount_label);
        bookingdiscountValueTextView = (TextView) findViewById(R.id.booking_history_details_discount_value);
        bookingPayableAmountLabelTextView = (TextView) findViewById(R.id.text_booking_history_details_payable_amount_label);
        bookingPayableAmountvalueTextView = (TextView) findViewById(R.id.text_booking_history_details_payable_amount_value);
        bookingPaymentTypeTextView = (TextView) findViewById(R.id.text_booking_history_details_payment_type_label);
        bookingPaymentTypeValueTextView = (TextView) findViewById(R.id.text_booking_history_details_payment_type_value);


        // Without extras or a parcelable model, the header fields stay blank and the service list
        // stays empty.
        if (getIntent().getExtras() != null) {
            bookingModel = getIntent().getExtras().getParcelable("model");
            if (bookingModel != null) {
                bookingIdTextView.setText(bookingModel.getBookingId());
                // Both amounts arrive as strings. With total "500" and discount "50", the
                // difference 450.0 is formatted as "450.00" and shown as the rupees_symbol string,
                // a space, then "450.00/-". Non-numeric text makes parseDouble throw.
                String payableAmount = String.format("%.2f", (Double.parseDouble(bookingModel.getTotalAmount()) - Double.parseDouble(bookingModel.getDiscountAmount())));
                payableAmount = getResources().getString(R.string.rupees_symbol) + " " + payableAmount + "/-";
                bookingPayableAmountvalueTextView.setText(payableAmount);
                bookingDateValueTextView.setText(bookingModel.getTimestamp());
                bookingdiscountValueTextView.setText(bookingModel.getDiscountAmount());
                bookingTotalAmountValueTextView.setText(bookingModel.getTotalAmount());
                bookingPaymentTypeValueTextView.setText(bookingModel.getPaymentType());
                // The adapter below is given this list, and getSelectedBookingModel later changes
                // this same list rather than assigning a new one, so notifyDataSetChanged sees the
                // update.
                cartModelList = bookingModel.getServiceList();
            }
        }
        // Declares that item changes do not alter the RecyclerView's own size.
        bookingHistoryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        bookingHistoryRecyclerView.setLayoutManager(layoutManager);
        bookingHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bookingHistoryDetailsAdapter = new BookingHistoryDetailsAdapter(currentActivity, cartModelList, this);
        bookingHistoryRecyclerView.setAdapter(bookingHistoryDetailsAdapter);
        FontUtils.changeFont(context, bookingIdTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingIdLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingDateLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingDateValueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingTotalAmountLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingTotalAmountValueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingdiscountLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingdiscountValueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingPayableAmountLabelTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingPayableAmountvalueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingPaymentTypeTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, bookingPaymentTypeValueTextView, "font/OpenSans-Regular.ttf");
    }

    @Override
    protected void initListners() {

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
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base setContentView wraps this layout and then calls initContext, initViews and
        // initListners.
        setContentView(R.layout.activity_booking_history);
    }

    @Override
    public void onAlertClicked(int type) {
        // Only the cancel-booking alert is handled; it acts on the row that cancelClickListener
        // stored in cancelPosition.
        switch (type) {
            case ALERT_TYPE_CANCEL_BOOKING: {
                cancelBooking(cartModelList.get(cancelPosition));
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void rescheduleClickListener(CartModel model, int reschedulePosition) {
        // The base bundle is reused, so "model" is overwritten with this row's service before the
        // launch.
        this.reschedulePosition = reschedulePosition;
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putParcelable("model", model);
        // Started for a result with REQUEST_TAG_RESCHEDULE and a slide-up animation;
        // onActivityResult refreshes the list when it returns RESULT_OK.
        startActivity(this, RescheduleBookingActivity.class, bundle, true, REQUEST_TAG_RESCHEDULE, true, ANIMATION_SLIDE_UP);

    }

    @Override
    public void cancelClickListener(CartModel model, int cancelPosition) {
        this.cancelPosition = cancelPosition;
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The positive button routes to onAlertClicked with ALERT_TYPE_CANCEL_BOOKING; the
        // negative button only dismisses the alert and leaves the booking untouched.
        alert(currentActivity, getResources().getString(R.string.alert_title_cancel), getResources().getString(R.string.alert_title_cancel_booking_message), getResources().getString(R.string.alert_ok_button_text_no_network), getResources().getString(R.string.alert_cancel_button_text_no_network), true, true, ALERT_TYPE_CANCEL_BOOKING);

    }


    @Override
    public void onItemClick(int position, View view) {

    }

    @Override
    public void onItemLongClick(int position, View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (requestCode == REQUEST_TAG_RESCHEDULE && resultCode == RESULT_OK) {
            getBookingHistoryList();
        }
    }

    public void cancelBooking(CartModel selectedModel) {
        // Non-cancelable and untitled. On success this dialog stays up while getBookingHistoryList
        // reuses it, and the response to that second request closes it.
        progressDialog(context, context.getString(R.string.pdialog_message_loading), context.getString(R.string.pdialog_message_loading), false, false);
        JSONObject jsonObject = null;

        try {
            // The request body is a JSON object holding the service's id under "id".
            jsonObject = new JSONObject();
            jsonObject.put("id", selectedModel.getId());
            Log.e("cancelBooking", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/myweb/veldatia/web-api/v1/index.php/cancelBooking", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logTesting("responce is", response.toString(), Log.ERROR);
                try {

                    logTesting("is successfull fetch Service", "hi" + response.getBoolean("error"), Log.ERROR);
                    // The server reports failure with "error" set to true; a false value triggers
                    // a refetch of the history instead of removing the row locally.
                    if (!response.getBoolean("error")) {
                        getBookingHistoryList();
                    } else {
                        cancelProgressDialog();
                        Toast.makeText(context, "Promocode is not valid", Toast.LENGTH_LONG).show();
                        logTesting("CancelBooking", "true", Log.ERROR);

                    }

                } catch (JSONException e) {
                    logTesting("fetch products json exception is", e.toString(), Log.ERROR);
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the dialog and only logs it, so the list is
                // unchanged.
                cancelProgressDialog();
                logTesting("error is", error.toString(), Log.ERROR);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Queued on the application's shared Volley queue; the listeners run when the response
        // arrives, after this method has already returned.
        VeldatiaApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void getBookingHistoryList() {

        progressDialog(context, context.getString(R.string.pdialog_message_loading), context.getString(R.string.pdialog_message_loading), false, false);

        JSONObject jsonObject = new JSONObject();
        try {
            // The user id comes from the "id" entry in shared preferences; the response lists
            // every booking for that user.
            jsonObject.put("user_id", SharedPreferenceUtils.getInstance(this).getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/myweb/veldatia/web-api/v1/index.php/getBookingHistory", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logTesting("responce is", response.toString(), Log.ERROR);

                try {
                    // The dialog is closed as soon as any response arrives, before the payload is
                    // checked.
                    cancelProgressDialog();
                    logTesting("is successfull fetch Service", "hi" + response.getBoolean("error"), Log.ERROR);
                    if (!response.getBoolean("error")) {
                        // Gson maps the "message" array to BookingModel objects; Arrays.asList
                        // wraps them in a fixed-size list that is only read here.
                        List<BookingModel> bookingModelList = Arrays.asList(new Gson().fromJson(response.getJSONArray("message").toString(), BookingModel[].class));
                        getSelectedBookingModel(bookingModelList);

                    } else {
                        cancelProgressDialog();
                        logTesting("fetch Service error", "true", Log.ERROR);

                    }

                } catch (JSONException e) {
                    logTesting("fetch products json exception is", e.toString(), Log.ERROR);
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressDialog();
                logTesting("error is", error.toString(), Log.ERROR);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        VeldatiaApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Keeps the shown booking current by matching on booking id. If several entries share the id,
     * the services of the last one remain; if none match, the list is left as it was.
     */
    private void getSelectedBookingModel(List<BookingModel> bookingModelList) {

        for (BookingModel model : bookingModelList) {
            if (model.getBookingId().equals(bookingModel.getBookingId())) {
                if (model != null) {
                    // The list object itself is cleared and refilled rather than replaced, because
                    // the adapter was given this instance.
                    cartModelList.clear();
                    bookingHistoryDetailsAdapter.notifyDataSetChanged();
                    cartModelList.addAll(model.getServiceList());
                    bookingHistoryDetailsAdapter.notifyDataSetChanged();
                }
            }
        }

    }


}
