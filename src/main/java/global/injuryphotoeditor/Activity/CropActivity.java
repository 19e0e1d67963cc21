/*
 * Loads the image whose URI string arrives in the image_Uri extra and shows it in a simplecropview
 * CropImageView. The user can pick a crop shape or ratio, rotate, and confirm. onCreate binds the
 * views and registers one shared click listener on every button, then decodes the picture, ending
 * the screen if no bitmap results. Each button first calls resetAllColors and then applies its
 * change to cropImageView. Done hands the cropped bitmap, shrunk to fit the display, to
 * Edit_Activity through the static AppConfig.croppedBitmap; back opens MainActivity, and both
 * finish this screen.
 */
package global.injuryphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.isseiaoki.simplecropview.CropImageView.RotateDegrees;

import global.injuryphotoeditor.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig;

public class CropActivity extends AppCompatActivity {

    /**
     * The full decoded picture handed to the crop view. It is set only in onCreate.
     */
    public Bitmap bitmap;
    public Uri imageUri;

    public CropImageView cropImageView;
    /**
     * One listener serves every button and dispatches on the view id. Each case returns, and an id
     * with no case does nothing. Every case calls resetAllColors first, so all icons and labels
     * are repainted before the chosen one is set.
     */
    public final OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Iv_back_crop:
                    // The toolbar back button takes the same path as the system back key, which
                    // opens MainActivity.
                    resetAllColors();
                    onBackPressed();
                    return;

                case R.id.buttonShowCircleButCropAsSquare:
                    resetAllColors();
                    ivSquareCircle.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvSquareCircle.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.CIRCLE_SQUARE);
                    return;
                case R.id.buttonCircle:
                    resetAllColors();
                    ivCircle.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvCircle.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.CIRCLE);

                    return;
                case R.id.buttonCustom:
                    resetAllColors();
                    ivCustom.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvCustom.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Unlike the other shape buttons, this one fixes the frame to 7 wide by 5 high
                    // through setCustomRatio instead of selecting a CropMode constant.
                    cropImageView.setCustomRatio(7, 5);
                    return;

                case R.id.buttonFitImage:
                    resetAllColors();
                    ivFitImage.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvFitImage.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.FIT_IMAGE);

                    return;
                case R.id.button16_9:
                    resetAllColors();
                    ivRatio16x9.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvRatio16x9.setTextColor(getResources().getColor(R.color.colorWhite));

                    cropImageView.setCropMode(CropMode.RATIO_16_9);
                    return;

                case R.id.button3_4:
                    resetAllColors();
                    ivRatio3x4.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvRatio3x4.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.RATIO_3_4);
                    return;


                case R.id.button4_3:
                    resetAllColors();
                    ivRatio4x3.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvRatio4x3.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.RATIO_4_3);
                    return;


                case R.id.button9_16:
                    resetAllColors();
                    ivRatio9x16.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvRatio9x16.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.RATIO_9_16);
                    return;

                case R.id.button1_1:
                    resetAllColors();
                    ivRatio1x1.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvRatio1x1.setTextColor(getResources().getColor(R.color.colorWhite));

                    cropImageView.setCropMode(CropMode.SQUARE);// square
                    return;


                case R.id.buttonFree:
                    resetAllColors();
                    ivFree.setColorFilter(getResources().getColor(R.color.colorWhite));
                    tvFree.setTextColor(getResources().getColor(R.color.colorWhite));
                    cropImageView.setCropMode(CropMode.FREE);
                    return;


                case R.id.buttonRotateLeft:

                    resetAllColors();
                    // ROTATE_M90D turns the image by minus 90 degrees, and ROTATE_90D below turns
                    // it by plus 90.
                    cropImageView.rotateImage(RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.buttonDone:
                    resetAllColors();
                    // Done performs the crop and leaves this screen. The shape and ratio buttons
                    // never touch AppConfig.
                    cropAndOpenEditor();
                    return;

                case R.id.buttonRotateRight:
                    resetAllColors();
                    cropImageView.rotateImage(RotateDegrees.ROTATE_90D);
                    return;


            }
        }
    };
    /**
     * Label and icon pairs, one pair for each of the ten crop-mode buttons. All are bound in
     * bindViews and must be bound before any click, since resetAllColors touches every one of
     * them.
     */
    public TextView tvFree, tvRatio1x1, tvFitImage, tvRatio3x4, tvRatio4x3, tvRatio9x16, tvRatio16x9, tvCustom, tvCircle, tvSquareCircle;
    public ImageView ivFree, ivRatio1x1, ivFitImage, ivRatio3x4, ivRatio4x3, ivRatio9x16, ivRatio16x9, ivCustom, ivCircle, ivSquareCircle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        bindViews();
        // Square is the starting mode before any button is pressed.
        cropImageView.setCropMode(CropMode.SQUARE);
        // The extra carries the image URI as a string, which is parsed back into a Uri for the
        // content resolver.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream stream = null;
        try {
            // If opening fails, the exception is only logged and stream stays null, which the
            // close below checks for.
            stream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(stream);
        try {
            // The stream is closed as soon as decoding is done, whether or not a bitmap came out.
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a picture there is nothing to crop, so the user goes back to pick another.
        if (bitmap == null) {
            Toast.makeText(this, "Could not open image", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);



    }

    /**
     * Sets colorWhite on all twenty icons and labels, so no earlier selection keeps a different
     * tint. It needs bindViews to have run first; otherwise these fields are null.
     */
    public final void resetAllColors() {
        ivFree.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivRatio1x1.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivFitImage.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivRatio3x4.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivRatio4x3.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivRatio9x16.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivRatio16x9.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivCustom.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivCircle.setColorFilter(getResources().getColor(R.color.colorWhite));
        ivSquareCircle.setColorFilter(getResources().getColor(R.color.colorWhite));
        tvFree.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRatio1x1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvFitImage.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRatio4x3.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRatio3x4.setTextColor(getResources().getColor(R.color.colorWhite));
        tvCustom.setTextColor(getResources().getColor(R.color.colorWhite));
        tvCircle.setTextColor(getResources().getColor(R.color.colorWhite));
        tvSquareCircle.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRatio9x16.setTextColor(getResources().getColor(R.color.colorWhite));
        tvRatio16x9.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Looks up the crop view and registers mOnClickListener on each button. It then caches the
     * text and image views that resetAllColors and the click cases repaint. Calling
     * setOnClickListener again on a view replaces its listener, so the repeated registrations
     * leave one listener per view.
     */
    public final void bindViews() {
        this.cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.Iv_back_crop).setOnClickListener(this.mOnClickListener);

        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonDone).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.button1_1).setOnClickListener(this.mOnClickListener);

        findViewById(R.id.button3_4).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.button4_3).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.button9_16).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.button16_9).setOnClickListener(this.mOnClickListener);


        findViewById(R.id.buttonFree).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.mOnClickListener);


        findViewById(R.id.buttonCustom).setOnClickListener(this.mOnClickListener);

        findViewById(R.id.buttonCircle).setOnClickListener(this.mOnClickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(this.mOnClickListener);

        tvFree = findViewById(R.id.tv_free);
        ivFree = findViewById(R.id.iv_free);

        tvRatio1x1 = findViewById(R.id.tv_one11);
        ivRatio1x1 = findViewById(R.id.iv_one11);

        tvFitImage = findViewById(R.id.tv_fitImage);
        ivFitImage = findViewById(R.id.iv_fitImage);

        tvRatio3x4 = findViewById(R.id.tv_34);
        ivRatio3x4 = findViewById(R.id.iv_34);

        tvRatio4x3 = findViewById(R.id.tv_43);
        ivRatio4x3 = findViewById(R.id.iv_43);

        tvRatio9x16 = findViewById(R.id.tv_916);
        ivRatio9x16 = findViewById(R.id.iv_916);

        tvRatio16x9 = findViewById(R.id.tv_169);
        ivRatio16x9 = findViewById(R.id.iv_169);

        tvCustom = findViewById(R.id.tv_custom);
        ivCustom = findViewById(R.id.iv_custom);

        tvCircle = findViewById(R.id.tv_circle);
        ivCircle = findViewById(R.id.iv_circle);

        tvSquareCircle = findViewById(R.id.tv_squrecircle);
        ivSquareCircle = findViewById(R.id.iv_squrecircle);
    }

    /**
     * Crops, shrinks the result to fit inside the display while keeping its aspect ratio, stores
     * it in the static AppConfig.croppedBitmap and opens Edit_Activity. Images already within the
     * display keep their size; nothing is scaled up.
     */
    public void cropAndOpenEditor() {
        AppConfig.croppedBitmap = this.cropImageView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Portrait crops are limited by height first, then width; landscape and square ones by
        // width first. Example on a 1080x1920 display: a 2000x3000 crop becomes 1280x1920
        // (2000*1920/3000), then 1080x1620 (1920*1080/1280). A 4000x3000 crop becomes 1080x810 and
        // already fits in height.
        if (AppConfig.croppedBitmap.getHeight() > AppConfig.croppedBitmap.getWidth()) {
            if (AppConfig.croppedBitmap.getHeight() > height) {
                // Integer division truncates the new side, so the aspect ratio is kept to within a
                // pixel. Passing false scales without bilinear filtering.
                AppConfig.croppedBitmap = Bitmap.createScaledBitmap(AppConfig.croppedBitmap, (AppConfig.croppedBitmap.getWidth() * height) / AppConfig.croppedBitmap.getHeight(), height, false);
            }
            if (AppConfig.croppedBitmap.getWidth() > width) {
                AppConfig.croppedBitmap = Bitmap.createScaledBitmap(AppConfig.croppedBitmap, width, (AppConfig.croppedBitmap.getHeight() * width) / AppConfig.croppedBitmap.getWidth(), false);
            }
        } else {
            if (AppConfig.croppedBitmap.getWidth() > width) {
                AppConfig.croppedBitmap = Bitmap.createScaledBitmap(AppConfig.croppedBitmap, width, (AppConfig.croppedBitmap.getHeight() * width) / AppConfig.croppedBitmap.getWidth(), false);
            }
            if (AppConfig.croppedBitmap.getHeight() > height) {
                AppConfig.croppedBitmap = Bitmap.createScaledBitmap(AppConfig.croppedBitmap, (AppConfig.croppedBitmap.getWidth() * height) / AppConfig.croppedBitmap.getHeight(), height, false);
            }
        }
        // Finishing here removes the crop screen, so it does not stay on the back stack behind the
        // editor.
        startActivity(new Intent(this, Edit_Activity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity and finishes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
