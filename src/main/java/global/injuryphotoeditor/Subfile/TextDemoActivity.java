/*
 * Screen that turns the trimmed text from its input into a red bitmap, stores it in the static
 * resultBitmap and finishes with RESULT_OK. The caller reads the bitmap from that field. Empty or
 * blank input shows a toast and keeps the screen open.
 */
package global.injuryphotoeditor.Subfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import global.injuryphotoeditor.R;

/**
 * Lets the user type a text and hands it back to the editor as a bitmap in resultBitmap, sized to
 * the text.
 */
public class TextDemoActivity extends AppCompatActivity {

    /**
     * Written just before RESULT_OK is set, so a caller that sees RESULT_OK finds the new bitmap
     * here.
     */
    public static Bitmap resultBitmap;

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        textInput = findViewById(R.id.et_text);
        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(TextDemoActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                resultBitmap = renderText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // 48dp text: at density 2 the text size is 96px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // ascent is negative, so descent minus ascent is the full line height: an ascent of -90
        // and a descent of 24 give 114px.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // createBitmap refuses a zero width or height, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Drawing with the baseline at -ascent puts the top of the tallest glyphs at the bitmap's
        // top edge, 90px down in the example above.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
