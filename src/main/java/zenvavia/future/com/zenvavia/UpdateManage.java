/*
 * Checks the portal for a newer build and offers its download. checkUpdate posts to the version
 * URL, and a reply with status 200 whose data.versionCode exceeds the installed versionCode shows
 * a dialog. That dialog's confirm button opens the reply's url with a VIEW intent. Network errors
 * and malformed replies end silently, so the user sees something only when an update exists.
 */
package zenvavia.future.com.zenvavia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 版本更新
 */
public class UpdateManage {

    /**
     * Used for the package lookup, the dialog and startActivity, so it must be a context that can
     * show a dialog, such as an Activity.
     */
    private Context mContext;

    public UpdateManage(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        OkHttpUtils.post()
                .url(Baseutil.upDateUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JsonObject object = (JsonObject) new JsonParser().parse(s);
                            // A reply without data or versionCode throws here and falls into the
                            // catch, so no dialog appears.
                            JsonObject data = object.get("data").getAsJsonObject();
                            int versionCode = data.get("versionCode").getAsInt();
                            // For example, installed versionCode 1 and reply 2 show the dialog,
                            // while equal codes show nothing; a NameNotFoundException from
                            // getVersionCode also lands in the catch.
                            if (object.get("status").getAsInt() == 200 && versionCode > getVersionCode()) {
                                showUpdateDialog(data.get("url").getAsString());
                            }
                        } catch (Exception e) {
                            // 返回格式不对，不提示更新
                        }
                    }
                });
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
    }

    private void showUpdateDialog(final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
