/*
 * AdapterView that places every adapter item side by side at full list height and scrolls them
 * with a GestureDetector. A data-set change or a new adapter sets dataChanged and asks for layout.
 * onLayout then drops all children and makes, measures and places one view per item, summing their
 * widths into contentWidth, which bounds scrolling. Taps are mapped back to an item by its
 * horizontal extent.
 */
package global.injuryphotoeditor.Subfile;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out in one row and scrolls sideways. Every item view is made when
 * the data or the list's size changes, so it suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int contentWidth;
    /** Set when the items must be made anew: any other layout pass keeps them. */
    private boolean dataChanged;

    /**
     * Registered on the current adapter only; setAdapter moves it from the old adapter to the new
     * one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down keeps the detector, and so this view, receiving the
                // rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll range is content width minus view width, never below zero: 300px of
                // items in a 200px view scroll from 0 to 100.
                int max = Math.max(0, contentWidth - getWidth());
                // distanceX is the previous position minus the current one, so moving the finger
                // left scrolls the content right.
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns the tap into content coordinates, the ones the
                // children's left and right edges use.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child i is adapter position i because onLayout adds children in adapter
                        // order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        adapter.registerDataSetObserver(observer);
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A layout pass that neither changed the list's bounds nor follows a data change keeps the
        // existing children, so a requestLayout from elsewhere does not rebuild them.
        if (adapter == null || !(changed || dataChanged)) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is recycled: each rebuild asks the adapter for a fresh view with a null
            // convertView.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params take their own width and the list's height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, i, params, true);
            // Width is measured unbounded per the item's own params, while height is forced to the
            // list's. Items 100, 80 and 120px wide get lefts 0, 100 and 180, and contentWidth
            // becomes 300.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
