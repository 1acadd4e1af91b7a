/*
 * Base for the tab fragments. A subclass calls initWeb once while building its view; initWeb binds
 * a WebBaseWork helper to the given WebView and URL and registers that helper's id-card receiver.
 * reload, registerReciver, unRegisterReciver and onDestroy all forward to that same helper, so
 * they rely on initWeb having run first.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

public class BaseFragment extends Fragment {

    public static String ID_CARD_BROAD = "android_id_card_broad";

    private Activity mActivity;
    private WebBaseWork baseWork;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    protected void initWeb(WebView webView, String url, Handler handle){
        mActivity = getActivity();
        baseWork = new WebBaseWork(mActivity,handle);
        baseWork.init(webView,url);
        baseWork.registerIdCardReciver();
    }

    protected void reload(){
        baseWork.reload();
    }

    protected void registerReciver(){
        baseWork.registerIdCardReciver();
    }

    protected void unRegisterReciver(){
        baseWork.unRegisterIdCardReciver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseWork.unRegisterIdCardReciver();
    }
}
