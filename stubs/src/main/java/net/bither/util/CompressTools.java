// Stand-in for net.bither.util.CompressTools (bither's native JPEG compressor), which no registry here serves:
// only the members the app calls. It compresses with Android's own Bitmap.
package net.bither.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CompressTools {

    public interface OnCompressListener {
        void onStart();

        void onFail(String message);

        void onSuccess(File file);
    }

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static CompressTools instance;
    private final Context context;

    private CompressTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CompressTools getInstance(Context context) {
        if (instance == null) {
            instance = new CompressTools(context);
        }
        return instance;
    }

    /** Decodes the image scaled down to at most MAX_SIDE a side and writes it as a JPEG into a new cache file. */
    public void compressToFile(File file, OnCompressListener listener) {
        listener.onStart();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            listener.onFail("not an image: " + file);
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        File result = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(result);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
        } catch (Exception e) {
            listener.onFail("compress failed: " + e);
            return;
        }
        listener.onSuccess(result);
    }
}
