/*
 * Checks the login flow, from the launcher's first screen through OTP entry to the Dashboard,
 * against the backend that TestSupport runs. The helpers type a number on LoginActivity, follow
 * the start request to OtpValidation, and wait until OtpValidation holds the user JSON from the
 * server, which carries the issued code. The tests cover refused input, the no-network alert,
 * wrong and right codes, checkout logins that go back to the caller, SIM numbers offered as
 * choices, and skipping login.
 */
package veldatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import veldatia.com.activity.Dashboard;
import veldatia.com.activity.LoginActivity;
import veldatia.com.activity.OtpValidation;
import veldatia.com.utils.LoginUtils;
import veldatia.com.utils.SharedPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @ClassRule
    public static final ExternalResource BACKEND = TestSupport.backend();

    /** Starts the login screen from the given intent, or as the launcher starts the app. */
    private LoginActivity launch(Intent intent) {
        // A null intent means starting the app as the launcher does, which also checks that the
        // manifest names LoginActivity as the launcher.
        if (intent == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("veldatia.com");
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private OtpValidation sendNumber(LoginActivity login, String number) throws Exception {
        ((EditText) login.findViewById(R.id.mobileNumberEditText)).setText(number);
        login.findViewById(R.id.sendButton).performClick();
        OtpValidation otp = TestSupport.follow(login, OtpValidation.class);
        // The server's answer arrives later on the main looper. The private field userJsonObject
        // is set only then, and the tests read the issued code from it.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(otp, "userJsonObject") != null);
        return otp;
    }

    /**
     * Types the code and presses verify; the outcome is read from the field error, the stored
     * login state and what gets started.
     */
    private void verify(OtpValidation otp, String code) {
        ((EditText) otp.findViewById(R.id.otpEditText)).setText(code);
        otp.findViewById(R.id.verifyButton).performClick();
    }

    @Test
    public void emptyOrShortNumberIsRefused() {
        LoginActivity login = launch(null);
        login.findViewById(R.id.sendButton).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.mobileNumberEditText)).setText("98765");
        login.findViewById(R.id.sendButton).performClick();
        assertEquals(login.getString(R.string.error_editText_phone), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void offlineShowsTheNoNetworkAlert() {
        LoginActivity login = launch(null);
        ConnectivityManager connectivityManager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so pressing send must show the
        // no-network alert instead of starting OtpValidation.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.mobileNumberEditText)).setText("9876543210");
        login.findViewById(R.id.sendButton).performClick();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(login.getString(R.string.alert_message_no_network),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void theIssuedCodeLogsInAndOpensDashboard() throws Exception {
        OtpValidation otp = sendNumber(launch(null), "9876543210");
        assertEquals(otp.getString(R.string.label_otp_sent, "9876543210"),
                ((TextView) otp.findViewById(R.id.text_otp_number)).getText().toString());

        // An empty code must set an error on the field without logging in.
        verify(otp, "");
        assertNotNull(((EditText) otp.findViewById(R.id.otpEditText)).getError());
        JSONObject user = ReflectionHelpers.getField(otp, "userJsonObject");
        String code = user.getString("OtpIs");
        // Picks whichever of two fixed codes differs from the issued one, so this attempt is
        // always wrong whatever the server sent.
        verify(otp, code.equals("0000") ? "1111" : "0000");
        assertNotNull(((EditText) otp.findViewById(R.id.otpEditText)).getError());
        assertFalse(LoginUtils.isLogin(otp));

        // The issued code must log in, store the user's id and phone in shared preferences, close
        // this screen and start the Dashboard.
        verify(otp, code);
        assertTrue(LoginUtils.isLogin(otp));
        assertEquals(user.getString("id"), SharedPreferenceUtils.getInstance(otp).getString("id"));
        assertEquals("9876543210", SharedPreferenceUtils.getInstance(otp).getString("phone"));
        assertTrue(otp.isFinishing());
        assertNotNull(TestSupport.follow(otp, Dashboard.class));
    }

    @Test
    public void checkoutLoginReturnsToTheCaller() throws Exception {
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isCheckout", true));
        OtpValidation otp = sendNumber(login, "9123456789");
        assertTrue(login.isFinishing());

        verify(otp, ((JSONObject) ReflectionHelpers.getField(otp, "userJsonObject")).getString("OtpIs"));
        assertTrue(LoginUtils.isLogin(otp));
        assertTrue(otp.isFinishing());
        // After a checkout login, OtpValidation finishes without starting the Dashboard, so
        // control returns to whatever opened the login.
        assertNull(TestSupport.nextStarted(otp));
    }

    @Test
    public void simNumbersAreOfferedAsChoices() throws Exception {
        // Permission and subscriptions are set before launch so the activity can read the SIM
        // numbers while it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager subscriptionManager = RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class);
        shadowOf(subscriptionManager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setNumber("919876543210").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setNumber("+919123456789").buildSubscriptionInfo());
        LoginActivity login = launch(null);

        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_phone_number).getVisibility());
        // The first SIM number has its leading 91 dropped on screen, while the second, written
        // with a plus, is shown as it is.
        assertEquals("9876543210", ((TextView) login.findViewById(R.id.text_mobile_number_one)).getText().toString());
        assertEquals("+919123456789", ((TextView) login.findViewById(R.id.text_mobile_number_two)).getText().toString());

        // Tapping a listed number hides the chooser and sends that number straight to
        // OtpValidation as the phone extra.
        login.findViewById(R.id.lin_phone_number1).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.lin_phone_number).getVisibility());
        Intent otp = TestSupport.nextStarted(login);
        assertEquals(OtpValidation.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("phone"));
    }

    @Test
    public void skipOpensDashboard() throws Exception {
        LoginActivity login = launch(null);
        // Skip closes the login screen and opens the Dashboard without a session.
        login.findViewById(R.id.text_skip_continue).performClick();
        assertTrue(login.isFinishing());
        assertNotNull(TestSupport.follow(login, Dashboard.class));
    }
}
