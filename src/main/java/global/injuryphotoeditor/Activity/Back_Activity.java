/*
 * Shows a grid of app links listed by a server and, on back press, a dialog that either quits the
 * app or returns to MainActivity. The server's JSON list is cached in preferences for six hours.
 * onCreate calls checkExitTime, which measures the hours since the stored fetch time. It then
 * either renders the cached list through showExitApps or, when the cache is stale and a network is
 * up, calls fetchExitAppsFromServer. A successful fetch stores the JSON and a new timestamp, then
 * calls checkExitTime again, which now finds zero hours and renders the fresh list.
 */
package global.injuryphotoeditor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import global.injuryphotoeditor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppGridAdapter;
import unnamed.HttpHelper;
import unnamed.PrefsManager;

public class Back_Activity extends AppCompatActivity{
    public GridView gridView;

    public PrefsManager preferences;

    /**
     * Static, so shared by every instance of this activity. It is filled in the same loop as
     * appUrls and appImages, so index i in each list refers to the same app.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();
    public static ArrayList<String> appImages = new ArrayList<>();
    public Dialog exitDialog;
    /**
     * Whole hours since the last stored fetch. Integer division truncates, so 5 hours 59 minutes
     * counts as 5.
     */
    public int hoursSinceFetch;
    /**
     * Set once a server response has arrived. It stops showExitApps from fetching again when the
     * cached answer is empty or an empty array.
     */
    public boolean exitDataLoaded = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // preferences must be set before checkExitTime, which reads both the stored time and the
        // cached JSON from it.
        preferences = PrefsManager.getInstance(this);

        bindViews();

        checkExitTime();
    }

    public final void bindViews() {
        gridView = findViewById(R.id.applist3);
    }

    /**
     * Posts the app id with category exit from a new thread, so the network call stays off the
     * main thread. Only success has an effect: it marks data loaded, stores the raw response under
     * exit_json, records the fetch time and re-runs checkExitTime. onFailure does nothing, so the
     * old cache and the grid stay as they were.
     */
    public final void fetchExitAppsFromServer() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpHelper.post("",
                        "app_id=" + AppConfig.appId + "&category=exit", false, new HttpHelper.Callback() {
                            @Override
                            public void onSuccess(int code, String message) {
                                exitDataLoaded = true;
                                System.out.println("Response-" + message);
                                System.out.println("Code-" + code);

                                preferences.putString("exit_json", message);

                                // This must come before checkExitTime below; otherwise the old
                                // timestamp could still read as stale and start another fetch.
                                saveExitFetchTime();

                                checkExitTime();
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
            }
        }).start();

    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and true
     * while one is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Chooses between the cache and a fetch from the age of the stored timestamp. Example: stored
     * 10:00 and now 16:30 gives 6 after truncation, so a fetch starts if online. Now 15:59 gives
     * 5, so the cache is shown.
     */
    public final void checkExitTime() {

        Calendar c = Calendar.getInstance();
        // Formatting now and parsing it back drops the milliseconds, so both dates carry whole
        // seconds in the same pattern.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String fetchTime = preferences.getString("time_of_get_app_EXIT");

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date now = format.parse(formattedDate);
            // If no fetch time has been stored, parsing fails and the catch sets hoursSinceFetch
            // to 0. That case takes the cached branch, and showExitApps then fetches if the cache
            // is empty.
            Date fetchedAt = format.parse(fetchTime);

            hoursSinceFetch = (int) ((now.getTime() - fetchedAt.getTime()) / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceFetch = 0;
        }


        // The cached list is reused while it is less than 6 hours old
        if (hoursSinceFetch >= 0 && hoursSinceFetch < 6) {

            showExitApps();
        } else {

            // Reached for ages of 6 hours or more, and also for negative ages, as when the stored
            // time is later than the device clock. Offline, the stale cache is shown rather than
            // nothing.
            if (isNetworkAvailable()) {
                fetchExitAppsFromServer();


            } else {
                showExitApps();


            }
        }
    }

    /**
     * Writes the current time in the same dd-MM-yyyy HH:mm:ss pattern that checkExitTime parses.
     * If one pattern changes without the other, every parse fails and the age reads as 0.
     */
    public void saveExitFetchTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        preferences.putString("time_of_get_app_EXIT", formattedDate);

    }

    /**
     * Parses the cached JSON array of objects with app_name, url and app_img and puts them in the
     * grid. The lists are replaced only for a non-empty array. An empty or missing cache triggers
     * a fetch unless a response has already arrived.
     */
    public final void showExitApps() {

        String response = preferences.getString("exit_json");

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray apps = new JSONArray(response);
                if (apps.length() > 0) {
                    appNames.clear();
                    appUrls.clear();
                    appImages.clear();
                    for (int j = 0; j < apps.length(); j++) {
                        JSONObject app = apps.getJSONObject(j);
                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch, so no new adapter is set.
                        String app_name = app.getString("app_name");
                        String url = app.getString("url");
                        String app_img = app.getString("app_img");
                        appImages.add(app_img);
                        appNames.add(app_name);
                        appUrls.add(url);
                    }
                    AppGridAdapter adapter = new AppGridAdapter(Back_Activity.this, appUrls, appImages, appNames);
                    // The adapter is built on the calling thread, but setAdapter is posted to the
                    // UI thread because this method is also reached from the fetch callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setAdapter(adapter);
                        }
                    });



                } else {
                    if (!exitDataLoaded) {
                        fetchExitAppsFromServer();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (!exitDataLoaded) {
            fetchExitAppsFromServer();
        }


        // The listener is set on every call, even when parsing failed. position indexes appUrls,
        // whose order matches the adapter's.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Uri uri = Uri.parse(appUrls.get(position));

                // ACTION_VIEW lets the system pick an app for the link. When none can handle it,
                // the exception is caught and a toast is shown instead of a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // A new dialog is built on each back press. It is not cancelable, so the user must press
        // one of its buttons. The transparent window background removes the default dialog frame
        // so only the layout is drawn.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AdView adView = exitDialog.findViewById(R.id.adView);

        // The banner ad is requested only when a network is up. Offline it is made invisible,
        // which still keeps its space in the layout.
        if (isNetworkAvailable()) {

                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

            } else {
            adView.setVisibility(View.INVISIBLE);

        }

        Button btn_no = exitDialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_no leaves the exit flow by opening MainActivity and closing this activity.
                Intent i = new Intent(Back_Activity.this, MainActivity.class);
                startActivity(i);
                finish();
                exitDialog.dismiss();
            }
        });
        Button btn_yes = exitDialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this task's activities, and System.exit then ends the
                // process.
                finishAffinity();
                System.exit(0);
                exitDialog.dismiss();
            }
        });

        exitDialog.show();


    }

}
