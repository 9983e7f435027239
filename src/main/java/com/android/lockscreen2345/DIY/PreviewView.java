/*
 * Draws the DIY preview in three layers: a background bitmap scaled to cover the view, user text
 * wrapped and placed at one of three heights chosen by type, then an overlay bitmap scaled to the
 * view width. After drawing text it reports the lines, their top-left positions, the view size,
 * the crop offset and the scale to a TextLayoutListener. Setters replace state, recycling any
 * replaced bitmap, and request a redraw.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

public final class PreviewView extends View
{
  private final Paint imagePaint;
  private Bitmap image;
  private int imageHeight;
  private int imageWidth;
  private TextLayoutListener listener;
  private final Matrix matrix;
  private float offsetX;
  private float offsetY;
  private Bitmap overlay;
  private int overlayId;
  private float pendingX;
  private float pendingY;
  /**
   * Text heights as fractions of view height, indexed by type modulo 3; negative types use the
   * first.
   */
  private final float[] ratios = { 0.17F, 0.48F, 0.8F };
  private float scale;
  private final String sample;
  private final Paint textPaint;
  private int textWidth;
  private float pendingScale;
  private int type = DIYType.ORDER[0].mode;
  private String text;

  public PreviewView(Context context)
  {
    super(context);
    sample = "大家好啊大家好啊大家好啊大家";
    textPaint = new Paint();
    pendingX = -1.0F;
    pendingY = -1.0F;
    pendingScale = -1.0F;
    matrix = new Matrix();
    scale = 1.0F;
    text = "";
    textPaint.setTextSize(getResources().getDimension(R.dimen.diy_preview_text_size));
    textPaint.setColor(Color.BLACK);
    textPaint.setShadowLayer(1.0F, 1.0F, 1.0F, Color.WHITE);
    textPaint.setAntiAlias(true);
    // Lines wrap at the measured width of this sample string, not at the view width.
    textWidth = (int)(0.5F + this.textPaint.measureText(sample));
    imagePaint = new Paint();
    imagePaint.setFilterBitmap(true);
    imagePaint.setColor(Color.BLACK);
    imagePaint.setDither(true);
  }

  public final void setImage(Bitmap bitmap)
  {
    Bitmap oldImage = image;
    image = bitmap;
    if (oldImage != null)
    {
      // The old bitmap is recycled, so a caller must not keep drawing it. The new one must be
      // non-null, and view size is read now, so before layout (width 0) scale is 0.
      oldImage.recycle();
    }
    imageWidth = image.getWidth();
    imageHeight = image.getHeight();
    // 等比缩放铺满视图，居中后再收回空白边
    float scaleX = 1.0F * getWidth() / imageWidth;
    float scaleY = 1.0F * getHeight() / imageHeight;
    // The larger ratio makes the image cover the view. For example, a 1000x500 image in a 500x500
    // view gives scale max(0.5, 1.0) = 1.0, offsetX -250 and offsetY 0, cropping the sides.
    scale = Math.max(scaleX, scaleY);
    offsetX = (getWidth() - imageWidth * scale) / 2.0F;
    offsetY = (getHeight() - imageHeight * scale) / 2.0F;
    // The clamps keep each offset between 0 and view size minus scaled size, so no blank edge
    // shows.
    if (offsetX > 0.0F)
      offsetX = 0.0F;
    if (offsetX + imageWidth * scale < getWidth())
      offsetX = (getWidth() - imageWidth * scale);
    if (offsetY > 0.0F)
      offsetY = 0.0F;
    if (offsetY + imageHeight * scale < getHeight())
      offsetY = (getHeight() - imageHeight * scale);
    postInvalidate();
    postInvalidate();
  }

  public final void setListener(TextLayoutListener listener)
  {
    this.listener = listener;
  }

  public final void setOverlay(int resId)
  {
    // The same id is a no-op; an id of 0 or less only removes the current overlay.
    if (overlayId != resId)
    {
      if (overlay != null)
      {
        Bitmap oldOverlay = overlay;
        overlay = null;
        oldOverlay.recycle();
      }
      overlayId = resId;
      if (resId > 0)
        overlay = DisplayResourceUtils.decodeResourceBitmap(resId);
      postInvalidate();
    }
  }

  public final void setText(String text)
  {
    this.text = text;
    postInvalidate();
  }

  public final void setType(int type)
  {
    if (type != this.type)
    {
      this.type = type;
      postInvalidate();
    }
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    if ((image != null) && (!image.isRecycled()))
    {
      matrix.reset();
      matrix.setScale(scale, scale);
      matrix.postTranslate(offsetX, offsetY);
      canvas.drawBitmap(image, matrix, imagePaint);
    }
    if (!TextUtils.isEmpty(text))
    {
      // The first line's top sits at ratio times height, and its baseline is one line height
      // lower. For example, type 2 on an 800 px view puts the top at 640.
      int y = (int) (ratios[((type < 0 ? 0 : type) % 3)] * getHeight());
      int charsPerLine = textPaint.breakText(text, true, textWidth, null);
      int length = text.length();
      int lineCount = 1;
      // For example, 25 characters at 10 per line give 1 + 25/10 = 3 lines, the last holding 5.
      if (charsPerLine < length)
      {
        lineCount = 1 + length / charsPerLine;
      }
      int lineHeight = (int)(0.5F + (this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent));
      String[] lines = new String[lineCount];
      Point[] positions = new Point[lineCount];
      int width = getWidth();
      int height = getHeight();
      int baseline = y + lineHeight;
      int line = 0;
      int end = 0;
      // 按固定宽度折行，每行水平居中绘制
      while (line < lineCount)
      {
        end += charsPerLine;
        boolean last = false;
        int lineEnd = end;
        if (end >= length)
        {
          last = true;
          lineEnd = length;
        }
        String str = text.substring(line * charsPerLine, lineEnd);
        lines[line] = str;
        positions[line] = new Point((width - (int)(0.5F + this.textPaint.measureText(str))) / 2, baseline - lineHeight);
        // drawText draws the index range of text directly, at the centered x and the baseline,
        // while positions record each line's top rather than its baseline.
        canvas.drawText(text, line * charsPerLine, lineEnd, positions[line].x, baseline, this.textPaint);
        if (last)
          break;
        line += 1;
        baseline += lineHeight;
      }
      // The offsets are never positive after setImage, so their absolute values give how far the
      // scaled image is cropped on the left and top.
      Point offset = new Point((int)Math.abs(offsetX), (int)Math.abs(offsetY));
      Point size = new Point(width, height);
      if (listener != null)
        listener.onTextLayout(lines, positions, size, offset, scale);
    }
    if (overlay != null && !overlay.isRecycled())
    {
      matrix.reset();
      // The overlay is drawn at the origin, scaled to the view width, with its height following
      // its aspect ratio.
      float overlayScale = 1.0F * getWidth() / overlay.getWidth();
      matrix.setScale(overlayScale, overlayScale);
      canvas.drawBitmap(overlay, matrix, imagePaint);
    }
  }

  public static abstract interface TextLayoutListener
  {
    public abstract void onTextLayout(String[] lines, Point[] positions, Point viewSize, Point imageOffset, float scale);
  }
}
