/*
 * Shows a screen with a header title and a web view that loads the page whose address comes in the
 * launching intent, with JavaScript enabled. The back image closes the screen. A nested
 * WebViewClient keeps every followed link inside the same view. It shares the firstPageLoading
 * flag with the activity: links followed before the first page finishes show the progress bar, and
 * later links do not. When a page finishes, cookies are synced and the bar is hidden.
 */
package landatra.quicktruck_driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;

public class ActWebview extends BaseActivity {
    WebView web_Screen;
    String URL = "";
    String Title = "";
    /**
     * Stays true until the first onPageFinished; while it is true, followed links make the
     * progress bar visible.
     */
    boolean firstPageLoading = true;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Title is read only when the URL key is present; a bundle without "URL" leaves both
            // fields as empty strings.
            if (bundle.containsKey("URL")) {
                URL = bundle.getString("URL");
                Title = bundle.getString("Title");
            }
        }

        TextView txt_Title = findViewById(R.id.txtAppHeader);
        txt_Title.setText(Title);

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> {
            finish();
        });

        progressBar = findViewById(R.id.progressBar1);

        web_Screen = findViewById(R.id.web_Screen);
        web_Screen.setWebViewClient(new myWebClient());
        web_Screen.getSettings().setJavaScriptEnabled(true);
        web_Screen.loadUrl(URL);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (firstPageLoading) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Loading the link here and returning true keeps navigation inside this view, so the
            // link is not passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Syncs the web view's cookies to persistent storage after each finished page.
            CookieSyncManager.getInstance().sync();
            // From here on, links followed in shouldOverrideUrlLoading no longer show the progress
            // bar.
            firstPageLoading = false;

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
