/*
 * Takes an ID-card photo for the page. It starts the system camera so that it writes to the path
 * from the outputFilePath extra, broadcasts that path with ID_CARD_BROAD when the camera returns
 * OK, and closes in every case, so a cancelled shot broadcasts nothing.
 */
package zenvavia.future.com.zenvavia.camrea;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import zenvavia.future.com.zenvavia.BaseFragment;

/**
 * 拍摄身份证，拍好后广播照片路径
 */
public class CameraActivity extends Activity {

    private String outputFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        // The camera is started only on a fresh start, because after recreation its request is
        // already pending; the path is read again from the intent, so it survives recreation.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Intent broad = new Intent(BaseFragment.ID_CARD_BROAD);
            broad.putExtra("outputFilePath", outputFilePath);
            sendBroadcast(broad);
        }
        finish();
    }
}
