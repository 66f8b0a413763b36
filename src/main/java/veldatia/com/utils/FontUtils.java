package veldatia.com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a typeface from the app's assets, e.g. "font/OpenSans-Regular.ttf". Each file is read once.
 */
public class FontUtils {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void changeFont(Context context, TextView textView, String fontPath) {
        Typeface typeface = typefaces.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaces.put(fontPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
