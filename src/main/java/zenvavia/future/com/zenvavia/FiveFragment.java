/*
 * Fifth tab: inflates the shared WebView layout and loads a profile page that depends on
 * MainFragment.userType and test mode.
 */
package zenvavia.future.com.zenvavia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FiveFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.common_fragment,null);
        // The checks run in the opposite order to FirstFragment, but the rule has the same shape.
        // Only userType "0" in test mode gets newMine.html; every other combination loads
        // mine.html.
        if(MainFragment.userType.equals("0")){
            if(Baseutil.isTestVersion) {
                initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "newMine.html", null);
            }else{
                initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "mine.html", null);
            }
        }else{
            initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "mine.html", null);
        }
        return thisView;
    }
}
