/*
 * Provides a phone-number check that returns a message rather than a boolean, and a connectivity
 * check. The instance is created on the first getInstance call and reused after that.
 * isNetworkAvailable is static and needs no instance.
 */
package veldatia.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import veldatia.com.R;

public class Validator {

    private static Validator validator;

    public static Validator getInstance() {
        if (validator == null) {
            validator = new Validator();
        }
        return validator;
    }

    /**
     * Returns "" for a 10-digit mobile number, otherwise the message to show.
     */
    public String validateNumber(Context context, String number) {
        // Requires exactly ten digits 0 to 9, with nothing else. "9876543210" passes. "12345",
        // "+919876543210" and null all get the message.
        if (number != null && number.matches("\\d{10}")) {
            return "";
        }
        return context.getString(R.string.error_editText_phone);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable. So does a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
