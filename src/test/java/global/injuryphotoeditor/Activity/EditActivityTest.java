/*
 * Robolectric tests of the editor screen. Before each test a 100x80 solid-colour photo is placed
 * in AppConfig.croppedBitmap, the screen is built and its effect button is clicked. The helpers
 * click views or send touch events and then drain the main looper, so work posted by handlers runs
 * before the asserts. The tests cover photo effects, placing, moving, showing and deleting emoji
 * stickers, text stickers returned from TextDemoActivity, dragging and pinching the photo, and
 * which panels each button shows.
 */
package global.injuryphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import global.injuryphotoeditor.R;
import global.injuryphotoeditor.Subfile.StickerImageView;
import global.injuryphotoeditor.Subfile.TextDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private Edit_Activity edit;
    /**
     * Holds one child before any sticker is placed; each sticker is added after it, and deleting
     * one removes it again.
     */
    private FrameLayout frame;

    @Before
    public void openEditorWithCroppedPhoto() {
        // The editor reads its photo from this static field, so the field must be set before the
        // screen is built.
        AppConfig.croppedBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        AppConfig.croppedBitmap.eraseColor(Color.rgb(200, 100, 50));
        edit = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        frame = edit.findViewById(R.id.main_frm);
        // This leaves all_list and HL_Effact shown at the start of every test, which
        // eachButtonShowsItsPanels takes as its first state.
        click(R.id.effect);
    }

    private void click(int id) {
        edit.findViewById(id).performClick();
        // Robolectric's main looper is paused, so runnables posted by the click wait until idle()
        // runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centrePixel(View view) {
        // Drawing the view into an offscreen bitmap gives the pixel as it is actually rendered,
        // with any colour filter applied, rather than the source bitmap.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Fails the test unless the border, delete and resize controls share one visibility, so every
     * call also checks that they show and hide together.
     */
    private static boolean controlsShown(StickerImageView sticker) {
        // Children: content, border, delete control, resize control.
        for (int i = 1; i < 4; i++) {
            assertEquals(sticker.getChildAt(1).getVisibility(), sticker.getChildAt(i).getVisibility());
        }
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void effectChangesPhotoAndOriginalRestoresIt() {
        View photo = edit.findViewById(R.id.edited_image);
        int original = centrePixel(photo);
        assertEquals(Color.rgb(200, 100, 50), original);
        click(R.id.ef1);
        int grey = centrePixel(photo);
        // A grey pixel has equal red and blue, which the warm starting colour (200, 100, 50) does
        // not have.
        assertEquals(Color.red(grey), Color.blue(grey));
        assertNotEquals(original, grey);
        click(R.id.ef_original);
        assertEquals(original, centrePixel(photo));
    }

    @Test
    public void stickerTappedInListLandsOnPhotoAndCanBeMovedShownAndDeleted() {
        click(R.id.stickers);
        click(R.id.sticker2);
        // The fourth emoji: 64 px items from the left.
        View list = edit.findViewById(R.id.catagory2);
        // 3 x 64 + 10 = 202 px lies inside the fourth item, which spans x 192 to 255.
        touch(list, MotionEvent.ACTION_DOWN, 3 * 64 + 10, 10);
        touch(list, MotionEvent.ACTION_UP, 3 * 64 + 10, 10);
        assertEquals(2, frame.getChildCount());
        StickerImageView sticker = (StickerImageView) frame.getChildAt(1);
        assertTrue(edit.placedStickerIds.contains(sticker.getId()));
        // Reports the drawable of the last emoji chosen, here the fourth one, e4.
        assertEquals(R.drawable.e4, (int) Edit_Activity.getStickerResId(edit));
        assertTrue(controlsShown(sticker));

        // Tapping the empty frame hides the controls of the placed sticker.
        click(R.id.main_frm);
        assertFalse(controlsShown(sticker));

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 70);
        touch(sticker, MotionEvent.ACTION_UP, 80, 70);
        // The drag from (50, 50) to (80, 70) shifts the sticker by the finger's 30 and 20 px, and
        // it leaves the controls hidden.
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
        assertFalse(controlsShown(sticker));

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        // A down and up with no move in between counts as a tap and shows the controls again.
        touch(sticker, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(controlsShown(sticker));

        // Child 2 is the delete control.
        sticker.getChildAt(2).performClick();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void confirmedTextComesBackAsStickerAndEmptyTextReturnsNothing() {
        click(R.id.text);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        // The text screen is started for a result with request code 12.
        assertEquals(12, request.requestCode);
        TextDemoActivity textScreen = Robolectric.buildActivity(TextDemoActivity.class, request.intent).setup().get();
        textScreen.findViewById(R.id.btn_text_done).performClick();
        // With the text field empty, Done leaves the text screen open.
        assertFalse(textScreen.isFinishing());

        ((EditText) textScreen.findViewById(R.id.et_text)).setText("Hello");
        textScreen.findViewById(R.id.btn_text_done).performClick();
        assertTrue(textScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(textScreen).getResultCode());

        // A cancelled result adds nothing, so the frame still holds only its first child.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, frame.getChildCount());
        // The data intent is null, yet a sticker appears: the text image travels through the
        // static TextDemoActivity.resultBitmap, not through the result intent.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, null);
        StickerImageView sticker = (StickerImageView) frame.getChildAt(1);
        ImageView content = (ImageView) sticker.getChildAt(0);
        assertSame(TextDemoActivity.resultBitmap, ((BitmapDrawable) content.getDrawable()).getBitmap());
        // One line of "Hello" renders wider than it is tall.
        assertTrue(TextDemoActivity.resultBitmap.getWidth() > TextDemoActivity.resultBitmap.getHeight());
    }

    /** Two fingers on a row, the second spread pixels right of the first. */
    private static MotionEvent twoFingers(int action, float spread) {
        // Pointer 0 keeps id 0 and stays at (0, 0); pointer 1 gets id 1 and sits spread px to the
        // right on the same row.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = spread;
        // Down and event times are 0, meta and button state 0, precision 1 on both axes, and
        // device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoFollowsDragAndPinch() {
        View photo = edit.findViewById(R.id.edited_image);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        // Dragging from (10, 10) to (40, 30) moves the photo by 30 and 20 px.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        // The pointer index 1 is shifted into the action, so this is the second finger going down
        // 100 px from the first.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        // Spreading the fingers from 100 to 200 px doubles their distance, so the scale goes from
        // 1 to 2 on both axes.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    /**
     * Lists the entry names of the visible panels in the array's order, separated by spaces, so
     * the expected strings must follow that order.
     */
    private String shownPanels() {
        int[] panels = {R.id.all_list, R.id.sticker_catagory, R.id.HL_Effact,
                R.id.catagory1, R.id.catagory2, R.id.catagory3, R.id.catagory4};
        StringBuilder shown = new StringBuilder();
        for (int id : panels) {
            if (edit.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(edit.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void eachButtonShowsItsPanels() {
        assertEquals("all_list HL_Effact", shownPanels());
        click(R.id.stickers);
        assertEquals("sticker_catagory", shownPanels());
        int[] categories = {R.id.sticker1, R.id.sticker2, R.id.sticker3, R.id.sticker4};
        for (int i = 0; i < categories.length; i++) {
            click(categories[i]);
            // Each category button hides sticker_catagory and shows all_list together with its own
            // list, catagory1 to catagory4.
            assertEquals("all_list catagory" + (i + 1), shownPanels());
        }
        click(R.id.close_all_list);
        // The close button hides every one of the seven panels.
        assertEquals("", shownPanels());
    }
}
