/*
 * Initialises GalleryFinal once when the process starts; first_enter is process-wide static state
 * that the tests reset before each run.
 */
package zenvavia.future.com.zenvavia;

import android.app.Application;

import cn.finalteam.galleryfinal.GalleryFinal;

public class MyApplication extends Application {

    /**
     * 首次进入登录页
     */
    public static boolean first_enter = true;

    @Override
    public void onCreate() {
        super.onCreate();
        GalleryFinal.init(this);
    }
}
