/*
 * Collects a mobile number and moves on to OTP validation, offering SIM numbers of the device as
 * one-tap choices. onCreate builds and connects a GoogleApiClient for the Credentials API, which
 * onDestroy disconnects. initViews reads the isCheckout extra, hides the suggestion panel and,
 * once READ_PHONE_STATE is granted (now or in onRequestPermissionsResult), detectPhoneNumber fills
 * up to two rows from active subscriptions. Tapping a row copies its number into the field and
 * runs the send path, which checks the network and the number before opening OtpValidation with
 * the phone and isCheckout. requestHint shows the phone number picker, whose result
 * onActivityResult writes into the field.
 */
package veldatia.com.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import veldatia.com.R;
import veldatia.com.utils.FontUtils;
import veldatia.com.utils.Validator;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private EditText mobileNumberEditText;
    private Button sendButton;
    private TextView appNameTextView;
    private TextView appSubHeading;
    private ProgressDialog progressBar;
    private TextView skipContinueTextView;
    private boolean isCheckout;
    private LinearLayout phoneDialogLinearLayout;
    private TextView phoneNumberOneTextView;
    private TextView phoneNumberTwoTextView;
    private TextView noneOftheAboveTextView;
    private LinearLayout phonenumberoneLL;
    private LinearLayout phoneNumbertwoLL;
    private GoogleApiClient apiClient;
    /**
     * Request code that ties the picker started in requestHint to the branch in onActivityResult.
     */
    private static final int RESOLVE_HINT = 10;

    @Override
    protected void initViews() {
        mobileNumberEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        sendButton = (Button) findViewById(R.id.sendButton);
        appNameTextView=(TextView)findViewById(R.id.text_app_name);
        appSubHeading=(TextView)findViewById(R.id.text_app_sub_heading);
        phoneDialogLinearLayout=(LinearLayout)findViewById(R.id.lin_phone_number);
        phonenumberoneLL=(LinearLayout)findViewById(R.id.lin_phone_number1);
        phoneNumbertwoLL=(LinearLayout)findViewById(R.id.lin_phone_number2);
        phoneNumberOneTextView=(TextView)findViewById(R.id.text_mobile_number_one);
        phoneNumberTwoTextView=(TextView)findViewById(R.id.text_mobile_number_two);
        noneOftheAboveTextView=(TextView)findViewById(R.id.text_none_of_the_above);

        if(getIntent() != null && getIntent().getExtras() != null){
            // Defaults to false when the extra is absent; later decides whether this screen
            // finishes after starting OtpValidation.
            isCheckout = getIntent().getExtras().getBoolean("isCheckout", false);
        }
        skipContinueTextView=(TextView)findViewById(R.id.text_skip_continue);
        FontUtils.changeFont(this, mobileNumberEditText, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(this,appSubHeading,"font/OpenSans-Regular.ttf");
        FontUtils.changeFont(this,sendButton,"font/OpenSans-Semibold.ttf");
        FontUtils.changeFont(this,appNameTextView,"font/OpenSans-Semibold.ttf");
        // Hidden until detectPhoneNumber finds at least one number.
        phoneDialogLinearLayout.setVisibility(View.GONE);
        // Without the permission the rows are filled only after the user grants it in
        // onRequestPermissionsResult.
        if (checkPermission()) {
            detectPhoneNumber();
        } else {
            requestPermission();
        }
    }

    @Override
    protected void initContext() {
        currentActivity = this;
        context = this;
    }

    @Override
    protected void initListners() {
        sendButton.setOnClickListener(this);
        skipContinueTextView.setOnClickListener(this);
        phonenumberoneLL.setOnClickListener(this);
        phoneNumbertwoLL.setOnClickListener(this);
        noneOftheAboveTextView.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // The client is connected as soon as it is built and disconnected in onDestroy.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }

    private void requestPermission() {

        // Request code 1 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Rechecks the permission instead of reading grantResults; on denial nothing happens
            // and the panel stays hidden.
            if (checkPermission()) {
                detectPhoneNumber();
            }
        }
    }

    private void detectPhoneNumber() {

        // Two slots, one per suggestion row; below API 23 both stay null, so the panel stays
        // hidden.
        String phoneNumbers[] = new String[2];

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<SubscriptionInfo> localList = SubscriptionManager.from(getApplicationContext()).getActiveSubscriptionInfoList();

            // the list is null when no SIM is active
            if (localList != null) {
                for (int i = 0; i < localList.size(); i++) {
                    phoneNumbers[i] = localList.get(i).getNumber();

                    // Stops after index 1 so a third subscription cannot write past the two-slot
                    // array.
                    if (i == 1) {
                        break;
                    }
                }
            }
        }

        // The panel shows if either slot holds a number, and each row below is shown only for its
        // own filled slot.
        if (TextUtils.isEmpty(phoneNumbers[0]) && TextUtils.isEmpty(phoneNumbers[1])) {
            phoneDialogLinearLayout.setVisibility(View.GONE);
        } else {
            phoneDialogLinearLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(phoneNumbers[0])) {
            phonenumberoneLL.setVisibility(View.VISIBLE);
            String phoneNumberOne = phoneNumbers[0];
            // A 12-character number loses its first two characters, so "001234567890" is shown as
            // "1234567890"; other lengths are shown as they are.
            if(phoneNumberOne.length() == 12) {
                phoneNumberOne = phoneNumberOne.substring(2, phoneNumberOne.length());
            }
            phoneNumberOneTextView.setText(phoneNumberOne);

        } else {
            phonenumberoneLL.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(phoneNumbers[1])) {
            phoneNumbertwoLL.setVisibility(View.VISIBLE);
            String phoneNumberTwo = phoneNumbers[1];
            if(phoneNumberTwo.length() == 12) {
                phoneNumberTwo = phoneNumberTwo.substring(2, phoneNumberTwo.length());
            }
            phoneNumberTwoTextView.setText(phoneNumberTwo);
        } else {
            phoneNumbertwoLL.setVisibility(View.GONE);
        }

    }


        /**
         * Validator.validateNumber returns an empty string for an acceptable number and a message
         * otherwise; a non-empty message is shown as a toast and focus goes back to the field. An
         * empty field gets a fixed message instead.
         */
        private boolean isMandatoryFields() {


        if (mobileNumberEditText.getText() != null && !mobileNumberEditText.getText().toString().isEmpty()) {
            if (!Validator.getInstance().validateNumber(context, mobileNumberEditText.getText().toString()).equals("")) {
                Toast.makeText(this, Validator.getInstance().validateNumber(context, mobileNumberEditText.getText().toString()), Toast.LENGTH_LONG).show();
                mobileNumberEditText.requestFocus();
                return false;
            }
        }else {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
            mobileNumberEditText.requestFocus();
            return false;
        }

        return true;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendButton:
                toHideKeyboard();
                // Network is checked before the fields. Offline shows alert ALERT_TYPE_NO_NETWORK,
                // which onAlertClicked ignores.
                if (Validator.isNetworkAvailable(currentActivity)) {
                    // Only a number that passes isMandatoryFields is put in the bundle.
                    if (isMandatoryFields()) {

                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("phone", mobileNumberEditText.getText().toString());
                        bundle.putBoolean("isCheckout", isCheckout);
                        // OtpValidation receives the entered phone and the isCheckout flag through
                        // the shared bundle.
                        startActivity(currentActivity, OtpValidation.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                        // In checkout flow this screen finishes so it is not returned to;
                        // otherwise it stays on the back stack.
                        if (isCheckout){
                            finish();
                        }
                    }
                } else {
                    alert(currentActivity, getResources().getString(R.string.alert_message_no_network), getResources().getString(R.string.alert_message_no_network),
                            getResources().getString(R.string.alert_ok_button_text_no_network), getResources().getString(R.string.alert_cancel_button_text_no_network),
                            true, false, ALERT_TYPE_NO_NETWORK);
                }
                break;

            case R.id.text_skip_continue:
                // Skip goes to the Dashboard without a number and finishes this screen.
                startActivity(currentActivity, Dashboard.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                finish();
                break;

            case R.id.lin_phone_number1:
                String phoneNumberOne = phoneNumberOneTextView.getText().toString();
                mobileNumberEditText.setText(phoneNumberOne);
                phoneDialogLinearLayout.setVisibility(View.GONE);
                // Hides the panel first, then runs the send path at once, so the chosen number
                // goes through the same network and validation checks as a typed one.
                sendButton.callOnClick();
                break;
            case R.id.lin_phone_number2:
                String phoneNumberTwo=phoneNumberTwoTextView.getText().toString();
                mobileNumberEditText.setText(phoneNumberTwo);
                phoneDialogLinearLayout.setVisibility(View.GONE);
                sendButton.callOnClick();
                break;
            case R.id.text_none_of_the_above:
                // Only hides the panel; the field keeps whatever it holds.
                phoneDialogLinearLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected boolean isHomeButton() {
        return false;
    }

    @Override
    protected boolean isActionBar() {
        return false;
    }

    @Override
    public void onAlertClicked(int id) {

    }

    /**
     * Connection events are not acted on; the client is only needed when requestHint builds the
     * picker intent.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client connected in onCreate before the activity is torn down.
        apiClient.disconnect();
        super.onDestroy();
    }

    // Construct a request for phone numbers and show the picker
    private void requestHint() {
        // Asks only for phone-number identifiers, so the picker lists phone numbers.
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                apiClient, hintRequest);
        try {
            // The picker's result comes back to onActivityResult under RESOLVE_HINT; if sending
            // fails, only the stack trace is printed.
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    // Obtain the phone number from the result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESOLVE_HINT) {
            // A cancelled picker leaves the field unchanged.
            if (resultCode == RESULT_OK) {
                // Get the user's desired phone number
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

                String phoneNumber = credential.getId();
                if (phoneNumber != null) {
                    // Keeps characters 3 to 12 and so expects an id at least 13 characters long;
                    // "+001234567890" becomes "1234567890".
                    phoneNumber = phoneNumber.substring(3,13);
                    mobileNumberEditText.setText(phoneNumber);
                }
            }
        }
    }
}
