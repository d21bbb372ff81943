/*
 * Lists questions as rows, each with a caption of page, position and type, and a LatexWebView for
 * the stem and its picture. Each row's WebView carries its question as a tag, and when the formula
 * page finishes loading, the one shared client reads that tag and pushes the text and image into
 * the page. addQuestionList stores the page number of the first question's page and appends the
 * questions, while clear only empties the list.
 */
package com.galtelio.edu.ddmath.module.ddwork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.adapter.CommonAdapter;
import com.galtelio.edu.ddmath.adapter.ViewHolder;
import com.galtelio.edu.ddmath.module.ddwork.bean.DDWorkDetail;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalQuestionInfo;
import com.galtelio.edu.ddmath.view.LatexWebView;

import java.util.List;

/**
 * 作业的习题列表：题干用 LatexWebView 显示，附题目图片
 */
public class DDWorkQuestionAdapter extends CommonAdapter<LocalQuestionInfo> {
    private DDWorkDetail mDetail;
    private String mTitle;
    //第一道题所在页的页码
    private int mPageNumber;

    // 公式页载入后才能执行脚本，所以题干和图片在这里放入
    private final WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The tag is read when loading finishes, so the page gets whichever question was bound
            // to the row last.
            LocalQuestionInfo item = (LocalQuestionInfo) view.getTag();
            ((LatexWebView) view).setLatexText(item.getText());
            if (!TextUtils.isEmpty(item.getMaterial())) {
                ((LatexWebView) view).putImage(item.getMaterial());
            }
        }
    };

    /**
     * @param type 显示样式，目前只有一种
     */
    public DDWorkQuestionAdapter(Context context, int type) {
        super(context);
    }

    public void setData(DDWorkDetail detail, String title) {
        mDetail = detail;
        mTitle = title;
    }

    public void addQuestionList(List<LocalQuestionInfo> questions, int pageNumber) {
        mPageNumber = pageNumber;
        mDatas.addAll(questions);
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ddwork_question;
    }

    @Override
    protected void convert(ViewHolder helper, int position, LocalQuestionInfo item) {
        // The page shown is mPageNumber plus the question's zero-based page index, so a first page
        // of 3 and an index of 1 give 第4页.
        helper.setText(R.id.tv_ddwork_question,
                "第" + (mPageNumber + item.getPageNum()) + "页  " + (position + 1) + ". " + item.getType());
        LatexWebView webView = helper.getView(R.id.wv_ddwork_question);
        webView.setWebViewClient(mClient);
        // 新行在挂上窗口时载入公式页；复用的行要重新载入
        boolean recycled = webView.getTag() != null;
        webView.setTag(item);
        // Reloading fires onPageFinished again, which then shows the newly tagged question.
        if (recycled) {
            webView.loadUrl("file:///android_asset/mathjax.html");
        }
    }
}
