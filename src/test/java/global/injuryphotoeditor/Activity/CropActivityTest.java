/*
 * Robolectric tests of the crop screen. Each writes a 1200x800 two-colour PNG to a temporary
 * folder and starts CropActivity with that file's URI as the image_Uri string extra. It then taps
 * ratio or rotate buttons and Done, and rebuilds the started Edit_Activity from the recorded
 * intent. The editor must show the very bitmap held in AppConfig.croppedBitmap. Native graphics
 * mode gives bitmaps real pixels, so sizes and colours can be read back.
 */
package global.injuryphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import global.injuryphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    /**
     * Each test gets a fresh directory that is deleted afterwards, so picked.png never carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 1200x800 picture, red on its left half and blue on its right, larger than the display. */
    private CropActivity openCropScreen() throws Exception {
        Bitmap picture = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        // The whole picture is filled blue first; the clip then limits the red fill to x below
        // 600, which gives the red left half.
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 600, 800);
        canvas.drawColor(Color.RED);
        File file = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(file).toString());
        // setup() runs create, start and resume, so the picture is loaded before any button is
        // tapped.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /**
     * Buttons are clicked in the order given and the crop is only taken on Done, so a ratio chosen
     * before a rotation still applies to the rotated image, as the first test relies on.
     */
    private Bitmap tapAndOpenEditor(CropActivity crop, int... buttons) {
        for (int button : buttons) {
            crop.findViewById(button).performClick();
        }
        crop.findViewById(R.id.buttonDone).performClick();
        // Robolectric only records the started intent, so the editor has to be built from it by
        // hand.
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(Edit_Activity.class.getName(), editor.getComponent().getClassName());
        Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class, editor).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.edited_image)).getDrawable()).getBitmap();
        assertSame(AppConfig.croppedBitmap, shown);
        return shown;
    }

    @Test
    public void rotatedWideCropIsScaledToDisplayWidthAndShownInEditor() throws Exception {
        // Turned right, the red half is on top: 800x1200. 16:9 cuts 800x450 from its middle,
        // scaled to the 320 px wide display: 320x180, red above blue.
        Bitmap shown = tapAndOpenEditor(openCropScreen(), R.id.button16_9, R.id.buttonRotateRight);
        assertEquals(320, shown.getWidth());
        assertEquals(180, shown.getHeight());
        // The 450 px cut starts at y = (1200 - 450) / 2 = 375, and red ends at 600, so 225 red
        // rows scaled by 320/800 = 0.4 put the colour edge at y 90, between the two probes.
        assertEquals(Color.RED, shown.getPixel(160, 10));
        assertEquals(Color.BLUE, shown.getPixel(160, 170));
    }

    @Test
    public void tallCropIsScaledToDisplayHeight() throws Exception {
        // 9:16 cuts 450x800 from the middle; 800 > 470 px of display height gives 264x470.
        Bitmap shown = tapAndOpenEditor(openCropScreen(), R.id.button9_16);
        // 264 is 450 x 470 / 800 = 264.375 with the fraction dropped.
        assertEquals(264, shown.getWidth());
        assertEquals(470, shown.getHeight());
    }

    @Test
    public void backOpensStartScreen() throws Exception {
        CropActivity crop = openCropScreen();
        crop.findViewById(R.id.Iv_back_crop).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageThatCannotBeOpenedClosesCropScreen() {
        // gone.png is never created, so opening it fails during setup.
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(new File(folder.getRoot(), "gone.png")).toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals("Could not open image", ShadowToast.getTextOfLatestToast());
    }
}
