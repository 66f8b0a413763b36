package veldatia.com.utils;

import android.content.Context;

public class DimensionUtils {

    /**
     * Converts density-independent pixels to pixels for this screen.
     */
    public static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
