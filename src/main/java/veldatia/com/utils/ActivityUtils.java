/*
 * Starts CartDetailsActivity from the given activity, with no extras or flags.
 */
package veldatia.com.utils;

import android.app.Activity;
import android.content.Intent;

import veldatia.com.activity.CartDetailsActivity;

public class ActivityUtils {

    public static void toOpenCartDetailActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CartDetailsActivity.class));
    }
}
