/*
 * Wraps a content view in a frame the user can move and resize. The content and a white border
 * fill the frame, inset by half a control on each side, and two square controls sit on the
 * top-left and bottom-right corners. The frame's own onTouchEvent drags it by changing its
 * translation and turns a short touch into a click. The resize control's touch listener grows the
 * layout size instead. Both handlers share lastX and lastY, the last raw screen position seen, and
 * setControlItemsHidden hides the decorations.
 */
package global.injuryphotoeditor.Subfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker frame: its content with a border, a delete control at the top left and a resize
 * control at the bottom right. Dragging the sticker moves it, and a tap still reaches its click
 * listener.
 */
public class DemoStickerView extends FrameLayout {

    /** Told when the user starts touching the sticker. */
    public interface StickerActionListener {
        void onStickerAction();
    }

    /**
     * Notified on each touch down on the frame, before any move is applied.
     */
    private final StickerActionListener listener;
    private final View border;
    private final View deleteControl;
    private final View resizeControl;
    private final int controlSize;
    /**
     * Raw screen coordinates of the previous event, written by both touch handlers; each move adds
     * the difference from this point.
     */
    private float lastX;
    private float lastY;
    /**
     * Raw position of the touch down, used only to measure total travel for the tap test.
     */
    private float downX;
    private float downY;

    public DemoStickerView(Context context, StickerActionListener listener, View content) {
        super(context);
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        // Corner controls are 24dp square: at density 2 that is 48px, and the default sticker is
        // 300px by 300px.
        controlSize = (int) (24 * density);
        setLayoutParams(new LayoutParams((int) (150 * density), (int) (150 * density), Gravity.CENTER));

        // Content is added first, so the border and then the controls draw above it.
        addView(content, insideControls());
        border = new View(context);
        GradientDrawable borderLine = new GradientDrawable();
        // The stroke is one dp wide but never under 1px, so it stays visible at low densities.
        borderLine.setStroke((int) Math.max(1, density), Color.WHITE);
        border.setBackground(borderLine);
        addView(border, insideControls());

        deleteControl = addControl("X", Color.RED, Gravity.TOP | Gravity.START);
        // Tapping the delete control removes the whole sticker from its parent, which must be a
        // ViewGroup for the cast to hold.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resizeControl = addControl("<>", Color.BLUE, Gravity.BOTTOM | Gravity.END);
        resizeControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Width and height grow by the finger's raw movement since the last event,
                    // with a floor of three controls so the corners never overlap. At density 2, a
                    // 300px sticker dragged 20px right becomes 320px, and no drag takes it below
                    // 144px.
                    params.width = Math.max(3 * controlSize, (int) (params.width + event.getRawX() - lastX));
                    params.height = Math.max(3 * controlSize, (int) (params.height + event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // Recorded on every event, the down included, so the first move measures from
                // where the finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    private LayoutParams insideControls() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        return params;
    }

    private View addControl(String word, int color, int gravity) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        addView(control, new LayoutParams(controlSize, controlSize, gravity));
        return control;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // A down records where the gesture starts and tells the listener.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                listener.onStickerAction();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the frame moves under the finger, which would
                // shift any coordinates local to the view.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A gesture that ends within the touch slop of its start counts as a tap, so small
                // jitter still clicks while a real drag does not.
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < slop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture coming to this view after the down.
        return true;
    }

    /** Hides or shows the border and the controls. */
    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE keeps the decorations' space, so hiding them does not shift the content.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
        resizeControl.setVisibility(visibility);
    }
}
