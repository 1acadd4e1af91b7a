/*
 * Bridges a WebView page and native Android features. The page calls JsInteration methods, which
 * record the request and post message codes to mHandler, and mHandler then opens the upload popup,
 * starts activities or calls JavaScript functions back in the page. A photo goes from the popup
 * through the camera or gallery, imageCompress, upLoadPic and a per-mode parser, and its result
 * returns to mHandler as code 400, 504, 505 or the error code 300. takePhotoMode and webItemId are
 * shared along this whole path, and init must run before any message that touches commWebView.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import zenvavia.future.com.zenvavia.camrea.CameraActivity;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import net.bither.util.CompressTools;

/**
 * 公用逻辑
 */

public class WebBaseWork {
    private WebView commWebView;

    private Activity mActivity;

    /**
     * Message codes for mHandler, used alongside the literal codes 100 (open the upload popup),
     * 300 (upload error) and 400 (ID card result).
     */
    private final int LOGIN_USER_MSG_SET = 500;
    private final int LOGOUT_USER = 501;
    private final int EXIT_PERSION_ACTIVITY = 502;
    private final int ENTER_PERSION_ACTIVITY = 503;
    private final int WEB_HEAD_REQ_BACK = 504;
    private final int WEB_BUSINESSLICENSE_REQ_BACK = 505;

    /**
     * Directory under external storage where ID card camera shots are written; it is created on
     * demand before the camera starts.
     */
    public static String idCardDir = "/banbanwang";

    /**
     * Id of the page element that asked for a photo. It is echoed back as the first argument of
     * every photoBack JavaScript callback so the page knows which item the result belongs to.
     */
    private String webItemId;
    private UploadPic uploadPic;

    /**
     * Set by the take-photo bridge calls and read again after the upload, where it chooses both
     * the upload URL and the response parser.
     */
    private int takePhotoMode = 0;            // 0:身份证正面 1：营业执照 2，头像
    private int maxPhoto = 1;               //允许最大照片数
    private int currentPhotoCount = 0;      //当前照片数

    private Dialog progressDialog;

    private CareamIdCardReceiver recevier;

    /**
     * Supplied by the hosting screen and may be null. Login and index-out events are forwarded to
     * it, and a non-null value also makes ENTER_PERSION_ACTIVITY finish the current activity.
     */
    private Handler backHandler;

    public WebBaseWork(Activity mActivity,Handler backHandler) {
        this.mActivity = mActivity;
        this.backHandler = backHandler;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this object. JavascriptInterface methods run on a WebView background thread and
     * post here, so UI and WebView work happen on that Looper thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // UploadPic shows itself from its constructor, so this single assignment both
                    // displays the popup and keeps a reference that the click branches use to
                    // dismiss it.
                    uploadPic = new UploadPic(mActivity, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_pw_uploadPic_cancel:
                                    uploadPic.dismiss();
                                    break;
                                case R.id.tv_pw_uploadPic_camera:
                                    // Mode 0 uses CameraActivity with a fixed output path instead
                                    // of GalleryFinal, so its result is not handled here.
                                    // CareamIdCardReceiver compresses whatever path arrives in the
                                    // "outputFilePath" extra, the same key that is passed to
                                    // CameraActivity below.
                                    if(takePhotoMode == 0){
                                        File idCardDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + idCardDir);
                                        if(!idCardDirFile.exists()){
                                            idCardDirFile.mkdir();
                                        }
                                        //身份证正面
                                        String idCardStoreAddress = Environment.getExternalStorageDirectory().getAbsolutePath() + idCardDir+"/"+System.currentTimeMillis()+".jpg";
                                        Intent idCardIntent = new Intent(mActivity, CameraActivity.class);
                                        idCardIntent.putExtra("outputFilePath",idCardStoreAddress);
                                        idCardIntent.putExtra("contentType","IDCardFront");
                                        mActivity.startActivityForResult(idCardIntent,100);
                                        uploadPic.dismiss();
                                    } else {
                                        GalleryFinal.openCamera(0, new GalleryFinal.OnHanlderResultCallback() {
                                            @Override
                                            public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                                                // Only the first returned photo is used.
                                                String picUrl = list.get(0).getPhotoPath();
                                                imageCompress(picUrl);
                                                uploadPic.dismiss();
                                            }

                                            @Override
                                            public void onHanlderFailure(int i, String s) {
                                                uploadPic.dismiss();
                                            }
                                        });
                                    }

                                    break;
                                case R.id.tv_pw_uploadPic_picture:
                                    GalleryFinal.openGalleryMuti(1, 1, new GalleryFinal.OnHanlderResultCallback() {
                                        @Override
                                        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                                            // Every selected photo is compressed and uploaded in
                                            // turn, and each upload reports back through mHandler
                                            // separately.
                                            for (int j = 0; j < list.size(); j++) {
                                                String picUrl = list.get(j).getPhotoPath();
                                                imageCompress(picUrl);
                                            }
                                            uploadPic.dismiss();
                                        }

                                        @Override
                                        public void onHanlderFailure(int i, String s) {
                                            uploadPic.dismiss();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    break;
                case 300:
                    // arg1 is 0 when the sender did not set a status, so the page then receives
                    // the state "0". A null obj becomes the text "null" through string
                    // concatenation.
                    String httpErrorMsg = msg.obj + "";
                    String httpErrorState = msg.arg1+"";
                    commWebView.loadUrl("javascript:photoBackErrorMsg('" + escapeJs(webItemId) + "','" + escapeJs(httpErrorState) + "','" + escapeJs(httpErrorMsg) + "')");
                    break;
                case 400:
                    if(msg.obj != null){
                        String ocrMsg = msg.obj.toString();
                        // The limit -1 keeps trailing empty fields, so "a:,b:,c:," yields four
                        // fields with the last one empty. The order is address, ID number, name,
                        // card path, as joined in idCardParase.
                        String[] ocrs = ocrMsg.split(":,", -1);
                        commWebView.loadUrl("javascript:photoBackMsg('" + escapeJs(webItemId) + "','" + escapeJs(ocrs[0]) + "','" + escapeJs(ocrs[1]) + "','" + escapeJs(ocrs[2]) + "','" + escapeJs(ocrs[3]) + "')");
                    }
                    break;
                case LOGIN_USER_MSG_SET:
                    //获取本地已经保存的用户名
                    SharedPreferences read = mActivity.getSharedPreferences("userMsg", Context.MODE_PRIVATE);
                    String userName = read.getString("userName", "");
                    String passWord = read.getString("passWord", "");
                    // userType is "1" only when a user name is saved and MyApplication.first_enter
                    // is still true. The first call clears the flag, so with a saved name the
                    // first login page gets "1" and every later one gets "0".
                    String userType = "1";
                    if(userName.equals("")){
                        userType = "0";
                    }
                    if(!MyApplication.first_enter){
                        userType = "0";
                    } else {
                        MyApplication.first_enter = false;
                    }
                    commWebView.loadUrl("javascript:getSaveUser('" + escapeJs(userName) + "','" + escapeJs(passWord) + "','" + userType + "')");
                    break;
                case LOGOUT_USER:
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // SINGLE_TOP reuses LoginActivity if it is already on top instead of stacking
                    // a second copy, and this activity is then finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                    break;
                case EXIT_PERSION_ACTIVITY:
                    mActivity.finish();
                    break;
                case ENTER_PERSION_ACTIVITY:
                    // Only a screen that supplied a backHandler closes itself before the
                    // personal-info screen opens.
                    if(WebBaseWork.this.backHandler != null){
                        mActivity.finish();
                    }
                    Intent personIntent = new Intent(mActivity,PersionMsgActivity.class);
                    personIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(personIntent);
                    break;
                case WEB_HEAD_REQ_BACK:
                    if(msg.obj != null){
                        String headUrl = msg.obj.toString();
                        commWebView.loadUrl("javascript:photoBackHead('" + escapeJs(webItemId) + "','" + escapeJs(headUrl) + "')");
                    }
                    break;
                case WEB_BUSINESSLICENSE_REQ_BACK:
                    if(msg.obj != null){
                        String businessLicenseUrl = msg.obj.toString();
                        commWebView.loadUrl("javascript:photoBackBusinesslicense('" + escapeJs(webItemId) + "','" + escapeJs(businessLicenseUrl) + "')");
                    }
                    break;
            }
        }
    };

    /**
     * Receives the ID card broadcast and feeds the saved image into the same compress-and-upload
     * path that the gallery and GalleryFinal camera use.
     */
    public class CareamIdCardReceiver extends  BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BaseFragment.ID_CARD_BROAD)){
                String path = intent.getStringExtra("outputFilePath");
                imageCompress(path);
            }
        }
    }
    /**
     * Registers against mActivity. Call unRegisterIdCardReciver from the matching lifecycle step,
     * because the receiver holds a reference to this object.
     */
    public void registerIdCardReciver(){
        recevier = new CareamIdCardReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BaseFragment.ID_CARD_BROAD);
        mActivity.registerReceiver(recevier,intentFilter);
    }
    /**
     * The null check makes repeated calls harmless, and clearing the field lets a later register
     * start fresh.
     */
    public void unRegisterIdCardReciver(){
        if(recevier != null){
            mActivity.unregisterReceiver(recevier);
        }
        recevier = null;
    }

    /**
     * Carries the credentials passed to loginSuccess to backHandler inside a message with what ==
     * 0.
     */
    public static class LoginBackMsg {
        public String userName;
        public String passWord;
    }

    /**
     * 添加原生方法的对象，和js交互
     */
    public class JsInteration {
        @JavascriptInterface
        public void loginSuccess(String id, String username, String password, String sessionid) {
            if(backHandler != null){
                Message msg = Message.obtain();
                msg.what = 0;
                LoginBackMsg loginBackMsg = new LoginBackMsg();
                loginBackMsg.userName = username;
                loginBackMsg.passWord = password;
                msg.obj = loginBackMsg;
                backHandler.sendMessage(msg);
            }
        }

        /**保存当前用户类型
         * @param mUserType
         */
        @JavascriptInterface
        public void userType(String mUserType){
            // Stored in a static field, so the value is shared by every MainFragment and outlives
            // this object.
            MainFragment.userType = mUserType;
        }

        @JavascriptInterface
        public void loginOut(String code, String tokenCode) {
            //通知登陆界面重新登陆
            mHandler.sendEmptyMessage(LOGOUT_USER);
        }

        @JavascriptInterface
        public void exitPersionMsg() {
            mHandler.sendEmptyMessage(EXIT_PERSION_ACTIVITY);
        }

        @JavascriptInterface
        public void enterPersionMsg(String mPhone) {
            // Placed in a static field before the message is sent, so PersionMsgActivity can read
            // it after it starts.
            PersionMsgActivity.phone = mPhone;
            mHandler.sendEmptyMessage(ENTER_PERSION_ACTIVITY);
        }

        @JavascriptInterface
        public void takePhoto(String mWebItemId) {
            // Unlike the head and business-license calls, this one leaves maxPhoto and
            // currentPhotoCount as they were.
            takePhotoMode = 0;
            webItemId = mWebItemId;

            mHandler.sendEmptyMessage(100);
        }

        @JavascriptInterface
        public void takePhotoHead(String mWebItemId){
            takePhotoMode = 2;
            maxPhoto = 1;
            currentPhotoCount = 0;
            webItemId = mWebItemId;
            mHandler.sendEmptyMessage(100);
        }

        @JavascriptInterface
        public void takePhotoBusinesslicense(String mWebItemId){
            takePhotoMode = 1;
            maxPhoto = 1;
            currentPhotoCount = 0;
            webItemId = mWebItemId;
            mHandler.sendEmptyMessage(100);
        }

        @JavascriptInterface
        public void indexOut() {
            if(backHandler != null){
                backHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Relies on init having set commWebView and url. Clearing history first means back navigation
     * cannot return to pages from before the reload.
     */
    protected void reload() {
        commWebView.clearHistory();
        commWebView.loadUrl(url);
    }

    public void cleanWebCache() {
        commWebView.clearCache(true);
        commWebView.clearHistory();

    }

    public String url = "";

    /**
     * Sets up and loads the WebView. The settings and the "app" bridge must be in place before
     * loadUrl, or the first page would run without them; the reload() straight after loadUrl asks
     * the WebView to load the page again.
     */
    protected void init(WebView webView, String url) {
        this.url = url;
        commWebView = webView;
        commWebView.getSettings().setJavaScriptEnabled(true);
        commWebView.getSettings().setDomStorageEnabled(true);
        commWebView.getSettings().setDatabaseEnabled(true);

        // The WebDatabase files are kept in the app's cache directory.
        commWebView.getSettings().setDatabasePath(mActivity.getApplicationContext().getCacheDir().getAbsolutePath());


        commWebView.setWebViewClient(new JWebViewClient());
        commWebView.addJavascriptInterface(new JsInteration(), "app");
        commWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        commWebView.loadUrl(url);
        commWebView.reload();
    }

    public class JWebViewClient extends WebViewClient {
        public JWebViewClient(){
            super();
        }

        private Context mContext;
        public JWebViewClient (Context c){
            super();
            mContext = c;
        }
        private ImageView mImageView;

        public void setImageView(ImageView iv)
        {
            mImageView=iv;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            view.getSettings().setDefaultTextEncodingName("UTF-8");
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed page is replaced with a static centered HTML notice. The empty base URL
            // means that notice has no origin for relative links.
            view.loadDataWithBaseURL("", "<div style='padding-top:200px;text-align:center;color:#666;'>未打开无线网络</div>", "text/html", "UTF-8", "");
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Links under Baseutil.baseIp followed by "/" stay in this WebView. Any other URL is
            // handed to an external ACTION_VIEW activity and blocked here by returning true.
            if(url.startsWith(Baseutil.baseIp + "/")){
                return false;
            }
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a finished page under Baseutil.baseUrl whose URL contains "login.html" triggers
            // LOGIN_USER_MSG_SET, which pushes the saved credentials into the page's getSaveUser.
            if(url.startsWith(Baseutil.baseUrl) && url.indexOf("login.html") >-1){
                mHandler.sendEmptyMessage(LOGIN_USER_MSG_SET);
            }
        }
    }

    //压缩图片
    private void imageCompress(final String filePath){
        // The wait dialog opened here is closed only by the upload callbacks in upLoadPic, not by
        // the compression callbacks.
        showWaitDialog("上传中");
        File file = new File(filePath);
        CompressTools.getInstance(mActivity).compressToFile(file, new CompressTools.OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String message) {
                // If compression fails, the original file is uploaded instead, so the page still
                // gets a result.
                upLoadPic(filePath);
            }

            @Override
            public void onSuccess(File resultFile) {
                upLoadPic(resultFile.getAbsolutePath());
            }
        });
    }

    /**
     * 显示
     */
    private void showWaitDialog(String message) {
        // A new dialog is built on each call and replaces the previous one in this field;
        // closeWaitDialog dismisses only the one stored last.
        progressDialog = new Dialog(mActivity,R.style.progress_dialog);
        progressDialog.setContentView(R.layout.wait_dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(message);
        progressDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void closeWaitDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void upLoadPic(String pathName){
        String uploadUrl = "";
        // Mode 0 posts to the ID card URL, mode 1 to the business-license URL, and any other
        // value, including the head mode 2, to the head URL.
        if(takePhotoMode == 0){
            uploadUrl = Baseutil.uploadPhoto;
        } else if(takePhotoMode == 1){
            uploadUrl = Baseutil.uploadPhotoBusinesslicense;
        } else {
            uploadUrl = Baseutil.uploadPhotoHead;
        }

        OkHttpUtils.post()
                .addFile("file","file."+new File(pathName).getName().substring(new File(pathName).getName().lastIndexOf(".")+1),new File(pathName))
                .url(uploadUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        String eMsg = e.getMessage();
                        Message msg = Message.obtain();
                        msg.what = 300;
                        // The error text is first read as JSON with status and message. A null
                        // message throws inside the try and lands in the catch, which sends the
                        // raw exception text with arg1 left at 0.
                        try{
                            if(!eMsg.equals("")){
                                JsonParser parser = new JsonParser();
                                JsonObject object = (JsonObject)parser.parse(eMsg);
                                int status = object.get("status").getAsInt();
                                String message = object.get("message").getAsString();
                                msg.obj = message;
                                msg.arg1 = status;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.obj = "接口返回错误";
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception error){
                            msg.obj = e.getMessage();
                            mHandler.sendMessage(msg);
                        }
                        closeWaitDialog();
                    }

                    @Override
                    public void onResponse(String s) {
                        // The parser is chosen from takePhotoMode at the moment the response
                        // arrives, not at the moment the upload started.
                        if(takePhotoMode == 0){
                            idCardParase(s);
                        } else if(takePhotoMode == 1){
                                businesslicenseParase(s);
                        } else {
                            headPicParase(s);
                        }
                        closeWaitDialog();
                    }
                });
    }

    /**
     * 头像反回处理
     * @param response
     */
    private void headPicParase(String response){
        try{
            if(response != null) {
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                // data is treated as missing when it is absent, JSON null or not an object, which
                // sends the error path even when status is 200.
                JsonObject data = object.get("data") instanceof JsonObject ? object.get("data").getAsJsonObject() : null;
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                // Success needs both status 200 and a data object; otherwise the server's message
                // and status are sent as error code 300 for photoBackErrorMsg.
                if (status == 200 && data != null) {
                    String headPath = data.get("portraitPath").getAsString();
                    Message msg = Message.obtain();
                    msg.what = WEB_HEAD_REQ_BACK;
                    msg.obj = headPath;
                    mHandler.sendMessage(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 300;
                    msg.obj = message;
                    msg.arg1 = status;
                    mHandler.sendMessage(msg);
                }
            }
            else {
                Message msg = Message.obtain();
                msg.what = 300;
                msg.obj = "接口未返回";
                mHandler.sendMessage(msg);
            }
        } catch (Exception e){
            Message msg = Message.obtain();
            msg.what = 300;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 处理营业执照返回值
     * @param response
     */
    private void businesslicenseParase(String response){
        try{
            if(response != null) {
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                JsonObject data = object.get("data") instanceof JsonObject ? object.get("data").getAsJsonObject() : null;
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                if (status == 200 && data != null) {
                    // On success, the license image path is read from data.zjPath and sent to the
                    // page through photoBackBusinesslicense.
                    String businesslicensesPath = data.get("zjPath").getAsString();
                    Message msg = Message.obtain();
                    msg.what = WEB_BUSINESSLICENSE_REQ_BACK;
                    msg.obj = businesslicensesPath;
                    mHandler.sendMessage(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 300;
                    msg.obj = message;
                    msg.arg1 = status;
                    mHandler.sendMessage(msg);
                }
            }
            else {
                Message msg = Message.obtain();
                msg.what = 300;
                msg.obj = "接口未返回";
                mHandler.sendMessage(msg);
            }
        } catch (Exception e){
            Message msg = Message.obtain();
            msg.what = 300;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 身份证解析
     * @param response
     */
    private void idCardParase(String response){
        try{
            if(response != null) {
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                JsonObject data = object.get("data") instanceof JsonObject ? object.get("data").getAsJsonObject() : null;
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                if (status == 200 && data != null) {
                    String address = data.get("address").getAsString();
                    String idcard = data.get("idCard").getAsString();
                    String name = data.get("name").getAsString();
                    String cardPath = data.get("zjPath").getAsString();
                    Message msg = Message.obtain();
                    msg.what = 400;
                    // The four fields are joined with ":," so that code 400 in mHandler can split
                    // them apart again in the same order.
                    msg.obj = address+":,"+idcard+":,"+name+":,"+cardPath;
                    mHandler.sendMessage(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 300;
                    msg.obj = message;
                    msg.arg1 = status;
                    mHandler.sendMessage(msg);
                }
            }
            else {
                Message msg = Message.obtain();
                msg.what = 300;
                msg.obj = "接口未返回";
                mHandler.sendMessage(msg);
            }
        } catch (Exception e){
            Message msg = Message.obtain();
            msg.what = 300;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }
}
