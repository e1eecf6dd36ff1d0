/*
 * Checks that the web screen loads the url from its intent, that bridge messages reach the app's
 * handlers, how the rider's ticket is added to urls, and that back closes an empty screen.
 * pageCalls is the shared entry point, and WebBridgeScreensTest reuses it. It looks up the object
 * the web view registered as the WVJBInterface JavaScript interface and calls its notice method by
 * reflection with a JSON message, as page script would. It then idles the main looper so that
 * handlers posted there run before the caller asserts.
 */
package com.mibelix.ibike.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.gzsll.jsbridge.WVJBWebView;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.MessageCentreTest;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link opened in the app's web page: the page loads, and its bridge calls reach the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLinkTest {

    private static final String PAGE = "https://m.example.com/help.html";

    @Test
    public void linkLoadsItsPageAndTheBridgeHandlersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", PAGE).putExtra("title", "帮助");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WVJBWebView web = activity.findViewById(R.id.webView);
        // The shadow records the url handed to the web view, which proves that the intent's url
        // extra was loaded as given.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // The page opens another page in a new web screen.
        pageCalls(web, "{\"handlerName\":\"goToLinkView\",\"data\":{\"href\":\"https://m.example.com/next.html\","
                + "\"type\":\"inner\",\"target\":\"blank\"}}");
        // An inner link with target blank starts a new WebViewActivity, with the link's href as
        // its url extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/next.html", next.getStringExtra("url"));

        // The page asks where the rider is: the answer goes back to its callback.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // callbackId js_1 names the page callback that the answer must be addressed to.
        pageCalls(web, "{\"handlerName\":\"getLocation\",\"data\":{\"type\":\"gcj02\"},\"callbackId\":\"js_1\"}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(20.25);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered on the shadow location manager;
        // idling then runs whatever they post to the main thread.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer goes back to the page as evaluated JavaScript. If the callback id, the ok
        // status or the latitude 10.5 is missing, the assertion message prints the whole script.
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("js_1") && answer.contains("getLocation:ok") && answer.contains("10.5"));
    }

    @Test
    public void aPageOnTheSitesHostGetsTheRidersTicketOnlyOverHttps() {
        // The signed-in session's first value, tok-1, is the ticket expected in the https url
        // below.
        MessageCentreTest.signIn(new String[]{"tok-1", "7"});
        // a scanned code on the site's host opens so (ScanCodeActivity)
        assertEquals("https://www.blackbirdsport.example/p/event/12?ticket=tok-1&sm=0", loaded("https://www.blackbirdsport.example/p/event/12"));
        assertEquals("http://www.blackbirdsport.example/p/event/12", loaded("http://www.blackbirdsport.example/p/event/12"));
    }

    /**
     * Builds a fresh screen for each url and returns what its web view actually loaded.
     */
    private static String loaded(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WVJBWebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void backBeforeAnyPageLoadedClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent has no url extra, so no page has loaded when back is pressed.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * message must be the bridge's JSON envelope: handlerName, data and an optional callbackId. If
     * no interface named WVJBInterface was added, bridge is null and getClass throws.
     */
    public static void pageCalls(WVJBWebView web, String message) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WVJBInterface");
        Method notice = bridge.getClass().getMethod("notice", String.class);
        // Allows the invoke even when the class that declares notice is not public, which
        // getMethod alone does not allow.
        notice.setAccessible(true);
        notice.invoke(bridge, message);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
