/*
 * Reports whether the stored AppConstants.IS_USER_LOGIN flag is set. It is false when the flag was
 * never written.
 */
package veldatia.com.utils;

import android.content.Context;

import veldatia.com.constants.AppConstants;

public class LoginUtils {

    public static boolean isLogin(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolean(AppConstants.IS_USER_LOGIN);
    }
}
