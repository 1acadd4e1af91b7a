/*
 * Login screen hosted in a WebView. It loads login.html through WebBaseWork with the web cache
 * cleared, and closes any main screen still running. When WebBaseWork posts message 0 carrying a
 * LoginBackMsg, the handler saves the user name and password in the private userMsg preferences,
 * opens MainFragment and finishes itself.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

public class LoginActivity extends Activity {

    private WebBaseWork baseWork;

    /**
     * Created with the activity, so messages are handled on the main thread. Only what == 0 is
     * handled; other codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    WebBaseWork.LoginBackMsg backMsg = (WebBaseWork.LoginBackMsg) msg.obj;
                    SharedPreferences sp = LoginActivity.this.getSharedPreferences("userMsg",Activity.MODE_PRIVATE);//私有数据
                    SharedPreferences.Editor editor=sp.edit();//获取编辑器
                    editor.putString("userName",backMsg.userName);
                    editor.putString("passWord",backMsg.passWord);
                    // commit() writes synchronously, so the values are stored before MainFragment
                    // starts.
                    editor.commit();
                    Intent intent = new Intent(LoginActivity.this,MainFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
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
        baseWork.init(webView,Baseutil.baseUrl + "login.html");
        baseWork.cleanWebCache();
        baseWork.registerIdCardReciver();
        CheckPermissionUtils.initPermission(this);
        UpdateManage manage = new UpdateManage(this);
        manage.checkUpdate();


        // Finishes a main screen left from an earlier session, so it is not left behind this login
        // screen.
        if(MainFragment.mainActivity != null){
            MainFragment.mainActivity.finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseWork.unRegisterIdCardReciver();
    }
}
