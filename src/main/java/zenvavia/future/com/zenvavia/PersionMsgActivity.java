/*
 * Profile-completion screen in a WebView. The page is improve.html or sjqds.html, chosen by
 * MainFragment.userType, with the static phone appended as a query parameter. WebBaseWork messages
 * drive it: what 0 saves the returned user name and password as LoginActivity does and opens
 * MainFragment, and what 1 just closes the screen. Back leads to LoginActivity rather than the
 * previous screen.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

public class PersionMsgActivity extends Activity {

    private WebBaseWork baseWork;

    /**
     * Must be set before this activity starts, because onCreate reads it once. onDestroy resets
     * it, so a later launch that doesn't set it again gets the reset value in the URL.
     */
    public static String phone = "";

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    WebBaseWork.LoginBackMsg backMsg = (WebBaseWork.LoginBackMsg) msg.obj;
                    SharedPreferences sp = PersionMsgActivity.this.getSharedPreferences("userMsg",Activity.MODE_PRIVATE);//私有数据
                    SharedPreferences.Editor editor=sp.edit();//获取编辑器
                    editor.putString("userName",backMsg.userName);
                    editor.putString("passWord",backMsg.passWord);
                    editor.commit();
                    // Unlike LoginActivity, no FLAG_ACTIVITY_SINGLE_TOP is added to this intent.
                    PersionMsgActivity.this.startActivity(new Intent(PersionMsgActivity.this,MainFragment.class));
                    PersionMsgActivity.this.finish();
                    break;
                case 1:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fragment);
        WebView webView = findViewById(R.id.commWebView);
        baseWork = new WebBaseWork(this,mHandler);
        if(MainFragment.userType.equals("0")){
            baseWork.init(webView,Baseutil.baseUrl + "improve.html?phone="+phone);
        }else{
            baseWork.init(webView,Baseutil.baseUrl + "sjqds.html?phone="+phone);
        }

        baseWork.registerIdCardReciver();
        CheckPermissionUtils.initPermission(this);
        UpdateManage manage = new UpdateManage(this);
        manage.checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseWork.unRegisterIdCardReciver();
        phone = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always starts a new LoginActivity and finishes this screen, and the key is
            // consumed.
            PersionMsgActivity.this.startActivity(new Intent(PersionMsgActivity.this,LoginActivity.class));
            PersionMsgActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
