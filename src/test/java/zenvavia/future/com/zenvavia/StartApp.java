/*
 * Launches the manifest's launcher activity against the local PortalServer and prints the server
 * address and the first URL the screen loaded; it asserts nothing, so it passes whenever the
 * launch succeeds.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The app's start here: `mvn test -Dtest=StartApp` launches the launcher activity against the portal stand-in. */
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        WebView page = screen.findViewById(R.id.commWebView);
        System.out.println("portal stand-in: " + portal.address());
        System.out.println(screen.getClass().getSimpleName() + " shows " + shadowOf(page).getLastLoadedUrl());
    }
}
