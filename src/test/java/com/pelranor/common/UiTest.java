/*
 * Drives the UI bridges of AndroidApi and AndroidShare against the lobby activity that
 * LobbyTestBase starts, then checks what the Robolectric shadows record: shown dialogs, loaded
 * URLs, started intents, toasts and the strings in ShadowAndroidApi.calls. Much of the work is
 * posted to the main looper, so most calls are followed by idle() before anything is read back.
 * The helpers open and close the web page dialog, start a share, and run a file chooser whose
 * result comes back through the picked field. After each test, AndroidShare.iShareType goes back
 * to -1, so every test starts from the same share type.
 */
package com.pelranor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

import com.pelranor.lobby.LobbyTestBase;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Collections;

import org.cocos2dx.lib.ShadowAndroidApi;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UiTest extends LobbyTestBase {
    /**
     * Holds the last value given to the file chooser callback; pick() sets it to an empty array
     * first, so a later array or null shows that the callback ran.
     */
    private Uri[] picked;

    @After
    public void resetShare() {
        AndroidShare.iShareType = -1;
    }

    /**
     * Opens the fixed test URL with title T; the landscape flag "1" asks for landscape and "0"
     * does not. The newest dialog is cast to MyWebView, so the cast fails if the newest dialog is
     * of another type.
     */
    private MyWebView open(String landscape) {
        AndroidApi.OpenWebView("https://a.test/p", "T", landscape);
        idle();
        return (MyWebView) ShadowDialog.getLatestDialog();
    }

    private static void close(MyWebView dlg) {
        // A single back press closes the page, and idle() lets the close reach the recorded calls
        // and the orientation before any assert.
        dlg.onBackPressed();
        idle();
    }

    private Intent share(String type, String comment, String text) {
        AndroidShare.GameShare(type, "0", comment, text, "https://d.test", "", "", "", "", "");
        // Takes the next queued started intent, so each call uses up exactly one intent, and it
        // gets null if the share started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent pick(WebView web, boolean camera, String action) {
        // FileChooserParams is abstract, so an anonymous subclass describes a single image request
        // whose capture flag chooses between the camera and the album.
        FileChooserParams params = new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return camera; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        picked = new Uri[0];
        // The callback stores whatever array it is given into picked, including null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked = v, params);
        idle();
        // The chooser must start an activity for result; its intent is returned so the test can
        // answer it with receiveResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        return started;
    }

    // The message box shows title, message and button and ignores outside touches.
    @Test
    public void messageBoxShowsTitleMessageAndButton() {
        // Cancel is passed as the fourth argument, but only the positive button's text is checked.
        AndroidApi.ShowOSMsg("Title", "Message", "OK", "Cancel");
        idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals("Title", shadowOf(dlg).getTitle().toString());
        assertEquals("Message", shadowOf(dlg).getMessage().toString());
        assertEquals("OK", dlg.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dlg).isCancelableOnTouchOutside());
    }

    // The page opens full screen, returns a param and closes once on two backs.
    @Test
    public void webPageOpensReturnsParamAndClosesOnce() throws Exception {
        MyWebView dlg = open("0");
        WebView web = dlg.GetWebView();
        assertTrue(dlg.isShowing());
        // Width MATCH_PARENT is the full-screen check; the sized variant is covered in
        // webPageTurnsScreenAndTakesSize.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dlg.getWindow().getAttributes().width);
        assertEquals("https://a.test/p", shadowOf(web).getLastLoadedUrl());

        // The bridge object is registered under the JavaScript name AndroidApi. It is called
        // through reflection, and setAccessible lets the call go through whatever the class's
        // visibility is.
        Object js = shadowOf(web).getJavascriptInterface("AndroidApi");
        Method m = js.getClass().getMethod("ReturnParam", String.class);
        m.setAccessible(true);
        m.invoke(js, "p1");
        idle();
        // After the looper runs, ReturnParam("p1") reaches the game as
        // nativeCallBackWebViewReturnParam with p1 inside the parentheses.
        assertEquals("nativeCallBackWebViewReturnParam(p1)", lastCall());

        // This back press and the one inside close() make two, and the frequency check shows that
        // nativeWebViewClose() is recorded only once.
        dlg.onBackPressed();
        close(dlg);
        assertEquals(1, Collections.frequency(ShadowAndroidApi.calls, "nativeWebViewClose()"));
        assertFalse(dlg.isShowing());
    }

    // Landscape on request and portrait again on close; a given size is kept.
    @Test
    public void webPageTurnsScreenAndTakesSize() {
        MyWebView dlg = open("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        // The +land qualifier puts the runtime into a landscape configuration, so the close starts
        // from landscape and has to turn back to PORTRAIT.
        RuntimeEnvironment.setQualifiers("+land");
        close(dlg);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Width and height arrive as the strings "300" and "200" and come back as pixel sizes in
        // the window's layout params.
        AndroidApi.OpenWebViewWithSize("https://a.test/s", "T", "300", "200");
        idle();
        dlg = (MyWebView) ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);
        close(dlg);
    }

    // CallBackJSFunc escapes the name, and only runs while open for an id > 0.
    @Test
    public void callBackJsOnlyWhileOpenAndEscaped() {
        MyWebView dlg = open("0");
        WebView web = dlg.GetWebView();
        // With id 0 the last loaded URL stays the page URL, so nothing is sent for an id that is
        // not above 0.
        AndroidApi.CallBackJSFunc("f", 0, 1, 2, 1, "n");
        assertEquals("https://a.test/p", shadowOf(web).getLastLoadedUrl());
        // The Java literal holds a, backslash, b, quote, c, newline, d, carriage return, e. In the
        // URL the backslash is doubled, the quote becomes \' and the line breaks become the
        // two-character \n and \r, after the four numbers and the id.
        AndroidApi.CallBackJSFunc("f", 7, 1, 20, 1, "a\\b'c\nd\re");
        assertEquals("javascript:f(7,1,20,1,'a\\\\b\\'c\\nd\\re');", shadowOf(web).getLastLoadedUrl());
        close(dlg);
        // After the close, the call with g is dropped, so the last URL still ends with the f call.
        AndroidApi.CallBackJSFunc("g", 7, 1, 20, 1, "n");
        assertEquals("javascript:f(7,1,20,1,'a\\\\b\\'c\\nd\\re');", shadowOf(web).getLastLoadedUrl());
    }

    // A file input picks from the album or the camera and gets the result or null.
    @Test
    public void fileInputGetsPickedImageOrNull() throws Exception {
        MyWebView dlg = open("0");
        WebView web = dlg.GetWebView();
        // Without capture the chooser starts ACTION_PICK, and an OK result with data delivers that
        // single URI.
        Intent album = pick(web, false, Intent.ACTION_PICK);
        Uri img = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(img));
        assertArrayEquals(new Uri[] {img}, picked);

        Intent camera = pick(web, true, MediaStore.ACTION_IMAGE_CAPTURE);
        // A cancelled camera result delivers null rather than an empty array.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(picked);

        // The camera app gets a content URI with a write grant, and writes tmp.jpg through it.
        camera = pick(web, true, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera intent carries a content URI in EXTRA_OUTPUT and a write grant, and it
        // reaches the file only through that URI.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The test writes through the resolver as the camera app would; the three bytes then
        // appear in tmp.jpg under GetSDResPath, which shows that the URI maps to that file.
        try (OutputStream os = activity.getContentResolver().openOutputStream(out)) {
            os.write(new byte[] {1, 2, 3});
        }
        File tmp = new File(AndroidApi.GetSDResPath() + "tmp.jpg");
        assertEquals(3, tmp.length());
        // The OK camera result has no data intent, yet the delivered URI is the file URI of
        // tmp.jpg, not the content URI handed to the camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {Uri.fromFile(tmp)}, picked);
        close(dlg);
    }

    // The own store page goes to the Play Store, other links to the browser or plain VIEW.
    @Test
    public void openBrowserPicksStoreBrowserOrFallback() {
        // The store URL of the app's own package is sent with the package com.android.vending and
        // the URL as data.
        String store = "https://play.google.com/store/apps/details?id=com.pelranor.lobby";
        AndroidApi.OpenBrowser(store);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(store), i.getData());
        assertEquals("com.android.vending", i.getPackage());

        // Without activity checking, another link goes to the explicit component
        // com.android.browser/.BrowserActivity.
        AndroidApi.OpenBrowser("https://x.test");
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), i.getComponent());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.test"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "b";
        ri.activityInfo.name = "b.B";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, ri);
        // With checkActivities(true), Robolectric refuses intents that resolve to nothing, and
        // only the plain VIEW intent has a ResolveInfo, so the call ends with an implicit VIEW
        // intent that has no component.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AndroidApi.OpenBrowser("https://x.test");
        i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("https://x.test"), i.getData());
        assertNull(i.getComponent());
    }

    // GameExit finishes the activity.
    @Test
    public void gameExitFinishes() {
        AndroidApi.GameExit("");
        // idle() lets any posted work run before the finishing check.
        idle();
        assertTrue(activity.isFinishing());
    }

    // Text share, and WhatsApp / Messenger open link, text only and text share.
    @Test
    public void shareIntentsForTextWhatsAppAndMessenger() {
        Intent i = share("6", "c", "hi");
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("hi\nhttps://d.test", i.getStringExtra(Intent.EXTRA_TEXT));

        String[] pkgs = {"com.whatsapp", "com.facebook.orca"};
        String[] html = {"https://d.test\nhi", "hi\nhttps://d.test"};
        // For k 0 the type is 9 with package com.whatsapp, and for k 1 it is 10 with
        // com.facebook.orca; each gets three shares.
        for (int k = 0; k < 2; k++) {
            String type = String.valueOf(9 + k);
            // Comment "0" with text "0" gives an ACTION_VIEW of the link alone.
            i = share(type, "0", "0");
            assertEquals(pkgs[k], i.getPackage());
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(Uri.parse("https://d.test"), i.getData());

            // With the comment html, the order of the text differs: for type 9 the link comes
            // first, for type 10 the text comes first, as the html array lists.
            i = share(type, "html", "hi");
            assertEquals(pkgs[k], i.getPackage());
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals(html[k], i.getStringExtra(Intent.EXTRA_TEXT));

            i = share(type, "c", "hi");
            assertEquals(pkgs[k], i.getPackage());
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals("text/plain", i.getType());
            assertEquals("hi\nhttps://d.test", i.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    // A missing WhatsApp or Messenger shows a toast asking to install it.
    @Test
    public void shareAsksToInstallMissingApp() {
        // checkActivities(true) leaves the package-targeted intents unresolved, and each share
        // then shows its own install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share("9", "html", "hi");
        idle();
        assertEquals("Please Install WhatsApp.", ShadowToast.getTextOfLatestToast());
        share("10", "html", "hi");
        idle();
        assertEquals("Please Install Facebook Messenger.", ShadowToast.getTextOfLatestToast());
    }
}
