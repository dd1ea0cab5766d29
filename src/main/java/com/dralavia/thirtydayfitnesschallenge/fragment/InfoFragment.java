/*
 * Shows a localized instruction page from the app's assets in a WebView that is built in code and
 * added to a layout container. initViews creates the WebView and finds the progress bar. initData
 * picks the asset URL for the current language and loads it, and the progress bar is hidden once
 * the page finishes. If no page exists for that language, the English page is used; if the WebView
 * was not created, nothing is loaded.
 */
package com.dralavia.thirtydayfitnesschallenge.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dralavia.thirtydayfitnesschallenge.base.BaseFragment;
import com.dralavia.thirtydayfitnesschallengepro.R;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.LanguageUtil;
import com.cylalor.thirtydaylib.utils.PrefUtil;

import java.io.IOException;
import java.io.InputStream;

public class InfoFragment extends BaseFragment {

    private final String baseUrl = "file:///android_asset/html/";
    private LinearLayout layout;
    private WebView webView;
    private ProgressBar progressBar;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_instruction_tab;
    }

    @Override
    public void initViews() {
        // Any failure leaves webView null, and loadUrl then does nothing.
        try {
            layout = findView(R.id.webview);
            webView = new WebView(getActivity());
            webView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(webView);
            progressBar = findView(R.id.progress_bar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        loadUrl(getInstructionUrl());
    }

    /**
     * load url in webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        if (webView != null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            webView.removeAllViews();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every link itself instead of handing
                    // it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    super.onPageFinished(view, url);
                }
            });

            webView.loadUrl(url);
        }
    }

    /**
     * get url of instruction
     */
    private String getInstructionUrl() {
        // The stored language index, which defaults to -1, is applied before the locale is read,
        // so the chosen language decides the file name.
        int language = PrefUtil.getInt(getActivity(), "langage_index", -1);
        LanguageUtil.setLanguage(getActivity(), language);

        String lan = getResources().getConfiguration().locale.getLanguage();
        // Chinese is split by country: CN gives "zh-CN", and any other country gives "zh-TW". For
        // example, a zh_HK locale loads instruction_zh-TW.html, and en_US loads
        // instruction_en.html.
        if (lan.equals("zh")) {
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                lan = "zh-CN";
            } else {
                lan = "zh-TW";
            }
        }
        Log.e("--lan==", lan + "--");

        String url = baseUrl + "instruction" + "_" + lan + ".html";
        InputStream inputStream = null;
        try {
            // The asset is opened only to check that it exists. A missing file throws IOException,
            // and the catch falls back to the English page.
            inputStream = getResources().getAssets().open("html/" + "instruction" + "_" + lan + ".html");
            if (null == inputStream) {
                url = baseUrl + "instruction" + "_en.html";
            }
        } catch (IOException e) {
            e.printStackTrace();
            url = baseUrl + "instruction" + "_en.html";
        }

        // The probe stream is closed here. A failed close is logged and does not change the URL.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                ErrorLogger.logException(getActivity(), "IOException-3", e, false);
            }
        }
        return url;
    }
}
