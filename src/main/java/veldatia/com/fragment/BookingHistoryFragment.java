/*
 * Lists the signed-in user's past bookings in a RecyclerView and opens a detail screen when one is
 * tapped. Each onResume posts the stored user id to the booking-history endpoint through the app's
 * shared Volley queue. On a response whose "error" flag is false, the "message" array is parsed
 * with Gson and replaces the contents of bookingModelList, the list object handed to
 * BookingAdapter in initViews. The fragment registers itself as the adapter's click listener, so a
 * tap maps the position back into that list.
 */
package veldatia.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import veldatia.com.R;
import veldatia.com.activity.BaseActivity;
import veldatia.com.activity.BookingHistoryDetailActivity;
import veldatia.com.adapter.BookingAdapter;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.BookingModel;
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

public class BookingHistoryFragment extends BaseFragment implements RecyclerClickListner {

    private View view;
    /**
     * Created at construction and only ever cleared and refilled, never reassigned, so the adapter
     * built from it is always given this same object.
     */
    private List<BookingModel> bookingModelList = new ArrayList<>();
    private RecyclerView bookingHistoryRecyclerView;
    private BookingAdapter bookingHistoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order_history, container, false);

        return view;
    }

    @Override
    public void onClick(View v) {


        bookingHistoryAdapter.setOnItemClickListner(new RecyclerClickListner() {
            @Override
            public void onItemClick(int position, View v) {


            }

            @Override
            public void onItemLongClick(int position, View v) {

            }


        });

    }

    @Override
    public void alertOkClicked() {

    }

    @Override
    protected void initViews() {

        bookingHistoryRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_booking_history);
        bookingHistoryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        bookingHistoryRecyclerView.setLayoutManager(layoutManager);
        bookingHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // currentActivity must already be set by initContext at this point.
        bookingHistoryAdapter = new BookingAdapter(currentActivity, bookingModelList);

        bookingHistoryRecyclerView.setAdapter(bookingHistoryAdapter);

        bookingHistoryAdapter.setOnItemClickListner(this);

    }


    @Override
    protected void initContext() {

        currentActivity = getActivity();
        context = getActivity();
    }

    @Override
    protected void initListners() {

    }

    /**
     * Shows a non-cancelable progress dialog, then sends the request asynchronously. The dialog is
     * dismissed on every server response, including one that fails JSON parsing, and on a network
     * error.
     */
    private void getBookingHistoryList(){

        progressDialog(context, context.getString(R.string.pdialog_message_loading), context.getString(R.string.pdialog_message_loading), false, false);

        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"user_id": <id from shared preferences>}; if put throws, the request
            // still goes out with an empty object.
            jsonObject.put("user_id", SharedPreferenceUtils.getInstance(getContext()).getString("id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://backend.example/web-api/v1/index.php/getBookingHistory",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        ((BaseActivity) currentActivity).logTesting("responce is", response.toString(), Log.ERROR);

                        try {
                            cancelProgressDialog();
                            // The server reports success with "error": false; true takes the else
                            // branch and leaves the current list unchanged.
                            boolean status = response.getBoolean("error");

                            ((BaseActivity) currentActivity).logTesting("is successfull fetch Service", "hi" + response.getBoolean("error"), Log.ERROR);

                            if (!status) {

                                Gson gson = new Gson();

                                // Gson yields a BookingModel[] whose elements are copied into
                                // bookingModelList. For example, a three-element message array
                                // leaves exactly three bookings after clear and addAll.
                                List<BookingModel> receivedBookingList = Arrays.asList(gson.fromJson(response.getJSONArray("message").toString(), BookingModel[].class));
                                bookingModelList.clear();
                                bookingModelList.addAll(receivedBookingList);
                                bookingHistoryAdapter.notifyDataSetChanged();

                            } else {
                                cancelProgressDialog();
                                ((BaseActivity) currentActivity).logTesting("fetch Service error", "true", Log.ERROR);
                            }
                        } catch (JSONException jsonException) {
                            ((BaseActivity) currentActivity).logTesting("fetch products json exception is", jsonException.toString(), Log.ERROR);
                            jsonException.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgressDialog();
                        ((BaseActivity) currentActivity).logTesting("error is", error.toString(), Log.ERROR);
                    }
                }
        ) {

            // Overrides the request headers to declare a JSON body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        VeldatiaApplication.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * pos indexes bookingModelList, the same list given to the adapter; the chosen BookingModel is
     * passed to the detail activity under the key "model".
     */
    @Override
    public void onItemClick(int pos, View view) {

        BookingModel bookingModel = bookingModelList.get(pos);

        Intent intent = new Intent(getContext(), BookingHistoryDetailActivity.class);
        intent.putExtra("model", bookingModel);
        startActivity(intent);

    }

    @Override
    public void onItemLongClick(int pos, View view) {


    }

    /**
     * Fetching here reloads the list each time the fragment returns to the foreground, not only
     * when it is first shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        getBookingHistoryList();

    }
}
