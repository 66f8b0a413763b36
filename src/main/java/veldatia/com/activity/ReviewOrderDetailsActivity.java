/*
 * Shows the cart items passed in the intent, totals their amounts and lets the user attach or
 * remove one promo code before placing a cash-on-delivery order. totalAmt is kept net of the
 * current discount, so totalAmt plus discount equals the cart sum; both onActivityResult and the
 * remove click rely on this. Checkout first requires a login, then a confirmation alert whose
 * answer in onAlertClicked builds a BookingModel for bookService. A successful booking clears the
 * stored cart unless the screen was opened for book-now, then opens the confirmation screen and
 * finishes.
 */
package veldatia.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.adapter.ReviewOrderDetailAdapter;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.dao.CartDataSource;
import veldatia.com.model.BookingModel;
import veldatia.com.model.CartModel;
import veldatia.com.model.PromocodeModel;
import veldatia.com.utils.FontUtils;
import veldatia.com.utils.LoginUtils;
import veldatia.com.utils.SharedPreferenceUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewOrderDetailsActivity extends BaseActivity {

    private EditText editPromoCode;
    private TextView removePromocodeTextView;
    private Button btnCheckOut;
    private RecyclerView recyclerReviewOrder;
    private ReviewOrderDetailAdapter orderDetailAdapter;
    /**
     * Comes from the "cartModelArray" extra and is replaced by an empty list when absent, so the
     * adapter and the totals loop never see null.
     */
    private ArrayList<CartModel> cartModelArrayList;
    private TextView totalamountTextView;
    private TextView amountTextView;
    private TextView amountValueTextView;
    private TextView discountTextView;
    private TextView discountValueTextview;
    private TextView appliedPromocodeTextView;
    private TextView inclusiveTextView;
    private TextView payAfterServiceTV;
    private TextView amountLbl,totalAmtTV;

    private LinearLayout discountLinearLayout;
    private LinearLayout amountLinearLayout;

    /**
     * Read from the "isBookNow" extra; when true, a successful booking leaves the stored cart in
     * place.
     */
    private boolean isBookNow;

    /**
     * Amount taken off by the applied promo code; 0.0 when none is applied.
     */
    private double discount = 0.0;
    /**
     * Cart total with the current discount already subtracted.
     */
    private double totalAmt = 0.0;

    private CartDataSource cartDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_order_details);
        // The cart store is used here only to empty the saved cart after a successful booking.
        cartDataSource = new CartDataSource(this);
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
        settingTitle(getString(R.string.title_review));
        settingHomeButton();


        // Without extras, both the list and isBookNow keep their defaults.
        if(getIntent().getExtras() != null) {
            cartModelArrayList = getIntent().getExtras().getParcelableArrayList("cartModelArray");
            isBookNow = getIntent().getExtras().getBoolean("isBookNow",false);
        }

        if(cartModelArrayList == null){
            cartModelArrayList = new ArrayList<CartModel>();
        }

        btnCheckOut = findViewById(R.id.btnCheckout);
        editPromoCode = findViewById(R.id.promocodeTextView);
        amountLbl = findViewById(R.id.totalamountTextView);
        totalAmtTV=findViewById(R.id.text_amount);
        inclusiveTextView = findViewById(R.id.textInclusiveTax);
        payAfterServiceTV = findViewById(R.id.payAfterServiceTextView);
        removePromocodeTextView = findViewById(R.id.removePromocodeTextView);
        amountTextView = findViewById(R.id.amountTextView);
        amountValueTextView = findViewById(R.id.amountValueTextView);
        discountTextView = findViewById(R.id.discountTextView);
        discountValueTextview = findViewById(R.id.discountValueValueTextView);
        appliedPromocodeTextView = findViewById(R.id.applyPromocodeTextView);

        discountLinearLayout = findViewById(R.id.lin_discount);
        amountLinearLayout = findViewById(R.id.lin_amount);

        recyclerReviewOrder = findViewById(R.id.recyclerReview);


        LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
        recyclerReviewOrder.setLayoutManager(manager);

        orderDetailAdapter = new ReviewOrderDetailAdapter(currentActivity,cartModelArrayList);
        recyclerReviewOrder.setAdapter(orderDetailAdapter);

        FontUtils.changeFont(context, totalAmtTV,"font/OpenSans-Regular.ttf");

        FontUtils.changeFont(context, btnCheckOut,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, amountLbl,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, totalAmtTV,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, removePromocodeTextView,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, amountTextView,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, amountValueTextView,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, discountTextView,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, discountValueTextview,"font/OpenSans-Regular.ttf");


        // Null items and blank totals are skipped, and any other total must parse as a double or
        // parseDouble throws. For totals "250", "" and "99.5" the sum is 349.5, shown as the
        // currency symbol followed by "349.50/-".
        for (int i = 0; i <cartModelArrayList.size() ; i++) {
            CartModel objCartModel = cartModelArrayList.get(i);
            if(objCartModel != null){
                String value = objCartModel.getTotalAmount();
                if(!TextUtils.isEmpty(value)){
                    totalAmt = totalAmt + Double.parseDouble(value);
                }

            }
        }
        String strCurrency = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", totalAmt) + "/-";
        totalAmtTV.setText(strCurrency);
        totalAmtTV.setText(strCurrency);
        amountValueTextView.setText(strCurrency);

        // discount is still 0.0 here, since no promo code has been applied yet.
        String strDiscount = getResources().getString(R.string.rupees_symbol) + " " + discount+ "/-";
        discountValueTextview.setText(strDiscount);
        if(amountTextView != null){
            if(cartModelArrayList != null && cartModelArrayList.size() > 1){
                amountTextView.setText("Total Amount");
            }else {
                amountTextView.setText("Total Amount ");
            }
        }
    }



    @Override
    protected void initContext() {

        context = this;
        currentActivity = this;
    }

    @Override
    protected void initListners() {

        btnCheckOut.setOnClickListener(this);
        // The promo field works as a button: tapping it opens PromoCodeActivity for a result
        // instead of taking typed input.
        editPromoCode.setOnClickListener(this);
        removePromocodeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnCheckout){

            // A user who is not logged in is sent to login and the order is not placed on this
            // tap.
            if(!LoginUtils.isLogin(context)){
                toOpenLoginActivity();
                return;
            }
            // The order is placed only when the alert reports ALERT_TYPE_CONFIRM_ORDER back to
            // onAlertClicked.
            alert(currentActivity, "Alert", getResources().getString(R.string.alert_message_place_order),
                    getResources().getString(R.string.label_ok_button),
                    getResources().getString(R.string.label_cancel_button), true,
                    true, ALERT_TYPE_CONFIRM_ORDER);

        }else if(id == R.id.promocodeTextView){

            // REQUEST_TAG_PROMOCODE ties the returned result to the check in onActivityResult.
            startActivity(currentActivity, PromoCodeActivity.class,null,true,REQUEST_TAG_PROMOCODE,true,ANIMATION_SLIDE_UP);
        }else if(id == R.id.removePromocodeTextView){

            removePromocodeTextView.setVisibility(View.GONE);
            appliedPromocodeTextView.setVisibility(View.GONE);
            // restore the amount that the removed promocode had taken off
            totalAmt = totalAmt + discount;
            // Example: a 500 cart with a 50 code has totalAmt 450; removing the code sets totalAmt
            // back to 500 and discount to 0.0.
            discount = 0.0;
            String strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", discount) + "/-";
            discountValueTextview.setText(strDiscount);


            strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", totalAmt) + "/-";
            amountValueTextView.setText(strDiscount);

            editPromoCode.setText("");


            strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", totalAmt) + "/-";
            totalAmtTV.setText(strDiscount);


        }
    }

    /**
     * The phone number comes from the first cart item only; with no items or an empty number, a
     * toast is shown and nothing opens. The shared bundle is created lazily and reused, so keys
     * put there by earlier navigations remain in it.
     */
    private void toOpenOtpActivity(){

        if(bundle == null){
            bundle = new Bundle();
        }

        String phone = "";

        if(cartModelArrayList != null && !cartModelArrayList.isEmpty()){
            CartModel cartModel = cartModelArrayList.get(0);
            if(cartModel != null){
                phone = cartModel.getPhoneNumber();
            }
        }

        if(TextUtils.isEmpty(phone)){
            toast(getString(R.string.error_editText_phone),true);
            return;
        }

        bundle.putString("mobile",phone);
        startActivity(currentActivity,OtpValidation.class,bundle,true,REQUEST_TAG_OTP_VALIDATION,true,ANIMATION_SLIDE_UP);

    }

    private void toOpenLoginActivity(){
        if(bundle == null){
            bundle = new Bundle();
        }
        // isCheckout tells the login screen it was opened from checkout; no result is requested
        // back.
        bundle.putBoolean("isCheckout",true);
        startActivity(currentActivity,LoginActivity.class,bundle,false,REQUEST_TAG_NO_RESULT,true,ANIMATION_SLIDE_UP);
    }

    /**
     * Fills the shared bundle with the net totalAmt and the cart list, with isBookNow fixed to
     * false.
     */
    private void toOpenPaymentActivity(){
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putBoolean("isBookNow",false);
        bundle.putDouble("totalAmt",totalAmt);
        bundle.putParcelableArrayList("cartModelArray",cartModelArrayList);
    }

    private void toCheckLoginAndNavigate(){

    }

    /**
     * Clears any earlier error first, so the message stays only while the field is empty; on
     * failure, focus moves to the field.
     */
    private boolean isMandatoryFields(){
        editPromoCode.setError(null);
        if(editPromoCode.getText().toString().isEmpty()){
            editPromoCode.setError(getResources().getString(R.string.error_editText_coupon));
            editPromoCode.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onAlertClicked(int alertId) {
        if(alertId == ALERT_TYPE_CONFIRM_ORDER){
            BookingModel bookingModel = new BookingModel();
            // Both amounts are sent as Double strings, for example discount "50.0" and total
            // "500.0" for a 500 cart.
            bookingModel.setDiscountAmount(String.valueOf(discount));
            // totalAmt already has the discount taken off; the booking keeps the amount before it
            bookingModel.setTotalAmount(String.valueOf(totalAmt + discount));
            bookingModel.setPaymentType("COD");
            // The stored "id" must be a decimal integer string, otherwise parseInt throws and no
            // booking is sent.
            bookingModel.setUserId(Integer.parseInt(SharedPreferenceUtils.getInstance(this).getString("id")));
            bookingModel.setServiceList(cartModelArrayList);
            bookService(bookingModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_TAG_PROMOCODE && resultCode == RESULT_OK){

            // PromoCodeActivity returns RESULT_OK only together with an intent holding "model".
            PromocodeModel object = data.getParcelableExtra("model");
            if(object != null){
                editPromoCode.setText(object.getPromocode());
                removePromocodeTextView.setVisibility(View.VISIBLE);
                amountLinearLayout.setVisibility(View.VISIBLE);
                discountLinearLayout.setVisibility(View.VISIBLE);

                // undo a previously applied promocode before applying the new one
                totalAmt = totalAmt + discount;
                // getAmount must parse as a double, otherwise parseDouble throws.
                discount = Double.parseDouble(object.getAmount());
                String strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", discount) + "/-";
                discountValueTextview.setText(strDiscount);


                strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", totalAmt) + "/-";
                // amountValueTextView shows the gross total here, before the new discount is taken
                // off.
                amountValueTextView.setText(strDiscount);
                appliedPromocodeTextView.setVisibility(View.VISIBLE);

                // Example: a 500 cart with a previous 50 code has totalAmt 450. With a new 30
                // code, the restore above gives 500, discount becomes 30, and totalAmt ends at
                // 470.
                totalAmt = totalAmt - Double.parseDouble(object.getAmount());
                strDiscount = getResources().getString(R.string.rupees_symbol) + " " + String.format("%.2f", totalAmt) + "/-";
                totalAmtTV.setText(strDiscount);
            }
        }
    }

    /**
     * Serializes the booking with Gson into the request body and POSTs it. Success needs "error"
     * false and a non-empty "message". The message is then read as the booking object the server
     * created and passed to the confirmation screen as "model".
     */
    private void bookService(BookingModel bookingModel){
        progressDialog(context, context.getString(R.string.pdialog_message_loading),
                context.getString(R.string.pdialog_message_loading), false,
                false);

        final String url = "https://backend.example/myweb/veldatia/web-api/v1/index.php/proceedOrder";
        Gson gson = new GsonBuilder().create();

        JSONObject requestJsonObject = null;
        try {
            // Gson's output is re-parsed because JsonObjectRequest takes its body as a JSONObject.
            requestJsonObject = new JSONObject(gson.toJson(bookingModel));
            Log.e("bookingModel",requestJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, requestJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            cancelProgressDialog();
                            // org.json's getString also returns the text of a nested object, so
                            // the emptiness check works whether "message" is an error string or
                            // the booking object.
                            String message = response.getString("message");
                            if (response.getBoolean("error") == false && !message.isEmpty()) {
                                if (!isBookNow) {
                                    // Only the regular cart flow empties the saved cart.
                                    if (cartDataSource != null)
                                        cartDataSource.deleteCart();
                                }
                                BookingModel object = new Gson().fromJson(response.getJSONObject("message").toString(), BookingModel.class);
                                if(bundle == null){
                                    bundle = new Bundle();
                                }
                                bundle.putParcelable("model", object);
                                startActivity(currentActivity, ConfirmationActivity.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                                // Finishing removes this screen, so back navigation cannot return
                                // to an order already placed.
                                finish();
                            } else {
                                toast(message, true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressDialog();
                // Network failures show a fixed resource message, while server rejections above
                // show the server's own message.
                toast(getResources().getString(R.string.nwk_error_sign_up), true);
                logTesting(getResources().getString(R.string.nwk_error_sign_up), error.toString(), Log.ERROR);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns Volley's default headers; JsonObjectRequest still declares its JSON body
                // type through getBodyContentType.
                return super.getHeaders();
            }
        };
        VeldatiaApplication.getInstance().addToRequestQueue(postRequest);
    }
}
