/*
 * Turns touch gestures over a 3x3 grid into an ordered list of cells and draws that list.
 * onTouchEvent passes each touch point to detectAndAdd, which finds the cell through hitCell and
 * appends it, plus any skipped middle cell, through addCell. pattern and drawn only change
 * together, through addCell or clearPattern. onSizeChanged must have run before any hit is found,
 * since it sets cellSize, gridLeft and gridTop, which centerX, centerY and hitCell share. onDraw
 * renders from this state, and SavedState keeps the pattern when the view is recreated.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. The finger joins dots into a pattern; on lifting it the listener gets the
 * cells in the order they were reached. Everything is drawn with Paint.
 */
public class LockPatternView extends View {

	/** One dot of the grid, row and column from 0 to 2. */
	public static final class Cell {
		/**
		 * Nine shared instances, built once when the class loads, so Cell.of always returns the
		 * same object for a position and no cell is ever allocated during a gesture.
		 */
		private static final Cell[][] cells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					cells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/** The shared cell at row, column. */
		public static Cell of(int row, int column) {
			// There is no range check: a row or column outside 0 to 2 throws
			// ArrayIndexOutOfBoundsException.
			return cells[row][column];
		}
	}

	/** Correct draws the pattern in the normal colour, Wrong in the error colour. */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface PatternListener {
		/** Called when the finger lifts after reaching at least one cell. */
		void onPatternComplete(List<Cell> pattern);
	}

	private static final int COLOR_DOT = 0xFFBDBDBD;
	private static final int COLOR_PATH = 0xFF1E88E5;
	private static final int COLOR_WRONG = 0xFFE53935;
	/** The part of a cell's width, around its centre, that a finger must touch to reach it. */
	private static final float HIT_FACTOR = 0.35f;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	/**
	 * Holds the reached cells in order. It has at most nine entries, since drawn keeps a cell from
	 * being added twice.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * drawn[row][column] mirrors membership in pattern, so detectAndAdd and onDraw can check a
	 * cell without searching the list.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private PatternListener patternListener;
	/**
	 * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. MOVE and UP events outside a gesture
	 * are ignored, and onDraw only extends the path to the finger while this is set.
	 */
	private boolean inProgress = false;
	/**
	 * The last finger position, updated on DOWN and MOVE only. It is -1 until the first touch.
	 */
	private float fingerX = -1;
	private float fingerY = -1;

	private final int defaultSide;
	/**
	 * Set by onSizeChanged. It is 0 before the first layout, which makes hitCell find nothing.
	 */
	private float cellSize;
	private float gridLeft;
	private float gridTop;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Stroke widths and the default side scale with screen density; at density 2 the default
		// side is 560 px and the path 8 px wide.
		float density = getResources().getDisplayMetrics().density;
		defaultSide = (int) (280 * density);
		dotPaint.setStyle(Paint.Style.FILL);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(4 * density);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setPatternListener(PatternListener listener) {
		this.patternListener = listener;
	}

	/** Call from the UI thread. */
	public void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
		invalidate();
	}

	/** Removes the pattern and returns to the normal colour. Call from the UI thread. */
	public void clearPattern() {
		// Also runs at every ACTION_DOWN, so each gesture starts from an empty pattern and drawn
		// grid.
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square where the specs allow it; wrap_content takes the other side or a default size.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only a side that is not EXACTLY gets shrunk to the other. Width AT_MOST 1080 with height
		// AT_MOST 1920 gives 1080 x 1080, and both UNSPECIFIED gives a defaultSide square.
		int width = widthMode == MeasureSpec.UNSPECIFIED ? defaultSide : MeasureSpec.getSize(widthMeasureSpec);
		int height = heightMode == MeasureSpec.UNSPECIFIED ? defaultSide : MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			height = Math.min(height, width);
		}
		if (widthMode != MeasureSpec.EXACTLY) {
			width = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		// The grid is the largest square inside the padding, centred along the longer side. For
		// 1080 x 1400 with no padding, side is 1080, cellSize 360, gridLeft 0 and gridTop 160.
		float side = Math.min(width, height);
		cellSize = side / 3;
		gridLeft = getPaddingLeft() + (width - side) / 2;
		gridTop = getPaddingTop() + (height - side) / 2;
	}

	private float centerX(int column) {
		// With gridLeft 0 and cellSize 360, column 1 has its centre at 540.
		return gridLeft + cellSize * column + cellSize / 2;
	}

	private float centerY(int row) {
		return gridTop + cellSize * row + cellSize / 2;
	}

	/** The cell whose hit circle holds the point, or null. */
	private Cell hitCell(float x, float y) {
		if (cellSize <= 0) {
			return null;
		}
		// floor is used rather than a cast so that points left of or above the grid give -1 and
		// are rejected; a cast would truncate -0.5 to 0.
		int column = (int) Math.floor((x - gridLeft) / cellSize);
		int row = (int) Math.floor((y - gridTop) / cellSize);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// Only the circle around the centre counts, so a finger passing near a cell's corner
		// doesn't catch it. With cellSize 100 the radius is 35, and a point 40 px from the centre
		// misses.
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		float radius = cellSize * HIT_FACTOR;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	/**
	 * Adds the cell under the point. A cell lying halfway between the last one and the new one
	 * (as the centre lies between two corners) is added first, since the finger went over it.
	 */
	private void detectAndAdd(float x, float y) {
		Cell cell = hitCell(x, y);
		// An already reached cell is skipped, so crossing it again adds nothing.
		if (cell == null || drawn[cell.row][cell.column]) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// Both steps being 0 or ±2 (not both 0, since the new cell isn't drawn yet) means the
			// cells are two apart in a line or diagonal. (0,0) to (2,2) inserts (1,1), and (0,0)
			// to (0,2) inserts (0,1). (0,0) to (2,1) has no middle cell and inserts nothing.
			if ((dRow == 0 || Math.abs(dRow) == 2) && (dColumn == 0 || Math.abs(dColumn) == 2)) {
				int middleRow = last.row + dRow / 2;
				int middleColumn = last.column + dColumn / 2;
				// A middle cell that was already reached is not added again, so each cell appears
				// in the pattern at most once.
				if (!drawn[middleRow][middleColumn]) {
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// Each press starts a new pattern, dropping the previous one along with its Wrong colour.
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			inProgress = true;
			detectAndAdd(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!inProgress) {
				return true;
			}
			// The historical samples are the points batched since the last MOVE. Checking each of
			// them keeps a fast swipe from skipping a cell between two events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAdd(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (!inProgress) {
				return true;
			}
			detectAndAdd(x, y);
			inProgress = false;
			invalidate();
			// The listener gets a copy, so a later clearPattern or a new gesture doesn't change
			// the list it holds. A lift with no cell reached reports nothing.
			if (!pattern.isEmpty() && patternListener != null) {
				patternListener.onPatternComplete(new ArrayList<Cell>(pattern));
			}
			return true;
		// A cancelled gesture loses its pattern and reports nothing.
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			clearPattern();
			return true;
		default:
			return true;
		}
		// Only DOWN and MOVE reach this point, because UP returns earlier. After a lift the path
		// therefore ends at the last cell.
		fingerX = x;
		fingerY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_PATH;
		// Both sizes scale with the cell: with cellSize 360, the dot radius is 36 and the ring
		// radius 120.
		float dotRadius = cellSize / 10;
		float ringRadius = cellSize / 3;

		// The path under the dots: through every reached cell, then on to the finger.
		if (!pattern.isEmpty()) {
			// The one Path object is rewound and rebuilt from pattern on every frame instead of
			// being allocated anew.
			path.rewind();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				if (i == 0) {
					path.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					path.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			if (inProgress) {
				path.lineTo(fingerX, fingerY);
			}
			pathPaint.setColor(color);
			canvas.drawPath(path, pathPaint);
		}

		// Dots are drawn after the path so they sit on top of it. Reached cells also get a ring,
		// and both ring and dot take the pattern colour.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = centerX(column);
				float cy = centerY(row);
				if (drawn[row][column]) {
					ringPaint.setColor(color);
					canvas.drawCircle(cx, cy, ringRadius, ringPaint);
					dotPaint.setColor(color);
				} else {
					dotPaint.setColor(COLOR_DOT);
				}
				canvas.drawCircle(cx, cy, dotRadius, dotPaint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Cell (2,1) is stored as 7, and onRestoreInstanceState reads it back as row 7 / 3 = 2 and
		// column 7 % 3 = 1.
		int[] cells = new int[pattern.size()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = pattern.get(i).row * 3 + pattern.get(i).column;
		}
		// The mode is saved by ordinal, so reordering the DisplayMode constants changes what a
		// saved state restores to. inProgress and the finger position are not kept.
		return new SavedState(super.onSaveInstanceState(), cells, displayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state saved by another class goes to the superclass unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		clearPattern();
		// Uses addCell rather than detectAndAdd, so no middle cells are inserted a second time;
		// the saved list already contains them.
		for (int index : ss.pattern) {
			addCell(Cell.of(index / 3, index % 3));
		}
		displayMode = DisplayMode.values()[ss.displayMode];
		invalidate();
	}

	/** The pattern as cell indexes (row * 3 + column) and the display mode. */
	public static class SavedState extends BaseSavedState {
		/**
		 * Parcelable classes expose this static CREATOR field so the framework can rebuild the
		 * state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new LockPatternSavedStateCreator();

		final int[] pattern;
		final int displayMode;

		SavedState(Parcelable superState, int[] pattern, int displayMode) {
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
		}

		SavedState(Parcel source) {
			super(source);
			// Fields are read in the order writeToParcel writes them: superclass state first, then
			// the cell array, then the mode.
			pattern = source.createIntArray();
			displayMode = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeIntArray(pattern);
			dest.writeInt(displayMode);
		}
	}
}
