/*
 * Photo effects as static methods, each building a fresh ColorMatrix and setting it as the
 * ImageView's colour filter. Setting a filter replaces any earlier one, so effects never stack,
 * and the original effect clears it. A ColorMatrix is four rows of five numbers: each output
 * channel is its row times red, green, blue, alpha and 1, clamped to 0–255. Small builders supply
 * the common matrices, and concat chains two of them.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's photo effects, each a colour filter on an ImageView, so the same call styles an
 * effect's thumbnail and the photo.
 */
public class EffectFilters {

    public static void applyOriginalEffect(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, sepia());
    }

    /** Inverted. */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself: red 200 turns to 55.
        apply(view, new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        // Red gains a fifth and blue loses a fifth, while green rises slightly.
        apply(view, scale(1.2f, 1.05f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.05f, 1.2f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // 40 is added to each colour channel: red 100 becomes 140, and 230 clips at 255.
        apply(view, brightness(40f));
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, brightness(-40f));
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        apply(view, contrast(1.5f));
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView view) {
        apply(view, contrast(0.6f));
    }

    /** Vivid colours. */
    public static void applyEffect10(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Red tint. */
    public static void applyEffect11(ImageView view) {
        apply(view, scale(1.4f, 0.8f, 0.8f));
    }

    /** Green tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, scale(0.8f, 1.4f, 0.8f));
    }

    /** Blue tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, scale(0.8f, 0.8f, 1.4f));
    }

    /** Red and blue swapped. */
    public static void applyEffect14(ImageView view) {
        // Red takes the blue input and blue takes the red input; green and alpha pass through.
        apply(view, new ColorMatrix(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Channels rotated. */
    public static void applyEffect15(ImageView view) {
        // Red takes green, green takes blue and blue takes red.
        apply(view, new ColorMatrix(new float[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** Vintage: sepia with less contrast. */
    public static void applyEffect16(ImageView view) {
        apply(view, concat(sepia(), contrast(0.7f)));
    }

    /** Purple tint. */
    public static void applyEffect17(ImageView view) {
        apply(view, scale(1.2f, 0.7f, 1.3f));
    }

    /** Hard black and white. */
    public static void applyEffect18(ImageView view) {
        // Greyed first, so the strong contrast acts on brightness alone.
        apply(view, concat(saturation(0f), contrast(2f)));
    }

    /** Faded. */
    public static void applyEffect19(ImageView view) {
        apply(view, concat(saturation(0.5f), brightness(30f)));
    }

    /** Night: grey turned blue. */
    public static void applyEffect20(ImageView view) {
        // Greyed first, so the tint scales one grey value per pixel.
        apply(view, concat(saturation(0f), scale(0.6f, 0.8f, 1.3f)));
    }

    /** Yellow tint. */
    public static void applyEffect21(ImageView view) {
        apply(view, scale(1.3f, 1.3f, 0.6f));
    }

    /** Cyan tint. */
    public static void applyEffect22(ImageView view) {
        apply(view, scale(0.6f, 1.2f, 1.3f));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives grey, 1 leaves the colours as they are, and 2 doubles each channel's distance
        // from the pixel's weighted grey.
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // An alpha scale of 1 keeps transparency unchanged.
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    private static ColorMatrix brightness(float offset) {
        return new ColorMatrix(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
    }

    /** Stretches each channel around the middle grey. */
    private static ColorMatrix contrast(float contrast) {
        // The shift keeps 128 fixed. A factor of 1.5 gives a shift of -64, so 200 becomes 236 and
        // 100 becomes 86. A factor of 0.6 gives +51.2, pulling 200 down to 171.2.
        float shift = 128f * (1f - contrast);
        return new ColorMatrix(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix sepia() {
        // Each output channel is a weighted sum of the input colours. White reaches 344.5 red and
        // 306.8 green, both clipped to 255, and 238.9 blue.
        return new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** first, then second. */
    private static ColorMatrix concat(ColorMatrix first, ColorMatrix second) {
        // postConcat makes the result apply first's mapping and then second's. It changes first in
        // place, which every caller here allows because each builder returns a new matrix.
        first.postConcat(second);
        return first;
    }
}
