/* Stand-in for XPopup's XPopupUtils (com.lxj.xpopup.util), written for this project: only
 * saveBmpToAlbum, which copies an image into the shared photo album. */
package com.lxj.xpopup.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XPopupUtils {
    private static final String TAG = "XPopupUtils";

    private XPopupUtils() {
    }

    /**
     * On a background thread, gets the image's file from the loader and inserts a copy into
     * MediaStore.Images. Returns at once; failures are only logged.
     */
    public static void saveBmpToAlbum(Context context, final XPopupImageLoader imageLoader,
            final String url) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = imageLoader.getImageFile(appContext, url);
                    if (file == null || !file.isFile()) {
                        Log.w(TAG, "no image file for " + url);
                        return;
                    }
                    insertIntoAlbum(appContext.getContentResolver(), file);
                } catch (RuntimeException e) {
                    // Caught, because an exception escaping this thread would crash the app.
                    Log.w(TAG, "could not save " + url, e);
                }
            }
        }, "XPopup-saveBmpToAlbum").start();
    }

    private static void insertIntoAlbum(ContentResolver resolver, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mimeType = options.outMimeType != null ? options.outMimeType : "image/jpeg";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        Uri item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (item == null) {
            Log.w(TAG, "MediaStore refused " + file);
            return;
        }
        try (InputStream in = new FileInputStream(file);
                OutputStream out = resolver.openOutputStream(item)) {
            if (out == null) {
                throw new IOException("no output stream for " + item);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            // The half-written entry is removed, so the album shows no broken image.
            Log.w(TAG, "could not save " + file, e);
            resolver.delete(item, null, null);
        }
    }
}
