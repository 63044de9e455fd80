/*
 * Detects new screenshots by watching the external images table of the media store. startListen
 * records the start time and registers an observer on the main looper. On each change,
 * handleChange reads the newest image and reports it once if it was added after the start and its
 * path mentions a screenshot. Each startListen should be matched by a stopListen before the next
 * start, because the field holds only the latest observer.
 */
package com.draberia.psb.Listener;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new pictures and reports those that are screenshots (a path containing "screenshot").
 */
public class ScreenShotListenManager {

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private long startTime;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // Holds the application context, so the manager does not keep the screen that created it.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        startTime = System.currentTimeMillis();
        // A main-looper handler makes onChange, and so the listener, run on the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleChange();
            }
        };
        // true also reports changes to descendant uris, such as a single new image row.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void handleChange() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // An empty table, or a query that returns no cursor, leaves nothing to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // DATE_ADDED is in seconds, so it is multiplied by 1000 to compare with startTime in
            // milliseconds.
            long added = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
            // One change can trigger several notifications, so the last reported path is skipped.
            // Images dated more than a second before startListen are older files: with a start of
            // 10000 ms, an image added at 8 s (8000) is ignored, while one at 9 s (9000) passes.
            if (path == null || path.equals(lastPath) || added < startTime - 1000) {
                return;
            }
            // The path is lowercased first, so the match ignores case.
            if (path.toLowerCase().contains("screenshot")) {
                // lastPath is set only for reported screenshots, so a non-screenshot change is
                // queried again each time.
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (RuntimeException e) {
            // no access to the media store
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
