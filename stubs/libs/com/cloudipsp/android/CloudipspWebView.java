// Stand-in for the unserved Cloudipsp payment SDK's web view (where the real one shows card checks); a plain WebView.
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CloudipspWebView extends WebView {

    public CloudipspWebView(Context context) {
        super(context);
    }

    public CloudipspWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
