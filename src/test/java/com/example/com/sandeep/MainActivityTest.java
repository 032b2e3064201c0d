/*
 * Robolectric tests that start MainActivity through its launcher intent, with the network switched
 * on or off by setting the status of every shadowed NetworkInfo. Each test fully sets up the
 * activity, then calls the WebViewClient and WebChromeClient callbacks directly. It checks view
 * visibility, the shadow WebView's last loaded URL and its goBack count. The network state is set
 * before launch, because the activity checks it during setup.
 */
package com.example.com.sandeep;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL the activity is expected to load first when it starts online.
     */
    private static final String START = "https://storefront.example";
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private WebView webView;

    private void launch(boolean connected) {
        setConnected(connected);
        // Resolving the launcher intent also checks that the manifest makes MainActivity the
        // launch entry.
        var intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    private void setConnected(boolean connected) {
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every network gets the same status, so the result holds whichever network the
            // activity asks about.
            shadowOf(info).setConnectionStatus(connected);
        }
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void connectedStartLoadsStorefrontWithJavaScript() {
        launch(true);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(GONE, visibility(R.id.no_internet));
    }

    @Test
    public void offlineStartShowsPanelAndLoadsNothing() {
        launch(false);
        assertEquals(VISIBLE, visibility(R.id.no_internet));
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tryAgainReloadsLastStartedPageOnlyWhenConnected() {
        launch(true);
        // Calling onPageStarted only records the page URL and loads nothing, so the last loaded
        // URL stays START until try-again reloads.
        webView.getWebViewClient().onPageStarted(webView, START + "/item", null);
        setConnected(false);
        activity.findViewById(R.id.tv_try_again).performClick();
        assertEquals(VISIBLE, visibility(R.id.no_internet));
        // While offline, try-again keeps the panel shown and loads nothing new.
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());

        setConnected(true);
        activity.findViewById(R.id.tv_try_again).performClick();
        assertEquals(GONE, visibility(R.id.no_internet));
        assertEquals(START + "/item", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void spinnerShowsWhileLoadingAndStartedPageShowsWebView() {
        launch(true);
        webView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(VISIBLE, visibility(R.id.pb_loader));
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(GONE, visibility(R.id.pb_loader));

        // The web view starts hidden and only becomes visible once a page has started.
        assertNotEquals(VISIBLE, webView.getVisibility());
        webView.getWebViewClient().onPageStarted(webView, START, null);
        assertEquals(VISIBLE, webView.getVisibility());
    }

    @Test
    public void backStepsThroughHistoryThenFinishes() {
        launch(true);
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        activity.findViewById(R.id.iv_back).performClick();
        // System back and the iv_back button each call goBack while history exists, which gives 2
        // calls.
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, back finishes the activity instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
