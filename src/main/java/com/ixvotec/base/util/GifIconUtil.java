/*
 * Places one icon view over the activity's content, anchored bottom-left with the given size and
 * margins, and tags it so it can be found again. show first removes any earlier icon and adds the
 * empty view at once. It then downloads the image on a new thread and sets it on the UI thread.
 * hide removes the view by its tag. A failed download leaves the view in place without an image,
 * and it still opens the page when tapped.
 */
package com.ixvotec.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.base.util.webview.ui.WebViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The floating gift icon over the game; a tap opens its page in WebViewActivity.
 */
public class GifIconUtil {
    private static final String ICON_TAG = "gif_icon";

    public static void show(final Activity act, int leftMargin, int bottomMargin, int width, int height,
                            final String iconUrl, final String clickUrl) {
        // Removing first keeps at most one tagged icon, since hide finds only the first view with
        // that tag.
        hide(act);
        final ImageView icon = new ImageView(act);
        icon.setTag(ICON_TAG);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.StartWebViewActivity(act, clickUrl, 0);
            }
        });
        // Sizes and margins are in pixels. Example: width and height 120 with margins 20 and 40
        // places a 120-pixel square 20 px from the left and 40 px above the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.BOTTOM);
        params.leftMargin = leftMargin;
        params.bottomMargin = bottomMargin;
        act.addContentView(icon, params);
        // Android forbids network access on the main thread, so the download runs on its own
        // thread and only the view update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(iconUrl);
                if (bitmap != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    public static void hide(Activity act) {
        ViewGroup content = act.findViewById(android.R.id.content);
        View icon = content.findViewWithTag(ICON_TAG);
        if (icon != null) {
            content.removeView(icon);
        }
    }

    /**
     * Returns null for any status other than 200, for a network error, or for data BitmapFactory
     * cannot decode. Connect and read each allow 10 seconds, and the connection is closed in
     * finally on every path.
     */
    private static Bitmap loadBitmap(String iconUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(iconUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
