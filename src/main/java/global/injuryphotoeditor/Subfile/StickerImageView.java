/*
 * Sticker frame whose content is an ImageView, with setters that forward images to it.
 */
package global.injuryphotoeditor.Subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows an image.
 */
public class StickerImageView extends DemoStickerView {
    private final ImageView imageView;

    public StickerImageView(Context context, StickerActionListener listener) {
        this(context, listener, new ImageView(context));
    }

    /**
     * Nothing may run before super(), so the ImageView is made in the this() call and handed both
     * to the superclass as content and to the field.
     */
    private StickerImageView(Context context, StickerActionListener listener, ImageView imageView) {
        super(context, listener, imageView);
        this.imageView = imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
