// Stand-in for the unserved Ixrolia payment SDK's web view (where the real one shows card checks); a plain WebView.
package com.ixrolia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class IxroliaWebView extends WebView {

    public IxroliaWebView(Context context) {
        super(context);
    }

    public IxroliaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
