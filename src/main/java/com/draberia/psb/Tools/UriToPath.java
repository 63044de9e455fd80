package com.draberia.psb.Tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths of pictures picked from the gallery.
 */
public class UriToPath {

    /**
     * The file path of a content:// picture from the media store's DATA column.
     *
     * @throws RuntimeException when the uri has no such column (the callers then try {@link #getXiao})
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("no media entry for " + uri);
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst() || cursor.getString(column) == null) {
                throw new IllegalArgumentException("no path for " + uri);
            }
            return cursor.getString(column);
        } finally {
            cursor.close();
        }
    }

    /**
     * The file path for any picture uri: a file:// uri's own path, the media store's path, or else a copy of the
     * content in the app's cache folder. Null when the content cannot be read.
     */
    public static String getXiao(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            return getRealPathFromUri(context, uri);
        } catch (RuntimeException e) {
            // no path in the media store: copy the content
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
