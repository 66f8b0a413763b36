/*
 * Requests a code for the phone number in the extras as soon as the screen is built, and keeps the
 * server's user object from the reply. Verify compares the typed code with that object's code
 * field. On a match it stores the user's id, name, email and number with the logged-in flag. It
 * then either opens Dashboard and finishes or, when opened from checkout, just finishes. Resend
 * clears the field and repeats the request, and a successful reply replaces the user object.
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
import veldatia.com.utils.FontUtils;
import veldatia.com.utils.SharedPreferenceUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks loginSignup for a one-time code for the "phone" extra and logs the user in when the typed
 * code matches: the session goes to SharedPreferences, then Dashboard opens, or with "isCheckout"
 * the screen only finishes, back to the order under review.
 */
public class OtpValidation extends BaseActivity {

    private TextView otpNumberTextView;
    private EditText otpEditText;
    private Button verifyButton;
    private TextView resendTextView;
    private String phone;
    private boolean isCheckout;
    /**
     * The message object from the last successful loginSignup reply. It is null until one arrives,
     * and isOtpValid refuses every code while it is null.
     */
    private JSONObject userJsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_validation);
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }

    @Override
    protected void initViews() {
        otpNumberTextView = findViewById(R.id.text_otp_number);
        otpEditText = findViewById(R.id.otpEditText);
        verifyButton = findViewById(R.id.verifyButton);
        resendTextView = findViewById(R.id.text_resend);
        FontUtils.changeFont(context, otpNumberTextView, FONT_OPEN_SANS_REGULAR_TTF);
        FontUtils.changeFont(context, otpEditText, FONT_OPEN_SANS_REGULAR_TTF);
        FontUtils.changeFont(context, verifyButton, FONT_OPEN_SANS_SEMIBOLD_TTF);

        phone = getIntent().getExtras().getString(keyUserNumber);
        // Defaults to false when the caller passes no flag.
        isCheckout = getIntent().getExtras().getBoolean("isCheckout", false);
        otpNumberTextView.setText(getString(R.string.label_otp_sent, phone));
        // The request is made here, after phone is read, because its body carries that number.
        requestOtp();
    }

    @Override
    protected void initListners() {
        verifyButton.setOnClickListener(this);
        resendTextView.setOnClickListener(this);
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
            case R.id.verifyButton:
                toHideKeyboard();
                // saveSession runs only after isOtpValid has passed, and passing guarantees that
                // userJsonObject is non-null.
                if (isOtpValid()) {
                    saveSession();
                    if (!isCheckout) {
                        // The finish below runs in both cases. With isCheckout no new screen
                        // starts, so the calling screen shows again.
                        startActivity(currentActivity, Dashboard.class, null, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                    }
                    finish();
                }
                break;
            case R.id.text_resend:
                // Clearing the field means a code typed for the earlier request isn't submitted
                // unchanged.
                otpEditText.setText("");
                requestOtp();
                break;
        }
    }

    @Override
    public void onAlertClicked(int type) {

    }

    /**
     * The typed code must equal the one that loginSignup gave for this number.
     */
    private boolean isOtpValid() {
        // Trimmed, so spaces typed around the code don't cause a mismatch.
        String otp = otpEditText.getText().toString().trim();
        if (otp.isEmpty()) {
            otpEditText.setError(getString(R.string.error_editText_otp));
            otpEditText.requestFocus();
            return false;
        }
        // The comparison is exact string equality with the stored code. A blank entry has already
        // failed at the check above.
        if (userJsonObject == null || !otp.equals(userJsonObject.optString(KEY_OTP))) {
            otpEditText.setError(getString(R.string.error_wrong_otp));
            otpEditText.requestFocus();
            return false;
        }
        return true;
    }

    private void saveSession() {
        // All five values go into one editor with one apply, so they are written together.
        // USER_MOBILE_NO falls back to the phone extra when the reply has no number.
        SharedPreferenceUtils.getInstance(context).edit()
                .putBoolean(IS_USER_LOGIN, true)
                .putString(USER_ID, userJsonObject.optString(KEY_ID))
                .putString(USER_NAME, userJsonObject.optString(keyName))
                .putString(USER_EMAIL_ID, userJsonObject.optString(KEY_EMAIL))
                .putString(USER_MOBILE_NO, userJsonObject.optString(keyUserNumber, phone))
                .apply();
    }

    private void requestOtp() {
        progressDialog(context, getString(R.string.pdialog_message_loading), getString(R.string.pdialog_message_loading), false, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyUserNumber, phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A POST to the sign-up URL with the number; the same call serves the first send and every
        // resend.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_SIGNUP, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressDialog();
                try {
                    // On an error flag the server's message is shown as a toast, and
                    // userJsonObject keeps its earlier value.
                    if (!response.getBoolean(KEY_ERROR)) {
                        userJsonObject = response.getJSONObject(MESSAGE);
                    } else {
                        toast(response.optString(MESSAGE), true);
                    }
                } catch (JSONException e) {
                    logTesting("loginSignup json exception is", e.toString(), Log.ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressDialog();
                toast(getString(R.string.nwk_error_sign_up), true);
                logTesting(getString(R.string.nwk_error_sign_up), error.toString(), Log.ERROR);
            }
        });
        VeldatiaApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
