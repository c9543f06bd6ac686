package com.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows its content description as a word over its image, so a user can tell the
 * buttons apart; the word shrinks to fit the space inside the padding. Usable from XML.
 */
public class WordImageView extends AppCompatImageView {

    private final float wordSize;
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * There is only the XML constructor, so the view must be built with attributes.
     */
    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        wordPaint.setColor(0xFF212121);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        String word = getContentDescription().toString();
        // Reset on every draw; otherwise a shrink for a narrow width would stay after the view
        // grew.
        wordPaint.setTextSize(wordSize);
        // The word may use 90% of the inner width: 100 px inside the padding gives 90 px.
        float room = 0.9f * (getWidth() - getPaddingLeft() - getPaddingRight());
        if (wordPaint.measureText(word) > room) {
            // Scales the size in proportion: a 120 px word with 90 px of room is drawn at 0.75 of
            // wordSize.
            wordPaint.setTextSize(wordSize * room / wordPaint.measureText(word));
        }
        // ascent is negative and descent positive, so this puts the text's middle at the view's
        // middle.
        float baseline = getHeight() / 2f - (wordPaint.ascent() + wordPaint.descent()) / 2f;
        canvas.drawText(word, getWidth() / 2f, baseline, wordPaint);
    }
}
