/*
 * Shows a provider sign-out page in a WebView and reports when that page redirects to the
 * AccessEnabler redirect URL. newInstance builds the WebView from the given context and stores the
 * sign-out listener. onCreateView configures the view and attaches the client, and loadUrl loads
 * whatever URL the caller passes. Cookie syncing runs between onResume and onPause. onDestroy
 * wipes the cache and all cookies before destroying the WebView.
 */
package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.valvalio.fxnow.accessenabler.AdobePassManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

public class ProviderSignoutFragment extends Fragment {


    /**
     * Created in newInstance, or lazily in onCreateView when the fragment was built through the
     * no-argument constructor.
     */
    private WebView mWebView = null;

    /**
     * Null when the no-argument constructor was used, which is why the client checks it before
     * calling.
     */
    private AdobePassManager.SignOutListener mCallback;

    public static ProviderSignoutFragment newInstance(Context context, AdobePassManager.SignOutListener callback) {
        ProviderSignoutFragment fragment = new ProviderSignoutFragment();
        fragment.mWebView = new WebView(context);
        fragment.mCallback = callback;
        return fragment;
    }

    public ProviderSignoutFragment() {
    }

    private final WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // If decoding fails, this stays empty, so a navigation URL would not match it and no
            // sign-out is reported.
            String logoutSuccessfulUrl = "";
            try {
                logoutSuccessfulUrl = URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL , Charset.defaultCharset().displayName());
            } catch (UnsupportedEncodingException e) {
                //use default we already set if this fails
            }

            boolean isLogoutSuccessful = logoutSuccessfulUrl.equals(urlNewString);
            if (isLogoutSuccessful && mCallback != null) {
                mCallback.onUserSignedOut();
            }

            // Returning true stops the WebView from loading the redirect page itself; any other
            // URL returns false and loads normally.
            return isLogoutSuccessful;
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view,url);
            // Relies on cookieSyncManager having been created in onCreateView.
            cookieSyncManager.sync();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error aborts the load instead of proceeding.
            handler.cancel();
        }
    };
    private CookieSyncManager cookieSyncManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Must run before onResume, onPause or onPageFinished use this field.
        cookieSyncManager = CookieSyncManager.createInstance(getActivity());
        if(mWebView == null) {
            mWebView = new WebView(getActivity());
        }
        WebSettings browserSettings = mWebView.getSettings();
        browserSettings.setJavaScriptEnabled(true);
        browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // Zero alpha makes the WebView background transparent.
        mWebView.setBackgroundColor(0x00000000);
        mWebView.setWebViewClient(mWebClient);

        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cookieSyncManager.startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        cookieSyncManager.stopSync();
    }

    @Override
    public void onDestroy() {
        mWebView.clearCache(true);
        // Removes every cookie in the app's CookieManager, not only those of the sign-out page.
        clearCookies();
        mWebView.destroy();

        super.onDestroy();
    }

    public void loadUrl(String url)
    {
        mWebView.loadUrl(url);
    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
