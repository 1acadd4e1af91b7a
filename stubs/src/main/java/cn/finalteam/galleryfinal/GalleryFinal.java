// Stand-in for cn.finalteam.galleryfinal, which no registry here serves: only the members the app calls.
// It asks the system camera or photo picker for the photo through PhotoActivity.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static Context context;
    static OnHanlderResultCallback callback;

    /** Keeps the application context that photos are asked from. */
    public static void init(Context appContext) {
        // Only a Context is kept here, whereas the library's init takes a CoreConfig.
        context = appContext;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback resultCallback) {
        open(requestCode, 0, resultCallback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback resultCallback) {
        open(requestCode, maxSize, resultCallback);
    }

    /** maxSize 0 asks the camera, otherwise the picker for up to maxSize images. */
    private static void open(int requestCode, int maxSize, OnHanlderResultCallback resultCallback) {
        callback = resultCallback;
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(PhotoActivity.REQUEST_CODE, requestCode);
        intent.putExtra(PhotoActivity.MAX_SIZE, maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
