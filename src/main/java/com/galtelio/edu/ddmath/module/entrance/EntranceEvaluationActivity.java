/*
 * Shows a page from the server in a WebView under the title 入学评测. The address is the server URL
 * plus getPagePath, which subclasses override to show other pages on the same screen.
 */
package com.galtelio.edu.ddmath.module.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;
import com.galtelio.edu.ddmath.commons.http.HttpHelper;

import roboguice.inject.InjectView;

/**
 * 入学评测：服务器上该班级（classid）的评测页
 */
public class EntranceEvaluationActivity extends RoboForToolBarActivity {
    @InjectView(R.id.wv_content)
    private WebView wvContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("入学评测");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(HttpHelper.getServerUrl() + getPagePath(getIntent()));
    }

    //页面在服务器上的路径
    protected String getPagePath(Intent intent) {
        return "/class/evaluation?classId=" + intent.getStringExtra("classid");
    }
}
