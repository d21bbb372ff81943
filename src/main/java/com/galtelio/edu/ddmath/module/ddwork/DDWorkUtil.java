/*
 * Prepares downloaded homework pages in place. It turns material file names into server URLs,
 * fills page gaps, numbers questions by page index and gives typeless questions a default type.
 */
package com.galtelio.edu.ddmath.module.ddwork;

import android.text.TextUtils;

import com.galtelio.edu.ddmath.commons.http.HttpHelper;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalPageInfo;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalQuestionInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 作业页面与习题数据的处理
 */
public class DDWorkUtil {
    public static final String DEFAULT_QUESTION_TYPE = "解答题";

    /**
     * 页面图片、题目图片的文件名换成服务器上的地址
     */
    public static void dealMaterailName(ArrayList<LocalPageInfo> pages) {
        for (LocalPageInfo page : pages) {
            page.setImage(materialUrl(page.getImage()));
            for (LocalQuestionInfo q : page.getQuestions()) {
                q.setMaterial(materialUrl(q.getMaterial()));
            }
        }
    }

    private static String materialUrl(String name) {
        // Null or empty names stay as they are; "a.png" becomes server_url +
        // "/ddwork/material/a.png".
        return TextUtils.isEmpty(name) ? name : HttpHelper.getServerUrl() + "/ddwork/material/" + name;
    }

    /**
     * 按页码排序，从第 1 页起缺的页码补空页，习题记下所在页的序号（第 i 页的序号为 i - 1）
     * @param merge true：所有习题按页序放进第一页的列表
     */
    public static void dealQuestionPageInfo(ArrayList<LocalPageInfo> pages, boolean merge) {
        Collections.sort(pages, (a, b) -> a.getPageNum() - b.getPageNum());
        for (int i = 0; i < pages.size(); i++) {
            int num = i + 1;
            // Example: pages 1 and 3 sort to [1, 3]; at i = 1, page 3 exceeds 2, so an empty page
            // 2 is inserted, giving [1, 2, 3]. Equal page numbers are not merged.
            if (pages.get(i).getPageNum() > num) {
                pages.add(i, new LocalPageInfo(num));
            }
        }
        ArrayList<LocalQuestionInfo> all = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            for (LocalQuestionInfo q : pages.get(i).getQuestions()) {
                // The index is zero-based: questions on page 1 get 0.
                q.setPageNum(i);
                all.add(q);
            }
        }
        if (merge) {
            // With merge, the first page must exist. It then holds all questions, and the other
            // pages keep their own lists too.
            pages.get(0).setQuestions(all);
        }
    }

    /**
     * 没有题型的习题按默认题型
     */
    public static void dealQuestionType(ArrayList<LocalPageInfo> pages) {
        for (LocalPageInfo page : pages) {
            for (LocalQuestionInfo q : page.getQuestions()) {
                if (TextUtils.isEmpty(q.getType())) {
                    q.setType(DEFAULT_QUESTION_TYPE);
                }
            }
        }
    }
}
