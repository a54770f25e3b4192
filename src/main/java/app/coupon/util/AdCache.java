/*
 * Binds affiliate items to placeholder rows of a list and opens an item's url on tap. bindAd picks
 * an item from AppConfig.adItems by wrapping the row index. It sizes the row's image from
 * ViewAnimator and hands it to loadImage. It also keeps the row's context, which trackClick needs,
 * so trackClick does nothing before a first bindAd. loadImage reads from a static map shared by
 * all instances; when the url is not there, it downloads on a new thread and posts the bitmap back
 * to the main thread.
 */
package app.coupon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brametia.R;

import app.ads.AdItem;
import app.ui.ViewAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the placeholder rows of the coupon lists with the affiliate items of
 * AppConfig.adItems. Images are downloaded once per url, off the main thread.
 */
public class AdCache {
    /**
     * Keyed by image url; written from worker threads and read on the main thread, so every access
     * locks on the map itself.
     */
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Context of the most recently bound row; trackClick starts its intent from it.
     */
    private Context context;

    public AdItem bindAd(ConstraintLayout row, int index) {
        ArrayList<AdItem> items = AppConfig.adItems;
        if (items == null || items.isEmpty()) {
            return null;
        }
        // The index wraps round the list: with 3 items, row index 7 shows item 7 % 3 = 1.
        AdItem item = items.get(index % items.size());
        // An item without a height gets the configured default, so the row never collapses.
        if (item.getHeight() <= 0) {
            item = new AdItem(item.getId(), ViewAnimator.getAdHeightDp(), item.getImage(),
                    item.getImageGlobal(), item.getUrl());
        }
        context = row.getContext();

        ImageView image = row.findViewById(R.id.adImage);
        if (image != null) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = ViewAnimator.getAdWidth();
            params.height = ViewAnimator.getAdHeight();
            image.setLayoutParams(params);
            String url = "tr".equals(AppConfig.language) ? item.getImage() : item.getImageGlobal();
            loadImage(image, url);
        }
        return item;
    }

    public void trackClick(AdItem ad) {
        if (ad == null || context == null || ad.getUrl() == null || ad.getUrl().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void loadImage(ImageView image, String url) {
        // Set first, even for an empty url, so a pending download for the view's previous url no
        // longer matches when it lands.
        image.setTag(url);
        if (url == null || url.isEmpty()) {
            image.setImageDrawable(null);
            return;
        }
        Bitmap cached;
        synchronized (bitmaps) {
            cached = bitmaps.get(url);
        }
        if (cached != null) {
            image.setImageBitmap(cached);
            return;
        }
        // Clears the previous item's picture while the download runs, so a recycled row shows
        // nothing stale.
        image.setImageDrawable(null);
        new Thread(() -> {
            Bitmap bitmap = download(url);
            // A failed download caches nothing, so the next bind of the same url tries again.
            if (bitmap == null) {
                return;
            }
            synchronized (bitmaps) {
                bitmaps.put(url, bitmap);
            }
            // The row may have been bound to another item meanwhile; the tag tells.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (url.equals(image.getTag())) {
                    image.setImageBitmap(bitmap);
                }
            });
        }).start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | ClassCastException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
