/*
 * Start screen that opens the system content picker for any image type. When a pick comes back, it
 * starts CropActivity with the chosen Uri as a string under the "image_Uri" extra. Back leads to
 * Back_Activity instead of returning to an earlier screen.
 */
package global.injuryphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import global.injuryphotoeditor.R;

/**
 * The start screen: picks an image and hands its Uri to CropActivity. Back leads to the exit
 * screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult tell the picker's answer from any other result.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an answer without a Uri starts nothing, so this screen never opens
        // CropActivity without a Uri string.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Back_Activity.class));
        // finish() takes this screen off the back stack, so reaching it again needs a new start.
        finish();
    }
}
