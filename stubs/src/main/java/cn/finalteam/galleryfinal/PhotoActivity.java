// Stand-in for cn.finalteam.galleryfinal, which no registry here serves: the one activity that asks
// the system camera (into a new file) or the photo picker for a photo and hands the local paths back.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoActivity extends Activity {

    static final String REQUEST_CODE = "requestCode";
    static final String MAX_SIZE = "maxSize";

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxSize = getIntent().getIntExtra(MAX_SIZE, 0);
        Intent intent;
        if (maxSize == 0) {
            cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        int code = getIntent().getIntExtra(REQUEST_CODE, 0);
        if (resultCode != RESULT_OK) {
            GalleryFinal.callback.onHanlderFailure(code, "cancelled");
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        try {
            if (cameraFile != null) {
                photos.add(new PhotoInfo(cameraFile.getAbsolutePath()));
            } else if (data.getClipData() != null) {
                ClipData clip = data.getClipData();
                int maxSize = getIntent().getIntExtra(MAX_SIZE, 1);
                // The system picker sets no cap on how many images are chosen, so any past maxSize
                // are silently dropped here; the library instead offers its own image grid, where
                // selection stops at maxSize.
                for (int i = 0; i < clip.getItemCount() && i < maxSize; i++) {
                    photos.add(new PhotoInfo(toFile(clip.getItemAt(i).getUri())));
                }
            } else {
                photos.add(new PhotoInfo(toFile(data.getData())));
            }
        } catch (Exception e) {
            GalleryFinal.callback.onHanlderFailure(code, e.getMessage());
            return;
        }
        GalleryFinal.callback.onHanlderSuccess(code, photos);
    }

    /** A file Uri's own path; a content Uri copied into a cache file. */
    private String toFile(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
