package veldatia.com.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class DrawableTopLeftEditTextView extends BitmapDrawable {

	   public DrawableTopLeftEditTextView(Resources res, Bitmap bitmap) {
			super(res, bitmap);
		}

	@Override
	public void draw(Canvas canvas){
		// With canvas height 200 and drawable height 40, the shift is -100 + 20 + 55 = -25.
		int canvasHeight = canvas.getHeight();
		int drawableHeight = this.getIntrinsicHeight();
		// Paired with restore so the shift never carries into later drawing on this canvas.
		canvas.save();
		// Move the vertically centered drawable up towards the top, with a fixed offset
		canvas.translate(0, -canvasHeight/2 + drawableHeight/2 + 55);
		super.draw(canvas);
		canvas.restore();
	}

}
