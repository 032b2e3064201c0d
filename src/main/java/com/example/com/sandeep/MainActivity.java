/*
 * Shows one WebView that opens a fixed storefront address, with a no-connection panel and a retry
 * control. onCreate binds the views and wires their listeners, then loadUrl installs the page and
 * progress callbacks and loads only when some network reports CONNECTED. The field newUrl is
 * shared state: each page start overwrites it, so a retry reloads the last page that began loading
 * rather than the start address. The back icon and the system back button both step back through
 * WebView history and close the activity once there is nothing left to go back to.
 */
package com.example.com.sandeep;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    private WebView webview;
    private ProgressBar progressBar;

    /**
     * Starting address; it is replaced on every page start, so later retries use the most recent
     * page.
     */
    private String newUrl = "https://storefront.example";

    private ImageView ivBack;

    private View noInternet;

    private ProgressBar pbMain;

    private TextView tvTryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before loadUrl, which uses webview, noInternet and pbMain and would fail on
        // unbound views.
        initViews();
        loadUrl();

    }

    private void loadUrl() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webview.setVisibility(View.VISIBLE);
                // Recording the url here is what lets the retry button resume the current page
                // instead of the first one.
                newUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loader is reshown on every progress tick and hidden only at exactly 100, so
                // a load that stops short leaves it visible.
                pbMain.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pbMain.setVisibility(View.GONE);
                }
            }

        });
        webview.getSettings().setJavaScriptEnabled(true);
        // When offline nothing is loaded; only the retry control in the panel checks again.
        if (isConnected(this)) {
            webview.loadUrl(newUrl);
            noInternet.setVisibility(View.GONE);

        } else {
            noInternet.setVisibility(View.VISIBLE);

        }
    }

    private boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Scans every known network, not just the active one, so a single CONNECTED entry
            // counts as online; for example, Wi-Fi down with mobile connected returns true. A null
            // manager or array falls through to false.
            NetworkInfo activeNetworkInfos[] = connectivityManager.getAllNetworkInfo();
            if (activeNetworkInfos != null) {
                for (int i = 0; i < activeNetworkInfos.length; i++) {

                    if (activeNetworkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        noInternet = findViewById(R.id.no_internet);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        pbMain = findViewById(R.id.pb_loader);
        tvTryAgain = findViewById(R.id.tv_try_again);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNavigations();

            }
        });

        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the connectivity check on each tap and keeps the panel up while still
                // offline.
                if (isConnected(MainActivity.this)) {
                    noInternet.setVisibility(View.GONE);
                    webview.loadUrl(newUrl);

                } else {
                    noInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        checkNavigations();
    }

    /**
     * When there is no history left, finish closes the activity instead of staying on the first
     * page.
     */
    private void checkNavigations() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }
}
