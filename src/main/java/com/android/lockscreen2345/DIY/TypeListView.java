/*
 * Vertically scrolling list of DIY type cells, one per ORDER entry, where a cell's position serves
 * as its view id and selection index. It handles every touch itself: drags shift all cells through
 * the Flinger, and a release snaps any cell cut by the top edge. The up and down buttons call
 * scrollUpToItem or scrollDownToItem to step one item. The Flinger clamps movement at both ends
 * and, after a scroll ends, reports through EdgeListener whether cells remain above or below.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Scroller;

import com.android.lockscreen2345.view.DiyCoverFrame;
import com.android.lockscreen2345.view.SwipeDirectionTracker;

public final class TypeListView extends ViewGroup
{
  private static final int TYPE_COUNT = DIYType.ORDER.length;
  private EdgeListener edgeListener;
  DiyCoverFrame[] items;
  /**
   * These flags hold the last state sent to edgeListener, so callbacks fire only on a change.
   */
  private boolean moreAbove = false;
  /**
   * Initial edge flags match TypeListGroup's initial buttons: up disabled, down enabled.
   */
  private boolean moreBelow = true;
  private float lastY = 0.0F;
  private long downTime = 0L;
  int selected = 0;  // 首次的时候选择第0个
  SelectionListener selectionListener;
  private SwipeDirectionTracker gestureTracker;
  private final Flinger flinger = new Flinger();

  public TypeListView(Context context)
  {
    super(context);
    initItems();
  }

  private void initItems()
  {
    this.gestureTracker = SwipeDirectionTracker.create();
    this.items = new DiyCoverFrame[TYPE_COUNT];
    ItemClickListener clickListener = new ItemClickListener(this);
    int i = 0;
    while (i < TYPE_COUNT)
    {
      ImageView icon = new ImageView(getContext());
      if (i < DIYType.ORDER.length)
        icon.setImageResource(DIYType.ORDER[i].iconRes);
      items[i] = new DiyCoverFrame(getContext(), icon);
      addView(items[i]);
      // The id equals the position, which ItemClickListener uses directly as an index into items.
      items[i].setId(i);
      items[i].setOnClickListener(clickListener);
      i += 1;
    }
    items[selected].setChosen(true);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int i = 0;
    while (i < TYPE_COUNT)
    {
      // Each cell receives the width spec for both dimensions, and the list reports a height five
      // times its width.
      items[i].measure(widthMeasureSpec, widthMeasureSpec);
      i += 1;
    }
    int size = View.MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(size, size * 5);
  }

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int i = 0;
    // Stacks cells from y 0 by measured height; any later layout pass discards scrolling done
    // through offsetTopAndBottom and returns the list to the top.
    int itemBottom = 0;
    int itemTop = 0;
    while (i < TYPE_COUNT)
    {
      itemBottom += items[i].getMeasuredHeight();
      int itemWidth = items[i].getMeasuredWidth();
      items[i].layout(0, itemTop, itemWidth, itemBottom);
      i += 1;
      itemTop = itemBottom;
    }
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
    {
      // 禁止所有上级拦截触摸事件
      ViewParent parent = this;
      // Walks from this view up to the root disallowing interception, so no ancestor takes over
      // the drag.
      do
      {
        parent.requestDisallowInterceptTouchEvent(true);
        parent = parent.getParent();
      }
      while (parent != null);
      this.lastY = event.getY();
      this.gestureTracker.onTouchDown(event);
      this.downTime = event.getEventTime();
      // DOWN always reaches the cells so one can begin a press.
      super.dispatchTouchEvent(event);
      break;
    }
    case MotionEvent.ACTION_UP:
      // UP reaches the cells only within the tap timeout of DOWN, so a quick tap clicks a cell and
      // a slower drag never does.
      if (event.getEventTime() - this.downTime < ViewConfiguration.getTapTimeout())
        super.dispatchTouchEvent(event);
      this.downTime = 0L;
      // fall through
    case MotionEvent.ACTION_CANCEL:
    {
      this.gestureTracker.onTouchUp(event);
      int direction = this.gestureTracker.getDirection();
      // 松手后对齐到被上边缘截断的条目
      DiyCoverFrame[] frames = items;
      int count = frames.length;
      for (int k = 0; k < count; k++)
      {
        View frame = frames[k];
        if ((frame.getTop() < 0) && (frame.getBottom() > 0))
        {
          // Snaps the first cell straddling the top edge. A positive direction flings by -top to
          // reveal it fully; otherwise it flings by -bottom to hide it. For example, top -30 and
          // bottom 70 give +30 or -70.
          int edge = direction > 0 ? frame.getTop() : frame.getBottom();
          flinger.fling(edge * -1);
          break;
        }
      }
      this.gestureTracker.clear();
      this.lastY = 0.0F;
      break;
    }
    case MotionEvent.ACTION_MOVE:
    {
      float dy = event.getY() - this.lastY;
      this.lastY = event.getY();
      this.gestureTracker.onTouchMove(event);
      // Each move runs a 2 ms scroll of 0.8 times the finger's travel, so cells trail the finger
      // slightly.
      flinger.startScroll(dy * 0.8F, 2);
      break;
    }
    default:
      break;
    }
    return true;
  }

  @Override
  protected final boolean dispatchHoverEvent(MotionEvent event)
  {
    // Hover events are consumed without being passed to the cells.
    return true;
  }

  @Override
  public final boolean onInterceptHoverEvent(MotionEvent event)
  {
    return true;
  }

  public final boolean scrollDownToItem()
  {
    boolean result = false;
    int i = 0;
    while (i < items.length)
    {
      // Only the cell whose top sits exactly on the bottom edge is used; the list flings up by its
      // height. Mid-scroll no cell aligns, nothing moves and false is returned, as it is when the
      // match is cell 0.
      if (items[i].getTop() == getHeight())
      {
        int j = -items[i].getHeight();
        flinger.fling(j);
        result = i != 0;
        break;
      }
      i += 1;
    }
    return result;
  }

  public final boolean scrollUpToItem()
  {
    boolean result = false;
    int i = 0;
    for (; i < items.length; ++i)
    {
      // The cell whose bottom is exactly 0 is the one just above, and flinging by -top brings its
      // top to 0.
      if (items[i].getBottom() == 0)
      {
        int j = -items[i].getTop();
        flinger.fling(j);
        result = i != 0;
        break;
      }
    }
    return result;
  }

  public final void setEdgeListener(EdgeListener edgeListener)
  {
    this.edgeListener = edgeListener;
  }

  public final void setSelectionListener(SelectionListener selectionListener)
  {
    this.selectionListener = selectionListener;
  }

  public final void clearItemSelection(int index)
  {
    // Out-of-range indexes are ignored, and selected is left unchanged.
    if ((items != null) && (index >= 0) && (index < items.length))
      items[index].setChosen(false);
  }

  interface EdgeListener
  {
    void onTopChanged(boolean enabled);

    void onBottomChanged(boolean enabled);
  }

  final class Flinger
  implements Runnable
  {
    /**
     * lastOffset holds the Scroller's previous Y, so each frame applies only the increment since
     * the last frame.
     */
    int lastOffset = 0;
    final Scroller scroller = new Scroller(getContext());

    public final void fling(float distance)
    {
      startScroll(distance, 200);
    }

    public final void startScroll(float distance, int duration)
    {
      // Cancelling the queued frame and any running animation keeps two scrolls from adding up.
      removeCallbacks(this);
      if (!scroller.isFinished())
        scroller.abortAnimation();
      lastOffset = 0;
      scroller.startScroll(0, 0, 0, (int)distance, duration);
      post(this);
    }

    @Override
    public final void run()
    {
      if (this.scroller.computeScrollOffset())
      {
        int currY = this.scroller.getCurrY();
        int delta = currY - this.lastOffset;
        this.lastOffset = currY;
        // 限制滚动不越过首尾条目
        if ((delta < 0) && (TypeListView.this.items[(TYPE_COUNT - 1)].getBottom() + delta <= TypeListView.this.getHeight() + 5))
        {
          delta = TypeListView.this.getHeight() - TypeListView.this.items[TYPE_COUNT - 1].getBottom();
        }
        else if ((delta > 0) && (TypeListView.this.items[0].getTop() + delta > -5))
        {
          delta = TypeListView.this.items[0].getTop() * -1;
        }
        DiyCoverFrame[] frames = TypeListView.this.items;
        int count = frames.length;
        int l = 0;
        while (l < count)
        {
          frames[l].offsetTopAndBottom(delta);
          l += 1;
        }
        TypeListView.this.postInvalidate();
        // The Flinger reposts itself every frame until the Scroller finishes, and only then checks
        // the edges.
        TypeListView.this.post(this);
        return;
      }
      if (TypeListView.this.edgeListener != null)
      {
        // The top arrow turns on when the first cell moves above 0 and off when it returns; the
        // bottom arrow turns off once the last cell fits within the height and back on when it
        // extends past it.
        if (!TypeListView.this.moreAbove)
        {
          if (TypeListView.this.items[0].getTop() < 0)
          {
            TypeListView.this.moreAbove = true;
            TypeListView.this.edgeListener.onTopChanged(true);
          }
        }
        else if (TypeListView.this.items[0].getTop() >= 0)
        {
          TypeListView.this.moreAbove = false;
          TypeListView.this.edgeListener.onTopChanged(false);
        }
        if (TypeListView.this.moreBelow)
        {
          if (TypeListView.this.items[(TYPE_COUNT - 1)].getBottom() <= TypeListView.this.getHeight())
          {
            TypeListView.this.moreBelow = false;
            TypeListView.this.edgeListener.onBottomChanged(false);
          }
        }
        else if (TypeListView.this.items[(TYPE_COUNT - 1)].getBottom() > TypeListView.this.getHeight())
        {
          TypeListView.this.moreBelow = true;
          TypeListView.this.edgeListener.onBottomChanged(true);
        }
      }
    }
  }

  public static abstract interface SelectionListener
  {
    public abstract void onSelected(int index);
  }
}
