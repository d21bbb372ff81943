/*
 * A WebView that renders LaTeX. It loads a bundled MathJax page and then calls that page's
 * JavaScript functions through javascript: URLs. The settings and the page load are applied in
 * onAttachedToWindow, each time the view is attached. setLatexText and putImage therefore act on
 * that page, and only after the view is attached and the page has loaded.
 */
package com.galtelio.edu.ddmath.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galtelio.edu.ddmath.util.AppLog;

public class LatexWebView extends WebView {
    public LatexWebView(Context context) {
        super(context);
    }

    public LatexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatexWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LatexWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LatexWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebSettings webSettings = this.getSettings();
        // The MathJax page and the javascript: calls below both need JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(false);//缩放
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes any JavaScript interfaces registered under these names, so page scripts
            // cannot reach them.
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress reaches 100 once the page has finished loading. That event is only
                // logged here.
                if(newProgress == 100){
                    AppLog.i("load latex text success.");
                }
            }
        });

        this.loadUrl("file:///android_asset/mathjax.html");

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the default long-press handling never
                // runs.
                return true;
            }
        });
    }


    public void setLatexText(String latexText){
        // The text is placed inside a single-quoted JavaScript string literal, so it is escaped
        // first. A null text throws inside doubleEscapeTeX.
        String js = "javascript:window.startMathJax('"+doubleEscapeTeX(latexText)+"');";
        loadUrl(js);
    }

    /**
     * Puts a backslash before each single quote, drops newlines, and doubles each backslash by
     * adding a second one after copying it. For example, a'\b becomes a\'\\b, which the JavaScript
     * literal reads back as a'\b.
     */
    private String doubleEscapeTeX(String s) {
        String t = "";
        for (int x = 0; x < s.length(); x++) {
            if (s.charAt(x) == '\'') {
                t += "\\'";
            } else if (s.charAt(x) == '\n') {
                // 换行符直接丢弃
            } else {
                t += s.charAt(x);
            }
            if (s.charAt(x) == '\\') {
                t += "\\";
            }
        }
        return t;
    }


    public void putImage(String imageSrcArray){
        // Passes the argument to the page's putImage function as one double-quoted string.
        String js = "javascript:putImage(" + "\"" + imageSrcArray + "\"" + ")";
        loadUrl(js);
    }
}
