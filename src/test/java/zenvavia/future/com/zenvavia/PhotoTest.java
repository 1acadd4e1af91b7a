/*
 * Drives photo uploads end to end. A test calls a take-photo method on the page's app bridge,
 * clicks the camera or album entry of the popup, answers the camera or picker activity with a JPEG
 * written to disk, and waits for the app to call a javascript function on the page. The uploaded
 * file is then read from the PortalServer's folder to check that it was shrunk to 1000 px wide.
 * Two tests change the server's answer: an ID-card reply with empty fields, and an empty upload
 * that the server rejects.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import portal.PortalServer;

import zenvavia.future.com.zenvavia.camrea.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10: a photo from the bridge call, through camera or album, compression and upload, to the page's call. */
public class PhotoTest extends AppCase {

    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 2000 by 1500 image; assertUploadedJpeg expects its 2000 px width halved to 1000.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** Chooses an entry of the upload popup that the bridge call opened. */
    private static void choose(int entry) {
        // Idles first, so the popup has been shown even if the bridge call posted that work to the
        // main looper.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /** The activity of the GalleryFinal replacement that the choice started. */
    private static Activity photoActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is built directly into cn.finalteam.galleryfinal.PhotoActivity,
        // whatever component the intent names.
        return Robolectric.buildActivity(cn.finalteam.galleryfinal.PhotoActivity.class, intent).setup().get();
    }

    private static File cameraOutput(ShadowActivity.IntentForResult camera) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output file is read back from the capture intent's EXTRA_OUTPUT Uri, so the test
        // writes exactly where the app will look.
        return new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    /** Waits for the page's javascript call and gives the part of it that the pattern's group names. */
    private static String awaitCall(WebView web, String function, String pattern) throws Exception {
        // The page's callback arrives as a javascript: URL loaded into the WebView; waiting up to
        // 10 seconds covers the upload to the local server.
        assertTrue(waitFor(10, () -> loaded(web).startsWith("javascript:" + function)));
        // The pattern sits between the call's parentheses and must match the whole URL; for
        // example, 'head','(/files/[^']+)' against javascript:photoBackHead('head','/files/x.jpg')
        // gives /files/x.jpg.
        Matcher matcher = Pattern.compile("javascript:" + function + "\\(" + pattern + "\\)").matcher(loaded(web));
        assertTrue(loaded(web), matcher.matches());
        return matcher.group(1);
    }

    /** The stand-in holds the photo as uploaded: a JPEG, compressed to half its 2000 px width. */
    private static void assertUploadedJpeg(String path) throws Exception {
        // Only the file name of the path is used, because the server stores uploads directly in
        // its folder under that name.
        assertEquals(1000, ImageIO.read(new File(portal.folder(), new File(path).getName())).getWidth());
    }

    /** Takes an ID-card photo through CameraActivity and gives the page that asked for it. */
    private static WebView takeIdCard() throws Exception {
        Activity login = launch();
        app(web(login)).takePhoto("front");
        choose(R.id.tv_pw_uploadPic_camera);
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        File photo = cameraOutput(capture);
        // The camera must be told to write to exactly the path that CameraActivity received from
        // the app.
        assertEquals(intent.getStringExtra("outputFilePath"), photo.getPath());
        writeJpeg(photo);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        return web(login);
    }

    @Test
    public void idCardPhotoFromCameraActivityIsUploaded() throws Exception {
        // The server's card reply carries zjPath with a blank name, ID number and address, hence
        // the three empty arguments.
        assertUploadedJpeg(awaitCall(takeIdCard(), "photoBackMsg", "'front','','','','(/files/[^']+)'"));
    }

    @Test
    public void idCardAnswerWithEmptyCardPathReachesThePage() throws Exception {
        // A separate server on a free port takes the place of the card upload URL and answers an
        // address and ID number, with an empty name and an empty zjPath.
        HttpServer recognition = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recognition.createContext("/", ex -> PortalServer.answer(ex, 200,
                "{\"status\":200,\"message\":\"ok\",\"data\":{\"address\":\"a\",\"idCard\":\"1\",\"name\":\"\",\"zjPath\":\"\"}}"));
        recognition.start();
        String upload = Baseutil.uploadPhoto;
        Baseutil.uploadPhoto = "http://127.0.0.1:" + recognition.getAddress().getPort() + "/";
        try {
            // The empty zjPath must reach the page as an empty fifth argument, so the captured
            // group is "".
            assertEquals("", awaitCall(takeIdCard(), "photoBackMsg", "'front','a','1','','()'"));
        } finally {
            // uploadPhoto is static, so it is restored even when the assertion fails, which keeps
            // later tests on the PortalServer.
            Baseutil.uploadPhoto = upload;
            recognition.stop(0);
        }
    }

    @Test
    public void businessLicenceFromAlbumIsUploaded() throws Exception {
        Activity login = launch();
        app(web(login)).takePhotoBusinesslicense("licence");
        choose(R.id.tv_pw_uploadPic_picture);
        Activity picker = photoActivity();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(login.getCacheDir(), "gallery.jpg");
        writeJpeg(photo);
        // This Uri only has to match the one registered with the shadow content resolver, which
        // serves the JPEG's bytes for it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(login.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertUploadedJpeg(awaitCall(web(login), "photoBackBusinesslicense", "'licence','(/files/[^']+)'"));
    }

    /** Takes a portrait through the camera; the camera writes a JPEG, or leaves the file empty. */
    private static WebView takePortrait(boolean withImage) throws Exception {
        Activity login = launch();
        app(web(login)).takePhotoHead("head");
        choose(R.id.tv_pw_uploadPic_camera);
        Activity camera = photoActivity();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        File photo = cameraOutput(capture);
        if (withImage) {
            writeJpeg(photo);
        } else {
            // An empty file models a camera that returned OK without writing anything, so the
            // server's 400 reply should reach the page.
            Files.write(photo.toPath(), new byte[0]);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return web(login);
    }

    @Test
    public void portraitFromCameraIsUploaded() throws Exception {
        assertUploadedJpeg(awaitCall(takePortrait(true), "photoBackHead", "'head','(/files/[^']+)'"));
    }

    @Test
    public void emptyPhotoGivesThePortalsError() throws Exception {
        // The error callback carries the server's status code and message; the 400 comes from the
        // zero-length file part.
        assertEquals("400", awaitCall(takePortrait(false), "photoBackErrorMsg", "'head','(\\d+)','no file uploaded'"));
    }
}
