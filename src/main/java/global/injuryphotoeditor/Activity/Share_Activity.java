/*
 * Shows the bitmap in AppConfig.capturedBitmap and, on the share button, sends the JPEG file at
 * AppConfig.savedImagePath through the system share chooser. Both static fields must be set before
 * this screen opens. The file goes out as a FileProvider content Uri whose authority is the
 * package name plus ".fileprovider".
 */
package global.injuryphotoeditor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import global.injuryphotoeditor.R;

import java.io.File;

import unnamed.AppConfig;

/**
 * Shows the picture that Edit_Activity saved and shares its file.
 */
public class Share_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView sharedImage = findViewById(R.id.shared_image);
        sharedImage.setImageBitmap(AppConfig.capturedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other apps can read the file only through a content Uri.
                Uri uri = FileProvider.getUriForFile(Share_Activity.this, getPackageName() + ".fileprovider",
                        new File(AppConfig.savedImagePath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant the receiving app could not open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the target app on every share.
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });
    }
}
