/*
 * First tab: inflates the shared WebView layout and loads a start page that depends on test mode
 * and MainFragment.userType.
 */
package zenvavia.future.com.zenvavia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FirstFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.common_fragment,null);
        // userType only matters in test mode. There, "0" loads newPersonalIndex.html and any other
        // value loads index.html. Outside test mode, index.html is always loaded.
        if(Baseutil.isTestVersion) {
            if(MainFragment.userType.equals("0")){
                initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "newPersonalIndex.html", null);
            }else{
                initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "index.html", null);
            }
        }else{
            initWeb(thisView.findViewById(R.id.commWebView), Baseutil.baseUrl + "index.html", null);
        }
        return thisView;
    }
}
