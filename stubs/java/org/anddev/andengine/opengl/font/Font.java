// Stand-in for AndEngine's Font (not the real engine, draws nothing): measures text with an
// android Paint set to the typeface, size and anti-aliasing given.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
	private final float mSize;
	private final Paint mPaint = new Paint();

	/**
	 * pTexture is ignored; AndEngine's Font draws glyphs into it.
	 */
	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mSize = pSize;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	/** Height of one line (ascent plus descent, at least the font size when the metrics are empty). */
	public synchronized int getLineHeight() {
		final Paint.FontMetrics metrics = mPaint.getFontMetrics();
		final int height = (int) Math.ceil(metrics.descent - metrics.ascent);
		return height > 0 ? height : (int) Math.ceil(mSize);
	}

	public synchronized int getStringWidth(final String pText) {
		return (int) Math.ceil(mPaint.measureText(pText));
	}
}
