/*
 * Draws a bar chart of seven values from a list of SizeInfo entries: a centred title, a unit
 * label, an L-shaped axis with seven ticks, a date label under each tick, and a rounded bar with
 * its value printed above it. All geometry is computed once at construction from the display width
 * and dimension resources. onMeasure forces a height that fits the axis plus the date row. setData
 * replaces the list and requests a redraw. The seventh bar is drawn in orange under a framed white
 * value; the others are blue.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.android.lockscreen2345.model.SizeInfo;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class BarChartView extends View {
	/**
	 * Loops run i from 1 to COUNT - 1, so there are seven ticks, dates and bars, read from list
	 * indices 0 through 6; a non-empty list needs at least seven entries.
	 */
	private static final int COUNT = 8;
	/**
	 * The axis width is cut into eight slots and items sit on slot boundaries 1 to 7. For example,
	 * a chartWidth of 640 gives ticks at 80, 160, …, 560 past leftPadding.
	 */
	private static final float MAXCENTAGE = 8;
	
	private Resources resources;
	private final Paint paint = new Paint();
	
	private int width;
	private float chartHeight;
	private float chartWidth;
	private float chartTop;
	private float chartBottom;
	private float chartRight;
	private float interval;
	private float graduationHeight;
	private float contentWidth;
	private float contentMaxHeight;
	private float leftPadding;
	
	private ArrayList<SizeInfo> data = new ArrayList<SizeInfo>();
	
	public BarChartView(Context context) {
		super(context);
		initChart();
	}
	
	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart();
	}
	
	private float getDimension(int id){
    	return resources.getDimension(id);
    }
	
	private String getString(int res){
		return resources.getString(res);
	}
	
	/**
	 * Uses the default display's width rather than the measured width of the view, so the chart
	 * assumes it spans the full screen; interval is used as both the left and the right margin.
	 */
	private void initChart() {
		resources = getResources();
		paint.setAntiAlias(true);
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		
		chartHeight = getDimension(R.dimen.chart_height);
		interval = getDimension(R.dimen.chart_interval);
		leftPadding = interval;
		// For example, a width of 720 with an interval of 40 gives chartWidth 640 and chartRight
		// 680.
		chartWidth = width - 2 * interval;
		chartTop = getDimension(R.dimen.chart_starty);
		chartRight = width - interval;
		chartBottom = chartTop + chartHeight;
		
		graduationHeight = getDimension(R.dimen.graduation_height);
		
		contentWidth = getDimension(R.dimen.chart_content_width);
		contentMaxHeight = getDimension(R.dimen.chart_content_maxheight);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Date baselines are drawn at chartBottom + 5 × graduationHeight, and one date text size
		// is added below that; the width spec is passed through unchanged.
		int height = (int)(chartBottom + 5 * graduationHeight + getDimension(R.dimen.chart_date_size));
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		//绘制标题
		paint.setColor(resources.getColor(R.color.black));
		paint.setTextSize(getDimension(R.dimen.title_size));
		String title = getString(R.string.chart_title);
		float textWidth = paint.measureText(title);
		// The title is centred against the screen width, not the view width.
		canvas.drawText(title, (width - textWidth) / 2, getDimension(R.dimen.chart_title_starty), paint);
		
		//绘制坐标系
		int color = resources.getColor(R.color.grey);
		paint.setColor(color);
		paint.setStrokeWidth(2);
		paint.setTextSize(getDimension(R.dimen.chart_unit_size));
		canvas.drawText(getString(R.string.chart_titley), leftPadding, getDimension(R.dimen.chart_unit_starty), paint);
		//坐标轴
		canvas.drawLine(leftPadding, chartTop, leftPadding, chartBottom, paint);
		canvas.drawLine(leftPadding, chartBottom, chartRight, chartBottom, paint);
		float space = chartWidth / MAXCENTAGE;
		for(int i = 1; i < COUNT; i ++){
			//底部刻度
			canvas.drawLine(i * space + leftPadding, chartBottom, i * space + leftPadding, chartBottom + graduationHeight, paint);
		}
		
		
		if(data != null && data.size() != 0){
			//绘制日期
			float center = chartWidth / MAXCENTAGE;
			color = resources.getColor(R.color.grey);
			paint.setColor(color);
			paint.setTextSize(getDimension(R.dimen.chart_date_size));
			// Every label is shifted left by half the first label's width, so labels of a
			// different width are not exactly centred on their tick.
			float stringWidth = paint.measureText(data.get(0).label);
			for(int i = 1; i < COUNT; i++){
				canvas.drawText(data.get(i - 1).label, i * center + leftPadding - stringWidth / 2, chartBottom + 5 * graduationHeight, paint);
			}
		}
		
		if(!(data == null || data.size() == 0)){
			int maxValue = data.get(0).width;
			for(int i = 1; i < data.size(); i ++){
				maxValue = Math.max(maxValue, data.get(i).width);
			}
			// Maps the largest value to contentMaxHeight. For example, a max of 50 and a
			// contentMaxHeight of 200 give 4 px per unit, so a value of 25 makes a 100 px bar.
			// When every value is zero, scale is 0 and all bars are flat, which avoids dividing by
			// zero.
			float scale = maxValue == 0 ? 0 : contentMaxHeight / maxValue;
			float center = chartWidth / MAXCENTAGE;
			float padding = getDimension(R.dimen.blank);
			float radius = getDimension(R.dimen.chart_content_radius);
			int[] value = new int[COUNT - 1];
			color = resources.getColor(R.color.blue);
			paint.setColor(color);
			paint.setTextSize(getDimension(R.dimen.chart_content_size));
			for(int i = 1; i < COUNT; i++){
				value[i - 1] = data.get(i - 1).width;
				float left = i * center + leftPadding - contentWidth / 2;
				float right = left + contentWidth;
				// Bars start one graduationHeight above the axis. bottom is top minus the scaled
				// value, so despite its name it is the bar's upper edge.
				float top = chartBottom - graduationHeight;
				float bottom = top - scale * value[i - 1];
				// The int i is compared with the float 7.0, so this branch runs only for the last
				// bar.
				if(i == MAXCENTAGE - 1){
					Bitmap frame = DisplayResourceUtils.decodeResourceBitmap(R.drawable.yesterday_count_frame);
					float widthPadding = i * center + leftPadding - frame.getWidth() / 2;
					canvas.drawBitmap(frame, widthPadding, bottom - frame.getHeight() - padding, paint);
					color = resources.getColor(R.color.white);
					paint.setColor(color);
					// The value is drawn in white inside the frame bitmap. The colour is then
					// switched to orange so that the round rect drawn after it uses orange.
					canvas.drawText(value[i - 1] + "", i * center + leftPadding - paint.measureText(value[i - 1] + "") / 2, bottom - frame.getHeight() + padding, paint);
					color = resources.getColor(R.color.orange);
					paint.setColor(color);
				}else {
					canvas.drawText(value[i - 1] + "", i * center + leftPadding - paint.measureText(value[i - 1] + "") / 2, bottom - padding, paint);
				}
				// RectF takes the upper edge (bottom) first and the lower edge (top) second, which
				// keeps the rectangle's height positive.
				canvas.drawRoundRect(new RectF(left, bottom, right, top), radius, radius, paint);
			}
		}
	}
	
	/**
	 * Stores the caller's list reference as is; null or empty lists are accepted and draw only the
	 * axes and title.
	 */
	public final void setData(ArrayList<SizeInfo> sizeInfos){
		data = sizeInfos;
		invalidate();
	}
}
