/*
 * Moves a weather view vertically by an offset driven first by the finger and then by a Scroller.
 * onTouchEvent tracks a gesture, followDrag sets the offset while the drag lasts, and release
 * picks a target. slideTo then runs SlideTask, which steps the content each frame and calls
 * onSlideEnd to settle OPENED or CLOSED. Every move goes through moveContent, which keeps offset
 * equal to the content's actual shift, and showWeather fills the texts each time a pull begins.
 */
package com.android.lockscreen2345.weather;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.network.WeatherApi;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-down weather panel, laid full-size over every lock screen (id container in
 * activity_lock_base). Closed, it shows nothing and lets every touch through to the lock screen
 * beneath, except a downward pull that starts at the top edge. Pulled down it shows the clock and
 * the chosen city's stored weather. On the open panel an upward swipe closes it and a downward
 * swipe dismisses it, which unlocks.
 */
public class PanelDownView extends FrameLayout {

	public enum PanelState {
		CLOSED, OPENING, OPENED, CLOSING
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	public interface OnStateChangeListener {
		void onStateChanged(PanelState state);
	}

	/**
	 * OPENING starts with the pull and CLOSED is reported once the content is hidden again; read by
	 * the lock screen and PullDoorView. Changed only through setState.
	 */
	public PanelState state = PanelState.CLOSED;

	/** Height of the top strip where a pull may start while the panel is closed. */
	private static final int edgeSize = DisplayResourceUtils.dpToPx(40.0F);

	/**
	 * The distance a finger must move before a gesture counts as a drag, so a tap never moves the
	 * content.
	 */
	private final int touchSlop;
	private final View panelContent;
	private final TextView timeText;
	private final TextView dateText;
	private final TextView locationText;
	private final TextView todayText;
	private final LinearLayout daysLayout;

	/** Vertical offset of the content: -height closed, 0 open, +height dismissed. */
	private int offset = 0;
	private final Scroller scroller;
	private final SlideTask slideTask = new SlideTask();
	/**
	 * True while a SlideTask is posted; pause uses it to finish a slide at once.
	 */
	private boolean sliding = false;
	/**
	 * Set only for the downward dismiss slide, so that onSlideEnd reports onDismiss.
	 */
	private boolean dismissing = false;

	private boolean slideEnabled = false;
	private OnDismissListener closeListener;
	private OnStateChangeListener stateListener;

	private float downY;
	/**
	 * tracking means this gesture may move the panel; dragging means it has passed touchSlop and
	 * is moving it now.
	 */
	private boolean tracking = false;
	private boolean dragging = false;

	public PanelDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Inflated with attachToRoot false and then added by hand, so the layout root's parameters
		// are kept with this view as the parent. The content starts INVISIBLE, matching CLOSED.
		panelContent = LayoutInflater.from(context).inflate(R.layout.weather_panel, this, false);
		addView(panelContent);
		panelContent.setVisibility(View.INVISIBLE);
		timeText = (TextView) panelContent.findViewById(R.id.panel_time);
		dateText = (TextView) panelContent.findViewById(R.id.panel_date);
		locationText = (TextView) panelContent.findViewById(R.id.panel_location);
		todayText = (TextView) panelContent.findViewById(R.id.panel_today);
		daysLayout = (LinearLayout) panelContent.findViewById(R.id.panel_days);
	}

	/**
	 * Off, the panel never opens and takes no touch.
	 */
	public final void setSlideEnabled(boolean enabled) {
		slideEnabled = enabled;
	}

	public final void setCloseListener(OnDismissListener listener) {
		closeListener = listener;
	}

	public final void setStateListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	/**
	 * Slides the content back up; CLOSED is reported when it is hidden. Does nothing when closed.
	 */
	public final void close() {
		if (state == PanelState.CLOSED) {
			return;
		}
		// Cleared so that a close during a dismiss slide ends without calling onDismiss.
		dismissing = false;
		if (state != PanelState.CLOSING) {
			setState(PanelState.CLOSING);
		}
		// Slides from wherever the content currently is; on a 1200 px panel it goes from, say,
		// -300 up to -1200, where onSlideEnd hides it.
		slideTo(-getHeight());
	}

	/**
	 * Back to closed at once, as the lock screen shows again.
	 */
	public final void restore() {
		// Stops any slide without calling onSlideEnd, so neither onDismiss nor OPENED is reported.
		stopSlide();
		tracking = false;
		dragging = false;
		dismissing = false;
		if (state != PanelState.CLOSED) {
			hideContent();
			setState(PanelState.CLOSED);
		}
	}

	/**
	 * Stops a running slide where it was going; a pull cut short falls back closed.
	 */
	public final void pause() {
		tracking = false;
		dragging = false;
		// Jumps a running slide to its end and finishes it there. A dismiss still reports
		// onDismiss, and the state ends as OPENED or CLOSED.
		if (sliding) {
			stopSlide();
			moveContent(scroller.getFinalY());
			onSlideEnd();
		} else if (state == PanelState.OPENING) {
			hideContent();
			setState(PanelState.CLOSED);
		} else if (state == PanelState.OPENED) {
			// An open panel the finger had dragged off position is put straight back.
			moveContent(0);
		}
	}

	public final void destroy() {
		stopSlide();
		closeListener = null;
		stateListener = null;
	}

	private void setState(PanelState newState) {
		state = newState;
		if (stateListener != null) {
			stateListener.onStateChanged(newState);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The content has no controls of its own; every gesture is the panel's.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (state == PanelState.CLOSED) {
				// Returning false hands the press to the lock screen beneath.
				if (!slideEnabled || event.getY() > edgeSize) {
					// Declining ACTION_DOWN also sends the rest of that gesture elsewhere.
					return false;
				}
			} else if (state != PanelState.OPENED) {
				// Swallowed mid-slide, so the hidden lock screen gets nothing.
				tracking = false;
				return true;
			}
			downY = event.getY();
			tracking = true;
			dragging = false;
			return true;

		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				// dy is measured from the press with the slop included, so the first drag step
				// already carries the slop distance.
				float dy = event.getY() - downY;
				if (!dragging) {
					if (Math.abs(dy) < touchSlop) {
						return true;
					}
					if (state == PanelState.CLOSED) {
						if (dy < 0) {
							// An upward move from the edge is not a pull.
							tracking = false;
							return true;
						}
						// Only a closed panel starts opening here. An open one drags from its
						// place in either direction.
						startOpening();
					}
					dragging = true;
				}
				followDrag((int) dy);
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (tracking && dragging) {
				// A cancel is settled like a lift at the last position, so the content is never
				// left partway.
				release((int) (event.getY() - downY));
			}
			tracking = false;
			dragging = false;
			return true;
		}
		return true;
	}

	/**
	 * Fills the content and puts it just above the top, ready to follow the pull.
	 */
	private void startOpening() {
		showWeather();
		// Placed a full height above the top before being made visible.
		moveContent(-getHeight());
		panelContent.setVisibility(View.VISIBLE);
		setState(PanelState.OPENING);
	}

	private void followDrag(int dy) {
		int height = getHeight();
		if (state == PanelState.OPENING) {
			// On a 1200 px panel that is opening, dy 300 gives offset -900 and dy 1500 is held at
			// 0. An open panel follows dy directly within -1200 to 1200.
			moveContent(Math.max(-height, Math.min(0, dy - height)));
		} else {
			moveContent(Math.max(-height, Math.min(height, dy)));
		}
	}

	/**
	 * A third of the height decides: a pull opens, an upward swipe closes, a downward swipe on the
	 * open panel dismisses. Anything shorter slides back.
	 */
	private void release(int dy) {
		int height = getHeight();
		// With height 1200 the threshold is 400. A pull of 500 opens and one of 300 closes. On the
		// open panel, -450 closes, +450 dismisses, and 200 slides back to 0.
		int distance = height / 3;
		if (state == PanelState.OPENING) {
			if (dy > distance) {
				// The state stays OPENING until the slide ends and onSlideEnd reports OPENED.
				slideTo(0);
			} else {
				close();
			}
		} else if (state == PanelState.OPENED) {
			if (dy < -distance) {
				close();
			} else if (dy > distance) {
				dismissing = true;
				setState(PanelState.CLOSING);
				slideTo(height);
			} else {
				slideTo(0);
			}
		}
	}

	/**
	 * A dismiss is checked before CLOSING. A slide back on the open panel matches no branch and
	 * stays OPENED.
	 */
	private void onSlideEnd() {
		if (dismissing) {
			dismissing = false;
			if (closeListener != null) {
				// onDismiss runs before the content is hidden and before CLOSED is reported.
				closeListener.onDismiss();
			}
			hideContent();
			setState(PanelState.CLOSED);
		} else if (state == PanelState.CLOSING) {
			hideContent();
			setState(PanelState.CLOSED);
		} else if (state == PanelState.OPENING) {
			setState(PanelState.OPENED);
		}
	}

	private void slideTo(int target) {
		// Any running slide is cancelled first, so two SlideTasks never run at once.
		stopSlide();
		// The Scroller's y runs from the current offset to the target over 300 ms, with
		// deceleration.
		scroller.startScroll(0, offset, 0, target - offset, 300);
		sliding = true;
		post(slideTask);
	}

	private void stopSlide() {
		removeCallbacks(slideTask);
		scroller.forceFinished(true);
		sliding = false;
	}

	private void hideContent() {
		panelContent.setVisibility(View.INVISIBLE);
		// Offset goes back to 0 while the content is invisible, so every CLOSED state has offset
		// 0.
		moveContent(0);
	}

	private void moveContent(int newOffset) {
		// offsetTopAndBottom moves by a difference, so offset must always hold the current shift.
		// Going from -1200 to -900 shifts the content down by 300.
		panelContent.offsetTopAndBottom(newOffset - offset);
		offset = newOffset;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A layout pass puts the content back at the top; the slide offset is kept on top of it.
		panelContent.offsetTopAndBottom(offset);
	}

	/**
	 * Clock (24-hour when enable_24hours_value is 1), date, and the stored weather from today on.
	 * Stored weather older than today asks the server again; the reply is stored for the next pull.
	 */
	private void showWeather() {
		Date now = new Date();
		String[] weekNames = getResources().getStringArray(R.array.week_list);
		// "hh" gives a 12-hour clock with no AM/PM marker.
		String timePattern = AppPrefs.getInt2("enable_24hours_value", 0) == 1 ? "HH:mm" : "hh:mm";
		timeText.setText(new SimpleDateFormat(timePattern, Locale.getDefault()).format(now));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		dateText.setText(new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(now) + " "
				+ weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

		// This text is passed to AppPrefs.loadWeather and is also the prefix update_time is
		// compared with below.
		String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(now);
		WeatherInfo info = AppPrefs.loadWeather(today);
		daysLayout.removeAllViews();
		if (info == null || info.getForecasts().isEmpty()) {
			locationText.setText(info == null ? "" : info.getLocation());
			todayText.setText(R.string.panel_no_weather);
		} else {
			locationText.setText(info.getLocation());
			ArrayList<DayForecast> days = info.getForecasts();
			// The first stored day fills the today line, and each later day gets its own white
			// row.
			todayText.setText(describe(days.get(0)));
			for (int i = 1; i < days.size(); i++) {
				TextView row = new TextView(getContext());
				row.setTextColor(Color.WHITE);
				row.setText(dayName(days.get(i), weekNames) + "  " + describe(days.get(i)));
				daysLayout.addView(row);
			}
		}

		if (!AppPrefs.getString2("update_time", "").startsWith(today)) {
			WeatherApi.loadWeather();
		}
	}

	private static String describe(DayForecast day) {
		StringBuilder builder = new StringBuilder();
		// Null or empty parts are skipped and the rest are joined with two spaces. Weather 晴 with
		// no temperature and wind 北风3级 gives "晴  北风3级".
		String[] parts = { day.weather, day.temperature, day.wind };
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				if (builder.length() > 0) {
					builder.append("  ");
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	/** "1月2日 周二" */
	private static String dayName(DayForecast day, String[] weekNames) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time of day so only the given date counts. Calendar months start
		// at 0, hence month - 1. A non-numeric field throws NumberFormatException.
		calendar.clear();
		calendar.set(Integer.parseInt(day.year), Integer.parseInt(day.month) - 1, Integer.parseInt(day.day));
		return day.month + "月" + day.day + "日 " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Moves the content by the scroller's position each frame until the slide ends.
	 */
	private final class SlideTask implements Runnable {
		@Override
		public final void run() {
			if (scroller.computeScrollOffset()) {
				moveContent(scroller.getCurrY());
				// Reposted about every 16 ms, roughly one frame at 60 Hz, until
				// computeScrollOffset reports the scroll finished.
				postDelayed(this, 16);
			} else {
				sliding = false;
				// The last step lands exactly on the target before onSlideEnd settles the state.
				moveContent(scroller.getFinalY());
				onSlideEnd();
			}
		}
	}
}
