/*
 * Checks the login, main and personal-info screens through their WebViews. It covers the URL each
 * screen loads and how the WebViewClient treats finished, foreign and failed pages. It also covers
 * what the app bridge does on login, logout, user type and personal-info calls, and how the main
 * screen's tabs, icons, receiver and back key behave. Checks read shadow state, such as the last
 * loaded URL, the started activity and the registered receivers.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7 and 13: the login, main and personal-info screens. */
public class ScreensTest extends AppCase {

    private static int idCardReceivers() {
        // Counts the receivers registered for the ID-card broadcast; the tests expect exactly one
        // at any time.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BaseFragment.ID_CARD_BROAD)).size();
    }

    private static String startedClass(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static int iconOf(Activity main, int id) {
        // Icons are compared by the resource id their shown drawable was created from.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String finishLoading(WebView web, String url) {
        // Calls onPageFinished by hand, since Robolectric's WebView loads nothing, then idles so
        // that any javascript: URL the client loads in response is recorded.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
        return loaded(web);
    }

    @Test
    public void startShowsLoginPageAndClosesOpenMainScreen() throws Exception {
        Activity login = launch();
        assertEquals(Baseutil.baseUrl + "login.html", loaded(web(login)));
        // On start the launcher screen must clear the WebView cache, register one ID-card receiver
        // and request permissions.
        assertTrue(shadowOf(web(login)).wasClearCacheCalled());
        assertEquals(1, idCardReceivers());
        assertNotNull(shadowOf(login).getLastRequestedPermission());

        // Launching again while a main screen is open must finish that main screen.
        Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
        launch();
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedUserIsOfferedWithTypeOneOnlyOnFirstEntry() throws Exception {
        WebView web = web(launch());
        String login = Baseutil.baseUrl + "login.html";
        // Without saved credentials the page gets an empty name and password with flag 0.
        assertEquals("javascript:getSaveUser('','','0')", finishLoading(web, login));

        RuntimeEnvironment.getApplication().getSharedPreferences("userMsg", Context.MODE_PRIVATE).edit()
                .putString("userName", "zhang").putString("passWord", "it's").commit();
        MyApplication.first_enter = true;
        // first_enter is set back to true, so the calls below each start from a first entry unless
        // a call has cleared it.
        assertEquals("a login page of another host gets nothing", "javascript:getSaveUser('','','0')", finishLoading(web, "http://other.example/login.html"));
        // With saved credentials on a first entry, the page gets them with flag 1, and the
        // apostrophe is escaped for the javascript string.
        assertEquals("javascript:getSaveUser('zhang','it\\'s','1')", finishLoading(web, login));
        // The repeated load shows that first_enter was cleared: the same credentials now come with
        // flag 0.
        assertEquals("javascript:getSaveUser('zhang','it\\'s','0')", finishLoading(web, login));
    }

    @Test
    public void portalPagesOpenInPlaceAndOtherHostsInTheBrowser() throws Exception {
        Activity login = launch();
        WebViewClient client = shadowOf(web(login)).getWebViewClient();
        // false keeps portal URLs inside the WebView; true for another host means the app handled
        // that URL by starting a VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web(login), Baseutil.baseUrl + "register.html"));
        assertTrue(client.shouldOverrideUrlLoading(web(login), "http://other.example/page.html"));
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
    }

    @Test
    public void loginSavesUserAndOpensMainScreenFromLoginAndPersonalInfo() {
        // Both screens expose the same bridge; the user name includes the class, so each pass
        // writes a value the previous pass could not have left.
        for (Class<? extends Activity> type : new Class[]{LoginActivity.class, PersionMsgActivity.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            app(web(screen)).loginSuccess("7", "zhang" + type.getSimpleName(), "secret", "session");
            idle();
            assertEquals("zhang" + type.getSimpleName(), screen.getSharedPreferences("userMsg", Context.MODE_PRIVATE).getString("userName", ""));
            assertEquals("secret", screen.getSharedPreferences("userMsg", Context.MODE_PRIVATE).getString("passWord", ""));
            assertEquals(MainFragment.class.getName(), startedClass(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void userTypeChoosesPagesAndTabLabels() throws Exception {
        // The user type is set through the login page's bridge and must be seen by a MainFragment
        // built afterwards.
        app(web(launch())).userType("1");
        Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
        assertEquals(Baseutil.baseUrl + "index.html", loaded(shownWeb(main)));
        assertEquals("预报", ((TextView) main.findViewById(R.id.tabText02)).getText().toString());
        assertEquals("人员查询", ((TextView) main.findViewById(R.id.tabText03)).getText().toString());
        // With user type 1 the first tab shows navicon001, while type 0 shows navicon001_p.
        assertEquals(R.mipmap.navicon001, iconOf(main, R.id.tabImage01));
    }

    @Test
    public void mainScreenSwitchesTabsMovesReceiverReloadsAndExitsOnSecondBack() {
        Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
        assertEquals(Baseutil.baseUrl + "newPersonalIndex.html", loaded(shownWeb(main)));
        assertEquals("就业", ((TextView) main.findViewById(R.id.tabText02)).getText().toString());
        assertEquals(R.mipmap.navicon001_p, iconOf(main, R.id.tabImage01));
        // The receiver count is checked after each tab switch: switching must move the single
        // receiver, not add another.
        assertEquals(1, idCardReceivers());

        main.findViewById(R.id.tab04).performClick();
        idle();
        WebView four = shownWeb(main);
        assertEquals(Baseutil.baseUrl + "message.html", loaded(four));
        assertEquals(R.mipmap.navicon004_p, iconOf(main, R.id.tabImage04));
        assertEquals(R.mipmap.navicon01_p, iconOf(main, R.id.tabImage01));
        assertEquals(main.getResources().getColor(R.color.tabTextFocus), ((TextView) main.findViewById(R.id.tabText04)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.tabTextNormal), ((TextView) main.findViewById(R.id.tabText01)).getCurrentTextColor());
        assertEquals(1, idCardReceivers());

        assertFalse(shadowOf(four).wasClearHistoryCalled());
        // A second click on the tab already shown clears that page's history instead of switching
        // tabs.
        main.findViewById(R.id.tab04).performClick();
        assertTrue(shadowOf(four).wasClearHistoryCalled());

        main.findViewById(R.id.tab01).performClick();
        idle();
        assertEquals(Baseutil.baseUrl + "newPersonalIndex.html", loaded(shownWeb(main)));
        assertEquals(1, idCardReceivers());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginOutOpensLoginScreen() {
        Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
        app(shownWeb(main)).loginOut("code", "token");
        idle();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void personalInfoOpensByUserTypeAndCloses() throws Exception {
        Activity login = launch();
        app(web(login)).enterPersionMsg("13800000000");
        idle();
        // Opening personal info from the login page finishes the login screen; opening it from the
        // main screen, below, must not finish that screen.
        assertTrue(login.isFinishing());
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(PersionMsgActivity.class, intent).setup().get();
        // The phone number goes in as a query parameter; user type 0 opens improve.html, and type
        // 1 opens sjqds.html.
        assertEquals(Baseutil.baseUrl + "improve.html?phone=13800000000", loaded(web(info)));
        app(web(info)).exitPersionMsg();
        idle();
        assertTrue(info.isFinishing());

        Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // Set after the main screen is built, so the page choice depends on userType at the time
        // of the bridge call.
        MainFragment.userType = "1";
        app(shownWeb(main)).enterPersionMsg("13900000000");
        idle();
        assertFalse(main.isFinishing());
        info = Robolectric.buildActivity(PersionMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Baseutil.baseUrl + "sjqds.html?phone=13900000000", loaded(web(info)));
        app(web(info)).indexOut();
        idle();
        assertTrue(info.isFinishing());

        info = Robolectric.buildActivity(PersionMsgActivity.class).setup().get();
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the personal-info screen opens LoginActivity rather than only closing the
        // screen.
        assertEquals(LoginActivity.class.getName(), startedClass(info));
        assertTrue(info.isFinishing());
    }

    @Test
    public void failedPageShowsOfflineNotice() throws Exception {
        WebView web = web(launch());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the screen must then load a local notice through
        // loadDataWithBaseURL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", Baseutil.baseUrl + "login.html");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("未打开无线网络"));
    }
}
