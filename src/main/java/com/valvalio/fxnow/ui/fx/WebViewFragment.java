/*
 * Builds a WebView page from arguments holding the URL, the JavaScript flag and an optional width
 * resource. Until the page finishes loading, a progress view is shown. Links are followed inside
 * the view, except that on the ratings opt-out page a non-network link is handed to the
 * measurement SDK, which then reloads its page. The WebView is destroyed along with the view.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.primetime.va.plugins.nielsen.AdobeNielsenAPI;
import com.valvalio.fxnow.R;

/**
 * Shows one web page (terms, privacy, help, EULA, opt-out) inside the settings screen, optionally
 * with JavaScript and at a fixed width.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_JAVASCRIPT = "javascript_enabled";
    private static final String ARG_WIDTH_RES = "width_res";

    private WebView mWebView;

    public static WebViewFragment newInstance(String url, boolean javaScriptEnabled) {
        // A width resource of 0 means the WebView keeps the width given in the layout.
        return newInstance(url, javaScriptEnabled, 0);
    }

    public static WebViewFragment newInstance(String url, boolean javaScriptEnabled, @DimenRes int widthRes) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_JAVASCRIPT, javaScriptEnabled);
        args.putInt(ARG_WIDTH_RES, widthRes);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        final View progress = view.findViewById(R.id.progress);
        mWebView = (WebView) view.findViewById(R.id.webview);

        Bundle args = getArguments();
        int widthRes = args.getInt(ARG_WIDTH_RES);
        // Android resource ids are non-zero, so 0 safely stands for "no width"; any other id
        // replaces the layout width with that dimension in pixels.
        if (widthRes != 0) {
            mWebView.getLayoutParams().width = getResources().getDimensionPixelSize(widthRes);
        }
        mWebView.getSettings().setJavaScriptEnabled(args.getBoolean(ARG_JAVASCRIPT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner on each finished page, including redirects and the reloaded
                // opt-out page.
                progress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The ratings opt-out page answers with a link of the measurement SDK's own: the SDK
                // records the choice, and its page is shown again with it.
                String optOutPage = AdobeNielsenAPI.optOutUrlString();
                // The link is intercepted only when the current page is the SDK's opt-out page and
                // the target is not http or https; every other link falls through to normal
                // loading.
                if (optOutPage != null && optOutPage.equals(view.getUrl()) && !URLUtil.isNetworkUrl(url)) {
                    // The link itself is passed to the SDK, which records the choice; the opt-out
                    // page is then loaded again so it shows the new state.
                    AdobeNielsenAPI.userOptOut(url);
                    view.loadUrl(AdobeNielsenAPI.optOutUrlString());
                    return true;
                }
                // Returning false lets the WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }
        });
        String url = args.getString(ARG_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            progress.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed and the field cleared before super, so no destroyed view
            // outlives the fragment's view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
