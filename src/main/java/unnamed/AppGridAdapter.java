/*
 * Adapter for a grid of apps, each cell an icon over a name. The constructor starts one download
 * thread per image url. Each thread decodes its bitmap and posts it to the main thread, which
 * stores it in icons and calls notifyDataSetChanged so the grid redraws. Until then, or if loading
 * fails, the cell's icon is blank. getItem gives the app's url.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * One grid cell an app: its icon, loaded once from its image url off the UI thread, over its name.
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    private final ArrayList<String> names;
    /**
     * Carries results to the main thread, where getView reads icons and where the adapter's change
     * notice must be sent.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Each app's icon once loaded; getView runs many times, the download once per app. */
    private final Bitmap[] icons;

    public AppGridAdapter(Context context, ArrayList<String> urls, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.names = names;
        icons = new Bitmap[images.size()];
        for (int i = 0; i < icons.length; i++) {
            // Downloads begin as soon as the adapter exists, before it is set on any grid.
            loadIcon(i, images.get(i));
        }
    }

    private void loadIcon(final int position, final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    // decodeStream gives null for data it cannot decode, which leaves the icon
                    // blank.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            icons[position] = bitmap;
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A failed download only logs; that icon stays null and no retry follows.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new cell and ignores convertView, so a cell redrawn after
        // notifyDataSetChanged picks up any icon that has since arrived.
        int iconSize = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(icons[position]);
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView name = new TextView(context);
        name.setText(names.get(position));
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return cell;
    }
}
