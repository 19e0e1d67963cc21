package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Form POSTs to the app's server, run on the calling thread.
 */
public class HttpHelper {

    public interface Callback {
        void onSuccess(int code, String message);

        void onFailure(int code, String message);
    }

    /**
     * Posts the form body to url, resolved against AppConfig.serverUrl, and calls back with the
     * status code and response text. An error status goes to onFailure, and so does a failed
     * connection, with code -1.
     */
    public static void post(String url, String body, boolean flag, Callback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(AppConfig.serverUrl), url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The body goes as UTF-8 and must already be form-encoded.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 2xx is success; e.g. 204 goes to onSuccess, 301 and 404 to onFailure.
            boolean ok = code / 100 == 2;
            // getErrorStream can return null, which read turns into an empty message.
            String message = read(ok ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            if (ok) {
                callback.onSuccess(code, message);
            } else {
                callback.onFailure(code, message);
            }
        } catch (IOException e) {
            // Only IOException is caught, and the callback runs on the calling thread.
            callback.onFailure(-1, e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
