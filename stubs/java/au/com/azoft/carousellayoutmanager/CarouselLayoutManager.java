/*
 * Stand-in for the carousel layout manager library (package au.com.azoft.carousellayoutmanager),
 * which no registry here serves. Written from this app's calls only: items sit in one horizontal
 * row centred on one item, scroll by touch and by scrollToPosition, settle on the nearest item, and
 * report each change of the centre item.
 */
package au.com.azoft.carousellayoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Only HORIZONTAL is defined, and the constructor ignores both its arguments. The library also
     * offers a vertical orientation and a circular layout, neither of which this stub lays out.
     */
    public static final int HORIZONTAL = 0;

    /** Told where each laid-out item stands: 0 in the centre, 1 one item to the right. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final List<OnCenterItemSelectionListener> centerItemListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = 2;
    private int itemWidth;
    private int itemHeight;
    /** Item p is in the centre when scrollOffset is p * itemWidth. */
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int centerItemPosition = RecyclerView.NO_POSITION;
    private Context context;

    /** Only the horizontal row is laid out. */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /** At most this many items are laid out on each side of the centre one. */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        centerItemListeners.add(listener);
    }

    /** The adapter position of the item nearest the middle. */
    public int getCenterItemPosition() {
        return centerItemPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        context = view.getContext();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(state)));
        fill(recycler, state);
    }

    private int maxOffset(RecyclerView.State state) {
        return (state.getItemCount() - 1) * itemWidth;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int center = itemWidth == 0 ? 0 : Math.round((float) scrollOffset / itemWidth);
        int first = Math.max(0, center - maxVisibleItems);
        int last = Math.min(state.getItemCount() - 1, center + maxVisibleItems);
        int top = Math.max(getPaddingTop(), (getHeight() - itemHeight) / 2);
        for (int position = first; position <= last; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = getWidth() / 2 - itemWidth / 2 + position * itemWidth - scrollOffset;
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (position * itemWidth - scrollOffset) / (float) itemWidth);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        if (center != centerItemPosition) {
            centerItemPosition = center;
            for (OnCenterItemSelectionListener listener : centerItemListeners) {
                listener.onCenterItemChanged(center);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return 0;
        }
        int newOffset = Math.max(0, Math.min(scrollOffset + dx, maxOffset(state)));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToCenter(recyclerView.getContext(), position);
    }

    private void scrollToCenter(Context context, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return getWidth() / 2 - (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(targetPosition * itemWidth - scrollOffset), 0);
    }

    /** When a drag or fling ends between two items, the row settles on the nearest one. */
    @Override
    public void onScrollStateChanged(int state) {
        // The library leaves settling to a CenterScrollListener that the app adds to the
        // RecyclerView. This stub instead snaps to the nearest item by itself whenever scrolling
        // stops between items.
        if (state == RecyclerView.SCROLL_STATE_IDLE && itemWidth > 0 && scrollOffset % itemWidth != 0 && context != null) {
            scrollToCenter(context, Math.round((float) scrollOffset / itemWidth));
        }
    }
}
