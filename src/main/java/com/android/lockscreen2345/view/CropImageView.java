/*
 * Lets the user drag and pinch-zoom a bitmap behind a fixed crop frame and then cut out the framed
 * region. The frame geometry is static and shared by every instance; setAspectRatio computes it
 * from a height-to-width ratio. setBitmap scales and centres the image so it covers the frame.
 * Touch handling changes offsetX, offsetY and scale, and clampOffset keeps the frame covered after
 * each change. onDraw renders the bitmap through a scale-then-translate matrix, dims everything
 * outside the frame and outlines the frame. crop applies the inverse mapping to cut the framed
 * pixels from the bitmap.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

public class CropImageView extends View {

	private Bitmap bitmap;
	private final Paint bitmapPaint = new Paint();
	private final Matrix matrix = new Matrix();

	private static final int screenWidth = DisplayResourceUtils.getScreenWidth();
	private static final int screenHeight = DisplayResourceUtils.getScreenHeight();
	private static final int viewWidth = screenWidth;
	/**
	 * The view is assumed to span the screen width and the screen height minus 40 dp.
	 */
	private static final int viewHeight = screenHeight - DisplayResourceUtils.dpToPx(40.0F);
	
	private static int cropWidth;
	private static int cropHeight;
	private static final Point cropTopLeft = new Point();
	private static final Point cropBottomRight = new Point();

	private int bitmapWidth;
	private int bitmapHeight;
	private float offsetX;
	private float offsetY;
	private float scale = 1.0f;
    
	private final Paint borderPaint = new Paint();
	private static final int borderWidth = DisplayResourceUtils.dpToPx(2.0F);
	
	private final Paint maskPaint = new Paint();

	/**
	 * Starts at 0 so that the first call with any non-zero ratio computes the frame.
	 */
	private static float aspectRatio = 0;

	/**
	 * The ratio is height over width. The frame fits inside a 17 dp margin and is limited by width
	 * or by height. For example, with availWidth 680, availHeight 1200 and viewHeight 1234, a
	 * ratio of 1.65 gives a height of 1122, which is under 1200, so the frame is 680 × 1122 with
	 * top (1234 - 1122) / 2 = 56.
	 */
	public static void setAspectRatio(float aspectRatio) {
		if(CropImageView.aspectRatio != aspectRatio){
			CropImageView.aspectRatio = aspectRatio;
			int topPadding = DisplayResourceUtils.dpToPx(17.0F);
			int bottomPadding = topPadding;
			int leftPadding = topPadding;
			int availHeight = viewHeight - topPadding - bottomPadding;
			int availWidth = screenWidth - leftPadding - leftPadding;
			int left, top, bottom,right;
			
			if(availWidth * aspectRatio < availHeight){
				top = (viewHeight - (int)(availWidth * aspectRatio)) / 2;
				right = screenWidth - leftPadding;
				left = leftPadding;
				bottom = top + (int)(availWidth * aspectRatio);
			}else {
				// This local shadows the static cropWidth; the field is set further down from
				// right - left.
				int cropWidth = (int)(availHeight / aspectRatio);
				left = (screenWidth - cropWidth) / 2;
				right = left + cropWidth;
				bottom = availHeight + topPadding;
				top = topPadding;
			}
			cropTopLeft.set(left, top);
			cropBottomRight.set(right, bottom);
			cropWidth = right - left;
			cropHeight = bottom - top;
		}
	}
	
	static{
		// Static initializers run in textual order, so the screen sizes, viewHeight and both
		// corner points already exist when this default ratio is applied.
		CropImageView.setAspectRatio(1.65f);
	}

	public CropImageView(Context context) {
		super(context);
		initPaints();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setColor(0xff000000);
		bitmapPaint.setDither(true);

		borderPaint.setColor(Color.rgb(0, 160, 233));
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setAntiAlias(true); 

		maskPaint.setColor(0x66000000);
	}

	/**
	 * The bitmap must be non-null. The larger of the two ratios makes the scaled image cover the
	 * frame on both axes. For example, a 680 × 1122 frame and a 1000 × 1000 bitmap give max(0.68,
	 * 1.122) = 1.122, so the image becomes 1122 × 1122.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		scale = Math.max((1.0f * cropWidth) / bitmapWidth, (1.0f * cropHeight) / bitmapHeight);
		offsetX = (viewWidth - bitmapWidth * scale) / 2;
		offsetY = (viewHeight - bitmapHeight * scale) / 2;
		clampOffset();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			// A bitmap pixel (x, y) lands at (x × scale + offsetX, y × scale + offsetY).
			matrix.reset();
			matrix.setScale(scale, scale);
			matrix.postTranslate(offsetX, offsetY);
			canvas.drawBitmap(this.bitmap, matrix, bitmapPaint);
		}
		
		canvas.drawRect(0, 0, screenWidth, cropTopLeft.y, maskPaint);//上
		canvas.drawRect(0, cropBottomRight.y, screenWidth, viewHeight, maskPaint);//下
		canvas.drawRect(0, cropTopLeft.y, cropTopLeft.x, cropBottomRight.y, maskPaint);//左
		canvas.drawRect(cropBottomRight.x, cropTopLeft.y, screenWidth, cropBottomRight.y, maskPaint);//右
		
		RectF rectF = new RectF(cropTopLeft.x, cropTopLeft.y, cropBottomRight.x, cropBottomRight.y);
		canvas.drawRect(rectF, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking out the pointer index lets POINTER_DOWN and POINTER_UP match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() > 1) {
				lastSpan = computeDistance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
			}
			break;
		case MotionEvent.ACTION_MOVE:
		// UP and CANCEL are handled like MOVE, so the final position is applied too.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int count = event.getPointerCount();
			if (count == 1) {
				// A negative anchor marks that no finger is tracked yet, so the first event only
				// records a position instead of jumping.
				if (lastX < 0 || lastY < 0) {
					lastX = event.getX();
					lastY = event.getY();
				} else {
					float currentX = event.getX();
					offsetX += (currentX - lastX);
					lastX = currentX;
					float currentY = event.getY();
					offsetY += (currentY - lastY);
					lastY = currentY;
					clampOffset();
				}
			} else if (count > 1) {
				float span = computeDistance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
				// For example, fingers moving from 200 to 300 px apart at scale 1.0 give 1.5.
				float newScale = span / lastSpan * scale;
				// the bitmap may not be scaled smaller than the crop frame
				if (!(bitmapWidth * newScale < cropWidth) && !(bitmapHeight * newScale < cropHeight)) {
					scale = newScale;
				}
				// The span is updated even when a scale is rejected, so each event's ratio is
				// measured from the previous event.
				lastSpan = span;
				clampOffset();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() > 0) {
				// Clearing the anchor keeps the remaining finger from making the image jump to its
				// position.
				lastX = -1;
				lastY = -1;
			}
			postInvalidate();
			break;
		}
		return true;
	}

	private float lastX = -1;
	private float lastY = -1;
	private float lastSpan = -1;

	/**
	 * Pushes each image edge back outside the matching frame edge. For example, offsetX 50 with a
	 * frame left of 34 becomes 34. This holds the frame fully covered as long as the scaled image
	 * is at least frame-sized, which setBitmap and the pinch check ensure.
	 */
	private void clampOffset() {
		if (offsetX > cropTopLeft.x) {
			offsetX = cropTopLeft.x;
		}
		if (offsetX + bitmapWidth * scale < cropBottomRight.x) {
			offsetX = cropBottomRight.x - bitmapWidth * scale;
		}
		if (offsetY > cropTopLeft.y) {
			offsetY = cropTopLeft.y;
		}
		if (offsetY + bitmapHeight * scale < cropBottomRight.y) {
			offsetY = cropBottomRight.y - bitmapHeight * scale;
		}
		postInvalidate();
	}

	private static float computeDistance(float x, float y) {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Inverts the draw mapping. For example, a frame left of 34, offsetX -100 and scale 2 start
	 * the cut at source x 67. Any exception or OutOfMemoryError yields null.
	 */
	public final Bitmap crop(){
		Bitmap retBitmap = null;
		try {
			retBitmap = Bitmap.createBitmap(bitmap, 
					(int)((cropTopLeft.x - offsetX) / scale), 
					(int)((cropTopLeft.y - offsetY) / scale), 
					(int)(cropWidth / scale), 
					(int)(cropHeight / scale)
					);
		} catch (OutOfMemoryError oom) {
		} catch (Exception e){
		}
		return retBitmap;
	}

	/**
	 * After recycling, onDraw skips the bitmap and draws only the mask and border.
	 */
	public final void recycleBitmap(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
