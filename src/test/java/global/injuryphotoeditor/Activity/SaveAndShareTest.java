/*
 * Robolectric tests of saving from the editor and of the share screen. The first test places a
 * sticker on a green photo and saves. It checks the JPEG in the app folder on external storage
 * against AppConfig.capturedBitmap. It then follows the editor to Share_Activity and the send
 * intent its share button starts. The second test checks that a save with nothing visible to
 * capture keeps the editor open and starts nothing.
 */
package global.injuryphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;

import global.injuryphotoeditor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    @Test
    public void savedJpegHoldsTrimmedFrameAndIsSharedAsContentUri() {
        AppConfig.croppedBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        AppConfig.croppedBitmap.eraseColor(Color.GREEN);
        Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        edit.findViewById(R.id.stickers).performClick();
        edit.findViewById(R.id.sticker1).performClick();
        ((AdapterView<?>) edit.findViewById(R.id.catagory1)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.save).performClick();
        // Saving records the written file's path in this static field.
        File saved = new File(AppConfig.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        Bitmap captured = AppConfig.capturedBitmap;
        // JPEG compression is lossy, so only the dimensions are compared, not pixels.
        assertEquals(captured.getWidth(), jpeg.getWidth());
        assertEquals(captured.getHeight(), jpeg.getHeight());
        // Trimmed: the 100x80 photo and the sticker, not the whole frame around them.
        assertTrue(captured.getWidth() > 100 && captured.getWidth() < edit.findViewById(R.id.main_frm).getWidth());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the editor as well as opening the share screen.
        assertTrue(edit.isFinishing());

        Intent shareScreen = shadowOf(edit).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), shareScreen.getComponent().getClassName());
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, shareScreen).setup().get();
        ImageView shown = share.findViewById(R.id.shared_image);
        // The share screen shows the very bitmap object that was captured, not a copy decoded from
        // the file.
        assertSame(captured, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        share.findViewById(R.id.btn_share).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, so the send intent is read
        // from there.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a content URI, not a file URI, and its last segment is the
        // saved file's name.
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        assertEquals(saved.getName(), uri.getLastPathSegment());
    }

    @Test
    public void failedSaveStaysInEditor() {
        // A fully transparent photo leaves nothing visible to capture, so there is nothing to write.
        AppConfig.croppedBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        edit.findViewById(R.id.save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No share screen is started after the failed save.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }
}
