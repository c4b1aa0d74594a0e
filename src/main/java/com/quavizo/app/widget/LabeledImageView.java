/*
 * Draws the image as usual, then paints the content description centred on a translucent rounded
 * box. The text starts at 11sp and shrinks to fit the view's width minus a 2dp margin on each
 * side. Sizes are recomputed on every draw from the current width and height. An empty description
 * draws nothing extra.
 */
package com.quavizo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An icon-only button: its content description is drawn as a short word over the placeholder art,
 * so the buttons can be told apart. The word is only drawn, so it takes no tap of its own and hides
 * with the button.
 */
public class LabeledImageView extends AppCompatImageView {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        // ARGB colour with alpha 0x99 (153 of 255), which is about 60% opaque black.
        back.setColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Reset on every draw, because the shrink below changes the size.
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        float width = text.measureText(word.toString());
        // a word wider than the button is made smaller to fit
        if (width > getWidth() - 2 * gap) {
            // Text width scales with text size. With a 100px button and a 4px gap there is 92px of
            // room, so a 115px word is scaled by 92/115 = 0.8 and then measures 92px.
            text.setTextSize(text.getTextSize() * (getWidth() - 2 * gap) / width);
            width = getWidth() - 2 * gap;
        }
        Paint.FontMetrics metrics = text.getFontMetrics();
        float x = getWidth() / 2f;
        // ascent is negative, so this puts the middle of the text at half the height. For example,
        // height 48, ascent -16 and descent 4 give a baseline of 30 and text spanning 14 to 34,
        // centred on 24.
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2f;
        // The box spans ascent to descent vertically and reaches one gap past the text on each
        // side, with corner radius gap.
        canvas.drawRoundRect(x - width / 2 - gap, baseline + metrics.ascent, x + width / 2 + gap, baseline + metrics.descent, gap, gap, back);
        canvas.drawText(word.toString(), x, baseline, text);
    }
}
