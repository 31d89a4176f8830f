// Stand-in for AndEngine's ChangeableText (not the real engine, draws nothing): text whose size
// is measured with its font (width of the widest line, height = lines x line height) and
// re-measured on every setText. The text is kept whole (the maximum length is not enforced).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Shape {
	private final Font mFont;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
	}

	public String getText() {
		return mText;
	}

	public void setText(final String pText) {
		mText = pText == null ? "" : pText;
		final String[] lines = mText.split("\n", -1);
		int width = 0;
		for(final String line : lines) {
			width = Math.max(width, mFont.getStringWidth(line));
		}
		setSize(width, lines.length * mFont.getLineHeight());
	}
}
