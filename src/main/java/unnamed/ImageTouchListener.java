package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view it is set on with one finger and zooms it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom is measured from the second finger's landing; e.g. a spacing of 100 px
                // growing to 150 with a starting scale of 1 gives 1.5.
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Skips zooming when the fingers landed on the same point, to avoid dividing
                    // by zero.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // Screen coordinates, because moving the view shifts its own coordinates.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with a finger that stays down; its screen position is its
                // position in the view plus the view's offset on the screen.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays) + event.getRawX() - event.getX();
                lastY = event.getY(stays) + event.getRawY() - event.getY();
                // Returning here keeps the shared update below from resetting to pointer 0, which
                // may be the finger lifting.
                return true;
            default:
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only; a third finger does not count.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
