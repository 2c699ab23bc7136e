/*
 * Draws a TextView's text turned 180 degrees about its centre, for readers facing the device from
 * the opposite side.
 */
package com.torletor.quiz6_2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class OX_UpsideDownText extends TextView {

	public OX_UpsideDownText(Context context) {
		super(context);
	}

	public OX_UpsideDownText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// save and restore keep the rotation from affecting later drawing on the same canvas.
		canvas.save();
		float py = getHeight() / 2.0F;
		float px = getWidth() / 2.0F;
		canvas.rotate(180, px, py);
		super.onDraw(canvas);
		canvas.restore();
	}
}
