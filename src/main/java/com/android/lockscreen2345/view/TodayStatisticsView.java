/*
 * Draws a usage summary: a title, the current date with its weekday, and a centered count frame
 * flanked by an hours frame and an average-minutes frame, each holding a number and a unit,
 * followed by a closing line of text. setStatistics stores the count and minutes and invalidates,
 * so the next onDraw shows them. Horizontal centering uses the display width read once in init,
 * not the view's own width, and the height is fixed by a dimension resource.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.Utils;
import com.android.wnsp2345.R;

import java.util.Calendar;

public class TodayStatisticsView extends View {
	
	private float dateY;
	private float frameY;
	private String[] weekNames = null;
	private int screenWidth;
	private Resources resources;
	private float viewHeight;
	private int densityDpi;
	private final Paint paint = new Paint();
	
	private int count;
	private float minutes;
	
	public TodayStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TodayStatisticsView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		resources = getResources();
		weekNames = resources.getStringArray(R.array.week_list);
		paint.setAntiAlias(true);
		WindowManager mWindowService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = mWindowService.getDefaultDisplay().getWidth();
		
		DisplayMetrics dm = resources.getDisplayMetrics();
		densityDpi = dm.densityDpi;
		viewHeight = getDimension(R.dimen.today_view_height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by an exact one; the width spec passes through
		// unchanged.
		int heightmeasure = MeasureSpec.makeMeasureSpec((int)viewHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightmeasure);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(getColorValue(R.color.black));
		paint.setTextSize(getDimension(R.dimen.title_size));
		
		String titleStr = resources.getString(R.string.today_count_title);
		float textWidth = paint.measureText(titleStr);
		// x is (screenWidth - textWidth) / 2, which centers the string across the display.
		float textOffsetx = (screenWidth - textWidth)/2;
		canvas.drawText(titleStr, textOffsetx, getDimension(R.dimen.chart_title_starty), paint);
		
		// Each row's baseline is the previous baseline plus that row's text size, so the date sits
		// one title size below the title.
		dateY = getDimension(R.dimen.chart_title_starty)+getDimension(R.dimen.title_size);
		paint.setColor(getColorValue(R.color.grey));
		paint.setTextSize(getDimension(R.dimen.chart_unit_size));
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so week_list needs seven entries starting with
		// Sunday.
		String weekStr = weekNames[cal.get(Calendar.DAY_OF_WEEK)-1];
		String textDate = new StringBuilder().append(Utils.formatCurrentDate("yyyy/MM/dd"))
													.append("    ").append(weekStr).toString();
		float textDateWidth = paint.measureText(textDate);
		textOffsetx = (screenWidth - textDateWidth)/2;
		canvas.drawText(textDate, textOffsetx, dateY, paint);
		
		frameY = dateY+getDimension(R.dimen.chart_unit_size);
		paint.setColor(getColorValue(R.color.white));
		paint.setTextSize(getDimension(R.dimen.today_statisic_frame_size));
		Bitmap countTitleFrame = DisplayResourceUtils.decodeResourceBitmap(R.drawable.total_count_frame);
		String countStr = ""+count;
		// The count frame is centered horizontally. The other two frames are placed from its edges
		// using the dimension offsets below.
		float countUnitOffsetx = (screenWidth-countTitleFrame.getWidth())/2;
		float countUnitOffsety = frameY+getDimension(R.dimen.today_date_offsety);
		canvas.drawBitmap(countTitleFrame, countUnitOffsetx ,countUnitOffsety, paint);
		
		
		// The side frames are placed relative to a point half the count frame's width below its
		// top.
		float offsety = countUnitOffsety+countTitleFrame.getWidth()/2;
		Bitmap totalTimeFrame = DisplayResourceUtils.decodeResourceBitmap(R.drawable.total_time_frame);
		float totalTimeFrameOffsetX = getDimension(R.dimen.total_time_frame_center_offsetx);
		// Puts the hours frame's center total_time_frame_center_offsetx to the left of the count
		// frame's left edge.
		float totalTimeOffsetx = countUnitOffsetx-totalTimeFrameOffsetX-totalTimeFrame.getWidth()/2;
		float totalTimeOffsety = offsety+getDimension(R.dimen.total_time_frame_offset);
		canvas.drawBitmap(totalTimeFrame, totalTimeOffsetx, totalTimeOffsety, paint);
		
		Bitmap aveTimeFrame = DisplayResourceUtils.decodeResourceBitmap(R.drawable.ave_time_frame);
		int aveTimeFrameWidth = aveTimeFrame.getWidth();
		int totalTimeFrameWidth = totalTimeFrame.getWidth();
		float averTimeFrameOffsetX = totalTimeFrameOffsetX+(totalTimeFrameWidth-aveTimeFrameWidth)/2;
		// Mirrors the hours frame on the right. Its center lies past the count frame's right edge
		// by the same offset plus half the width difference between the two frames, using integer
		// division.
		float averTimeOffsetx = screenWidth/2+countTitleFrame.getWidth()/2+averTimeFrameOffsetX-aveTimeFrame.getWidth()/2;
		float averTimeOffsety = offsety;
		canvas.drawBitmap(aveTimeFrame, averTimeOffsetx, averTimeOffsety, paint);
		
		String unit = resources.getString(R.string.count_unit);
		float areaTotalWidth = countTitleFrame.getWidth();
		float unitLen = paint.measureText(unit);
		String hourUnit = resources.getString(R.string.hour_unit);
		float hourUnitLen = paint.measureText(hourUnit);
		
		String minuteUnit = resources.getString(R.string.minute_unit);
		float minuteUnitLen = paint.measureText(minuteUnit);
		
		float statisicDistance = getDimension(R.dimen.statisic_distance);
		
		paint.setTextSize(getDimension(R.dimen.today_count_size));
		float countLen = paint.measureText(countStr);
		// Centers the group of number, spacing and unit inside the frame. A 200 px frame, 40 px
		// number, 10 px spacing and 30 px unit give (200 - 40 - 10 - 30) / 2 = 60.
		float countInset = (areaTotalWidth-countLen-statisicDistance-unitLen)/2;
		countUnitOffsetx += countInset;
		
		countUnitOffsety += getDimension(R.dimen.count_offsety);
		canvas.drawText(countStr, countUnitOffsetx, countUnitOffsety, paint);
		
		paint.setTextSize(getDimension(R.dimen.today_hour_size));
		String hourStr = null;
		// Hours are truncated to tenths: 90 minutes gives hourF 15 and "1.5", 120 minutes gives 20
		// and "2" with no decimal, and 5 minutes gives 0 and "0".
		int hourF = (int)((minutes/60)*10);
		if(hourF%10==0){
			hourStr = ""+hourF/10;
		}else{
			hourStr = ""+((float)hourF)/10;
		}
		float hourWidth = paint.measureText(hourStr);
		float hourInset = (totalTimeFrameWidth-hourWidth-statisicDistance-hourUnitLen)/2;
		totalTimeOffsetx += hourInset;
		
		totalTimeOffsety += getDimension(R.dimen.hour_offsety);
		canvas.drawText(hourStr, totalTimeOffsetx, totalTimeOffsety, paint);
		
		paint.setTextSize(getDimension(R.dimen.today_ave_size));
		// Average minutes per use, truncated. Zero uses give 0, and a positive count that averages
		// under one minute is raised to 1, so 3 minutes over 4 uses shows 1.
		int avetime = count==0 ? 0 : (int)(minutes/count);
		if (count > 0 && avetime == 0){
			avetime = 1;
		}
		String avetimeStr = new StringBuilder().append(avetime).toString();
		float avetimeStrLen = paint.measureText(avetimeStr);
		float aveInset = (aveTimeFrameWidth-avetimeStrLen-statisicDistance-minuteUnitLen)/2;
		averTimeOffsetx += aveInset;
		
		averTimeOffsety = offsety+getDimension(R.dimen.ave_offsety);
		canvas.drawText(avetimeStr, averTimeOffsetx, averTimeOffsety, paint);
		
		// Units are drawn after the numbers in the smaller frame text size, each starting
		// statisic_distance past the end of its number.
		paint.setTextSize(getDimension(R.dimen.today_statisic_frame_size));
		canvas.drawText(unit, countUnitOffsetx+countLen+statisicDistance, countUnitOffsety, paint);
		canvas.drawText(hourUnit, totalTimeOffsetx+hourWidth+statisicDistance, totalTimeOffsety, paint);
		canvas.drawText(minuteUnit, averTimeOffsetx+avetimeStrLen+statisicDistance, averTimeOffsety, paint);
		
		paint.setTextSize(getDimension(R.dimen.point_size));
		paint.setColor(getColorValue(R.color.black));
		String pointStr = resources.getString(R.string.point);
		canvas.drawText(pointStr, getDimension(R.dimen.push_bg_marginleft), 
				getDimension(R.dimen.point_starty), paint);
	}
	
	/**
	 * minutes is the total; onDraw derives both the hours figure and the per-use average from it.
	 */
	public final void setStatistics(int count, float minutes){
		this.count = count;
		this.minutes = minutes;
		invalidate();
	}
	
	private float getDimension(int id){
		return resources.getDimension(id);
	}
	
	private int getColorValue(int id){
		return resources.getColor(id);
	}
}
