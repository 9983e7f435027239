/*
 * Builds a numeric keypad panel: a row of four MaskedTextView cells above a four-by-three grid of
 * image keys, with a close button at the top-right corner. All sizes come from static values
 * scaled from the screen width, so measuring does not depend on the parent's specs. The body is
 * inset by half the close button's size, so the button straddles the corner of the blue rectangle
 * drawn in dispatchDraw. Key clicks go to one shared KeypadClickListener. A long click on the
 * first key of the last row goes to KeypadLongClickListener, and the close button goes to
 * KeypadCloseListener.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.MaskedTextView;
import com.android.wnsp2345.R;

public class InputView extends ViewGroup {

	/**
	 * On a 720 px wide screen, baseWidth is 540 and baseHeight is 792, so every scale factor below
	 * is 1. On a 1080 px screen they are 810 and 1188, and the scale is 1.5.
	 */
	private static final int baseWidth = DisplayResourceUtils.getScreenWidth() * 540 / 720;
    private static final int baseHeight = baseWidth * 792 / 540;

    private static final int keyOffsetX;
    private static final int keyStartX;
    private static final int keyWidth;
    private static final int keyHeight;
    private static final int rowSpacing;
    private static final int topMargin;
    private static final int bottomMargin;
    private static final int rowGap;
    private static final int leftMargin;
    private static final int columnGap;
    private static final int keySize;

    MaskedTextView[] inputCells;
    ImageView[][] keyButtons;
    private ImageView closeButton;
    private Paint backgroundPaint;

    /**
     * Icons are in row-major keypad order. initViews indexes them as row * 3 + col, so positions
     * 9, 10 and 11 form the last row.
     */
    private final int[] normalIcons =
            new int[] { 
            	R.drawable.diy_1_nor, 
            	R.drawable.diy_2_nor,
                R.drawable.diy_3_nor, 
                R.drawable.diy_4_nor, 
                R.drawable.diy_5_nor,
                R.drawable.diy_6_nor, 
                R.drawable.diy_7_nor, 
                R.drawable.diy_8_nor, 
                R.drawable.diy_9_nor,
                R.drawable.diy_delete_nor, 
                R.drawable.diy_0_nor, 
                R.drawable.diy_ok_nor };

    private final int[] pressedIcons =
            new int[] { 
            	R.drawable.diy_1_pressed, 
            	R.drawable.diy_2_pressed,
                R.drawable.diy_3_pressed, 
                R.drawable.diy_4_pressed, 
                R.drawable.diy_5_pressed,
                R.drawable.diy_6_pressed, 
                R.drawable.diy_7_pressed, 
                R.drawable.diy_8_pressed, 
                R.drawable.diy_9_pressed,
                R.drawable.diy_delete_pressed, 
                R.drawable.diy_0_pressed, 
                R.drawable.diy_ok_pressed };
	
    static {
        // The first four values scale with baseWidth and the others with baseHeight. Because
        // baseHeight is derived from baseWidth, the two factors match up to integer truncation; at
        // scale 1.5, keyWidth is 150 and keySize is 165.
        float scale = 1f * baseWidth / 540;
        keyOffsetX = Math.round(20 * scale);
        keyStartX = Math.round(40 * scale);
        keyWidth = Math.round(100 * scale);
        keyHeight = Math.round(120 * scale);

        scale = 1f * baseHeight / 792;
        rowSpacing = Math.round(50 * scale);
        topMargin = Math.round(40 * scale);
        bottomMargin = Math.round(58 * scale);
        rowGap = Math.round(28 * scale);

        leftMargin = Math.round(58 * scale);
        columnGap = Math.round(47 * scale);

        keySize = Math.round(110 * scale);
    }
    
    public InputView(Context context) {
        super(context);
        initViews();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(0x34, 0xB4, 0xEE));

        inputCells = new MaskedTextView[4];
        for (int idx = 0; idx < 4; ++idx) {
            inputCells[idx] = new MaskedTextView(getContext());
            inputCells[idx].setBackgroundResource(R.color.diy_input_bg);
            addView(inputCells[idx]);
        }

        keyButtons = new ImageView[4][3];
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 3; ++col) {
                int index = row * 3 + col;
                int normal = normalIcons[index];
                int pressed = pressedIcons[index];
                // 创建keyboard的按钮selector
                final StateListDrawable btn = new StateListDrawable();
                Resources resources = SLAppication.getContext().getResources();
                btn.addState(new int[] { android.R.attr.state_pressed },
                        resources.getDrawable(pressed));
                btn.addState(new int[] {},
                        resources.getDrawable(normal));
				ImageView imageView = new ImageView(SLAppication.getContext());
				imageView.setImageDrawable(btn);
				keyButtons[row][col] = imageView;
                // Ids run 1 to 12 in row-major order, for example row 3, column 1 gets 11, so the
                // one shared listener can tell the keys apart.
                keyButtons[row][col].setId(index + 1);
                // clickListener is set by an instance field initializer, which Java runs before
                // the constructor body calls initViews, so it is already non-null here.
                keyButtons[row][col].setOnClickListener(clickListener);
                addView(keyButtons[row][col]);
            }
        }

        // The last key gets its own selector with a third state: pressed, enabled, and otherwise
        // the disabled icon. It is disabled right away, so it shows that icon until something
        // enables it.
        final StateListDrawable btn = new StateListDrawable();
        final Resources res = getResources();
        btn.addState(new int[] { android.R.attr.state_pressed },
                res.getDrawable(pressedIcons[pressedIcons.length - 1]));
        btn.addState(new int[] { android.R.attr.state_enabled },
                res.getDrawable(normalIcons[normalIcons.length - 1]));
        btn.addState(new int[] {}, res.getDrawable(R.drawable.diy_ok_disable));
        keyButtons[3][2].setImageDrawable(btn);
        keyButtons[3][2].setEnabled(false);
        keyButtons[3][0].setOnLongClickListener(new KeypadLongClickListener(
                this));

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.diy_close);
        addView(closeButton);
        closeButton.setOnClickListener(new KeypadCloseListener(this));
    }

    private final OnClickListener clickListener = new KeypadClickListener(this);

    /**
     * Package-visible handler built around this view and typed as the KeyListener interface
     * declared below.
     */
    final KeyListener keyListener = new PinInputHandler(this);

    interface KeyListener {

        void onDigit(int digit);

        void onClose();

        void onOk();

        void onDelete();
        
        void onClear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is summed from top to bottom. At scale 1 it is 40 + 120 + 50 + 4 * 110 + 3 * 28 +
        // 58 = 792, which is baseHeight, plus half the close button's height.
        int top = topMargin;
        final int clientWidthSpec =
                MeasureSpec.makeMeasureSpec(keyWidth, MeasureSpec.EXACTLY);
        final int clientHeightSpec =
                MeasureSpec.makeMeasureSpec(keyHeight, MeasureSpec.EXACTLY);
        for (int idx = 0; idx < 4; ++idx) {
            inputCells[idx].measure(clientWidthSpec, clientHeightSpec);
        }
        top += keyHeight + rowSpacing;

        final int keyWidthSpec =
                MeasureSpec.makeMeasureSpec(keySize, MeasureSpec.EXACTLY);
        final int keyHeightSpec =
                MeasureSpec.makeMeasureSpec(keySize, MeasureSpec.EXACTLY);
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 3; ++col) {
                keyButtons[row][col].measure(keyWidthSpec, keyHeightSpec);
            }
        }

        top += (keySize << 2) + (rowGap * 3) + bottomMargin;

        int unspecified = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        closeButton.measure(unspecified, unspecified);
        top += closeButton.getMeasuredHeight() / 2;

        // The close button's full width is added because the body is inset by half of it on both
        // sides, which keeps the body baseWidth wide.
        setMeasuredDimension(baseWidth + closeButton.getMeasuredWidth(), top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = closeButton.getMeasuredWidth();
        int bottom = closeButton.getMeasuredHeight();
        int half_width = right / 2;
        int half_height = bottom / 2;
        // Everything is shifted right and down by half the close button. The button, laid out last
        // at the top-right corner, then overlaps the body's corner by half its size.
        int top = topMargin + half_height;
        int left = keyStartX + half_width;
        bottom = top + keyHeight;

        // Cells step by keyWidth plus keyOffsetX. At scale 1 they span 40 to 500 of the 540 px
        // body, leaving 40 on each side.
        for (int index = 0; index < 4; ++index) {
            right = left + keyWidth;
            inputCells[index].layout(left, top, right, bottom);
            left = right + keyOffsetX;
        }

        int yAxis = bottom + rowSpacing;

        top = yAxis;
        bottom = top + keySize;

        // Each row restarts at leftMargin. At scale 1 a row spans 58 + 3 * 110 + 2 * 47 = 482,
        // leaving 58 on the right.
        for (int k = 0; k < 4; ++k) {
            left = leftMargin + half_width;
            for (int j = 0; j < 3; ++j) {
                right = left + keySize;
                keyButtons[k][j].layout(left, top, right, bottom);
                left = right + columnGap;
            }
            top = bottom + rowGap;
            bottom = top + keySize;
        }

        closeButton.layout(r - l - closeButton.getMeasuredWidth(), 0, r - l,
                closeButton.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int offset = closeButton.getMeasuredWidth();
        int halfOffset = offset / 2;
        int height = closeButton.getMeasuredHeight();
        // The rectangle is inset by half the close button at the top, left and right, and reaches
        // the bottom edge. It is drawn before super.dispatchDraw, so every child paints over it.
        Rect rect = new Rect(halfOffset, height / 2, this.getMeasuredWidth()
                - halfOffset, this.getMeasuredHeight());
        canvas.drawRect(rect, backgroundPaint);
        super.dispatchDraw(canvas);
    }

    /**
     * Receives a password string through onResult and close events through onClose. It stays null
     * until setListener is called.
     */
    InputListener listener = null;

    public final void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {

        void onResult(String password);

        void onClose();
    }
}
