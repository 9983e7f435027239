/*
 * Draws a single string centred in the view and hides it behind "*" shortly after it is set.
 * setText posts MaskResetRunnable 200 ms later, and that runnable stores "*" with masking off, so
 * the cycle stops there. Each new value cancels the pending mask from the previous one, and
 * detaching cancels it too. On re-attach, any non-empty text is replaced by "*" at once.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

public final class MaskedTextView extends View {

    private final Runnable maskRunnable;
    private String text = "";
    private Paint paint = null;

    public MaskedTextView(Context context) {
        super(context);

        maskRunnable = new MaskResetRunnable(this);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayResourceUtils.dpToPx(36.0F));
    }

    public final void setText(String text) {
        if (text == null) {
            text = "";
        }
        // Null becomes empty text, and only non-empty text gets a delayed mask.
        setTextAndMask(text, !TextUtils.isEmpty(text));
    }

    final void setTextAndMask(String value, boolean mask) {
        text = value;
        postInvalidate();

        // Replace the shown text with "*" after a short delay
        removeCallbacks(maskRunnable);
        if (!TextUtils.isEmpty(value) && mask) {
            postDelayed(maskRunnable, 200L);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = this.text;
        if (!TextUtils.isEmpty(text)) {
            int width = this.getWidth();
            int height = this.getHeight();
            int txtWidth = (int) paint.measureText(text);
            int txtHeight = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
            // x centres the measured text width. y turns the vertical centre into a baseline using
            // the font metrics, because drawText places text by its baseline and not by its top.
            canvas.drawText(text, (width - txtWidth) / 2, (height + txtHeight) / 2 + paint.getFontMetrics().descent
                    - paint.getFontMetrics().bottom + paint.getFontMetrics().top - paint.ascent(), paint);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(maskRunnable);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(text)) {
            text = "*";
        }
    }
}
