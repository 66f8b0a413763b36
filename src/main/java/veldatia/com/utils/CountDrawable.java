/*
 * Keeps the badge text and a draw flag. setCount updates both and calls invalidateSelf so the host
 * redraws. draw then places the circle and the centred text inside the current bounds. Alpha and
 * color-filter calls are ignored, and the drawable always reports itself as translucent.
 */
package veldatia.com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The cart badge: a red circle with the count, drawn at the top right of the cart icon. A count
 * of "0" draws nothing.
 */
public class CountDrawable extends Drawable {

    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textRect = new Rect();
    /**
     * Starts empty with willDraw false, so nothing is drawn until setCount is called.
     */
    private String count = "";
    private boolean willDraw;

    public CountDrawable(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 10 dp converted to pixels for this screen, so the digit keeps the same physical size
        // across densities.
        textPaint.setTextSize(DimensionUtils.toPixels(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the shorter side, so the circle spans half the icon. For
        // example, 96×96 bounds give a radius of 24, centred 24 px in from the right edge and 24
        // px down from the top.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // drawText takes a baseline. Lowering it by half the measured text height puts the digits
        // roughly in the middle of the circle.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    public void setCount(String count) {
        this.count = count;
        // Only the exact text "0" hides the badge. Any other text, including "" or "00", is drawn.
        willDraw = !count.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
