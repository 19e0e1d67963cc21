package unnamed;

import android.graphics.Bitmap;

/**
 * Static values the screens share.
 */
public class AppConfig {
    /** The crop screen's result, shown by Edit_Activity. */
    public static Bitmap croppedBitmap;
    /** The edited picture as saved, shown by Share_Activity. */
    public static Bitmap capturedBitmap;
    /**
     * Path of the saved picture's file; Share_Activity hands it to FileProvider.
     */
    public static String savedImagePath;
    /** Folder under external storage that saved pictures go into. */
    public static String folderName = "PhotoEditor";
    public static String appId = "global.injuryphotoeditor";
    /** Address of the app-list server; HttpHelper resolves its urls against it. */
    public static String serverUrl = "http://localhost:8080/";
}
