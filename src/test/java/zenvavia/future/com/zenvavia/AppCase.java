/*
 * Base for the Robolectric tests. Before each test it makes sure one shared PortalServer runs on a
 * free local port, publishes its address in the baseIp system property, resets the app's static
 * state and registers a media-store provider. Helpers launch the launcher activity named in the
 * manifest, find a screen's WebView, read the URL it last loaded, fetch its app bridge object, and
 * run or poll the main looper.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the portal stand-in, as the page would play it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /** The newest version the stand-in answers: one above the manifest's versionCode. */
    static final int NEWEST_VERSION = 2;

    /**
     * Because this field is static, the server is created once and outlives each test, and uploads
     * from all tests collect in one temp folder.
     */
    static PortalServer portal;

    @Before
    public void startPortalAndResetState() throws Exception {
        if (portal == null) {
            portal = new PortalServer(0, Files.createTempDirectory("portal").toFile(), NEWEST_VERSION);
            // Set only once, together with the server, because passing port 0 lets the system
            // choose a free port.
            System.setProperty("baseIp", portal.address());
        }
        // These statics survive between tests in one JVM, so each test resets them to the same
        // starting values.
        MainFragment.userType = "0";
        MainFragment.mainActivity = null;
        MyApplication.first_enter = true;
        PersionMsgActivity.phone = "";
        // Registered under MediaStore's authority, so that calls the platform makes to the media
        // store reach DeviceMediaScanner.
        Robolectric.setupContentProvider(DeviceMediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media store, as far as the platform asks it: for an app targeting SDK 23, starting the
     * camera with a file Uri has the file scanned first. This device answers the file itself.
     */
    static class DeviceMediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Starts the launcher activity that the manifest names. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name, so the tests follow whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static WebView web(Activity screen) {
        return screen.findViewById(R.id.commWebView);
    }

    /** The page of the tab that the main screen shows. */
    static WebView shownWeb(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.fragment_ui);
        // The first visible child of the fragment container counts as the current tab; the result
        // is null when no child is visible.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i).findViewById(R.id.commWebView);
            }
        }
        return null;
    }

    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The `app` bridge, as the page calls it. */
    static WebBaseWork.JsInteration app(WebView web) {
        return (WebBaseWork.JsInteration) shadowOf(web).getJavascriptInterface("app");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, up to the given seconds. */
    static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Polls about every 20 ms, so seconds * 50 rounds give roughly the requested time (10
        // seconds allows 500 rounds); each round runs pending main-looper tasks so that posted
        // callbacks get delivered.
        for (int i = 0; i < seconds * 50 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Checked once more, so a condition that became true during the last sleep still counts.
        return condition.getAsBoolean();
    }
}
