/*
 * The fourth main-screen tab inflates the shared web layout and passes its WebView to initWeb with
 * the portal's message page.
 */
package zenvavia.future.com.zenvavia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FourFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params; the fragment machinery
        // attaches the returned view itself.
        View thisView = inflater.inflate(R.layout.common_fragment,null);
        initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "message.html", null);
        return thisView;
    }
}
