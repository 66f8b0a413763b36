/*
 * Lets the user pick or type a promo code, checks it with the backend and hands an accepted code
 * back to the screen that started this one. initViews builds the list and fetches the available
 * codes with a POST. Tapping a row, or the apply text, sends the chosen code through
 * applyPromocode. On success the server's PromocodeModel is returned under the extra "model" with
 * RESULT_OK and the activity finishes, while a rejected code clears the field. promocodeModelList
 * is shared by the adapter and the row click handler, so list positions map directly to rows.
 */
package veldatia.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import veldatia.com.R;
import veldatia.com.adapter.PromocodeAdapter;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.PromocodeModel;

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
 * Implements RecyclerClickListner so list rows report taps back here by position.
 */
public class PromoCodeActivity extends BaseActivity implements RecyclerClickListner {

    private EditText promocodeEditText;
    private TextView applyTextView;
    private TextView headingTextView;
    /**
     * Shown by the applyPromocode error listener when the request itself fails, not when the
     * server rejects the code.
     */
    private TextView failurePromocodeTextView;

    private RecyclerView promocodeRecycleViewList;
    private PromocodeAdapter promocodeAdapter;
    /**
     * Created once and given to the adapter; later fetches refill this same list in place, so the
     * adapter and onItemClick keep indexing one object.
     */
    private List<PromocodeModel> promocodeModelList =  new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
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
    protected void initViews() {
        settingTitle(getString(R.string.title_promocode));
        promocodeEditText = findViewById(R.id.promocodeTextView);
        promocodeRecycleViewList = findViewById(R.id.recycler_promocode_list);
        applyTextView = findViewById(R.id.promocodeApplyTextView);
        headingTextView = findViewById(R.id.promocodeHeading);
        failurePromocodeTextView = findViewById(R.id.promocodeFailureTextView);

        promocodeRecycleViewList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        promocodeRecycleViewList.setLayoutManager(manager);
        final DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(promocodeRecycleViewList.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.custom_divider));
        promocodeRecycleViewList.addItemDecoration(dividerItemDecoration);
        promocodeRecycleViewList.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty list; rows appear only once the getPromocodeList
        // response refills it.
        promocodeAdapter = new PromocodeAdapter(currentActivity,promocodeModelList);
        promocodeRecycleViewList.setAdapter(promocodeAdapter);
        // The fetch is asynchronous and its response is delivered later on the main thread, so the
        // row listener set on the next line is in place before any rows exist.
        getPromocodeList();
        promocodeAdapter.setOnItemClickListner(this);
        // From here on, the apply text's visibility follows the field's contents.
        setTextChangeListener();
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }

    @Override
    protected void initListners() {
        // The activity itself handles the click, and onClick tells views apart by id.
        applyTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The typed text is wrapped in a fresh model that carries only the code, since that is all
        // applyPromocode sends.
        if(id == R.id.promocodeApplyTextView){
            if(isMandatoryField()){
                PromocodeModel promocodeModel = new PromocodeModel();
                promocodeModel.setPromocode(promocodeEditText.getText().toString());
                    applyPromocode(promocodeModel);
             }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes promocodeModelList directly, so it is valid only while the adapter
        // shows that same list. The chosen code is written into the field before the request, so
        // it stays visible while the check runs.
        PromocodeModel promocodeModel = promocodeModelList.get(position);
        promocodeEditText.setText(promocodeModel.getPromocode());
        applyPromocode(promocodeModel);
    }

    @Override
    public void onItemLongClick(int position, View view) {

    }

    private void setTextChangeListener(){
        promocodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit. For example, typing "A" shows the apply text and deleting
                // back to empty hides it. Clearing the field after a rejected code therefore hides
                // it too.
                if(promocodeEditText.getText() != null && !promocodeEditText.getText().toString().isEmpty()){
                    applyTextView.setVisibility(View.VISIBLE);
                }else {
                    applyTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * POSTs with no body and a JSON content type header. A response whose "error" is false carries
     * the codes as a JSON array under "message", which Gson maps to PromocodeModel[]. Any other
     * response leaves the current list as it was. The loading dialog is cancelled at the start of
     * onResponse and in the error listener.
     */
    public void getPromocodeList(){
        progressDialog(context, context.getString(R.string.pdialog_message_loading),
                context.getString(R.string.pdialog_message_loading), false,
                false);

        final String url = "https://backend.example/myweb/veldatia/web-api/v1/index.php/getPromocodeList";

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logTesting("responce is",response.toString(),Log.ERROR);
                        try {
                            cancelProgressDialog();
                            logTesting("is successfull fetch Service","hi"+response.getBoolean("error"),Log.ERROR);
                            Gson gson = new Gson();
                            if (!response.getBoolean("error")) {

                                PromocodeModel[] promocodes = gson.fromJson(response.getJSONArray("message").toString(),PromocodeModel[].class);
                                // Arrays.asList gives a fixed-size view, so its items are copied
                                // into the mutable shared list instead of replacing the field.
                                List<PromocodeModel> receivedPromocodeList = Arrays.asList(promocodes);
                                promocodeModelList.clear();
                                promocodeModelList.addAll(receivedPromocodeList);
                                promocodeAdapter.updateAdapter(promocodeModelList);
                            }else{
                                cancelProgressDialog();
                                logTesting("fetch Service error","true",Log.ERROR);
                            }
                        }catch (JSONException e){
                            logTesting("fetch products json exception is",e.toString(),Log.ERROR);
                            e.printStackTrace();
                        }

                    }
                },   new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                cancelProgressDialog();
                logTesting("error is",error.toString(),Log.ERROR);
            }})
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        VeldatiaApplication.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Sends {"promocode": code}. If the server accepts it, this screen ends with the server's
     * version of the model, which the caller reads from the "model" extra under RESULT_OK. Called
     * both from a list row and from the typed field.
     */
    public void applyPromocode(PromocodeModel promocodeModel){
        progressDialog(context, context.getString(R.string.pdialog_message_loading),
                context.getString(R.string.pdialog_message_loading), false,
                false);

        final String url = "https://backend.example/myweb/veldatia/web-api/v1/index.php/applyPromocode";

        JSONObject requestJsonObject = null;
        try {
            requestJsonObject = new JSONObject();
            requestJsonObject.put("promocode",promocodeModel.getPromocode());
            Log.e("applyPromocode",requestJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, requestJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logTesting("responce is",response.toString(),Log.ERROR);
                        try {
                            cancelProgressDialog();
                            logTesting("is successfull fetch Service","hi"+response.getBoolean("error"),Log.ERROR);
                            Gson gson = new Gson();
                            if (response.getBoolean("error") == false) {

                                // The accepted code comes back as a single JSON object under
                                // "message", unlike the array from getPromocodeList. The receiving
                                // screen reads it with getParcelableExtra, so the model travels as
                                // a Parcelable.
                                PromocodeModel object = gson.fromJson(response.getJSONObject("message").toString(), PromocodeModel.class);
                                Intent result = new Intent();
                                result.putExtra("model",object);
                                setResult(RESULT_OK,result);
                                finish();

                            }else{
                                cancelProgressDialog();
                                Toast.makeText(context, "Promocode is not valid", Toast.LENGTH_LONG).show();
                                // Clearing the field also hides the apply text through the text
                                // watcher, so the user must pick or retype a code.
                                promocodeEditText.setText("");
                                logTesting("Promocode is not valid","true",Log.ERROR);
                            }
                        }catch (JSONException e){
                            logTesting("fetch products json exception is",e.toString(),Log.ERROR);
                            e.printStackTrace();
                        }

                    }
                },   new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                cancelProgressDialog();
                // Network failures show the inline failure text rather than a toast.
                failurePromocodeTextView.setVisibility(View.VISIBLE);
                logTesting("error is",error.toString(),Log.ERROR);
            }})
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        VeldatiaApplication.getInstance().addToRequestQueue(postRequest);
    }


    @Override
    public void onAlertClicked(int alertId) {

    }

    /**
     * True when the field holds any character, including only spaces. For example, " " passes and
     * is sent as-is.
     */
    private boolean isMandatoryField(){
        if(promocodeEditText.getText() != null && !promocodeEditText.getText().toString().isEmpty()){
            return true;
        }
        return false;
    }
}
