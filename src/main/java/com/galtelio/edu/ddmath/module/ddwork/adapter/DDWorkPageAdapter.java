/*
 * Shows the pages of a work as list rows, one row per LocalPageInfo, each labelled with its page
 * number and showing the page image. One row is marked by position, and selectItem stores that
 * position and refreshes every row so the old mark clears. clear and addAll only change the
 * backing list and do not refresh the rows, so a caller needs notifyDataSetChanged after them.
 */
package com.galtelio.edu.ddmath.module.ddwork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.adapter.CommonAdapter;
import com.galtelio.edu.ddmath.adapter.ViewHolder;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalPageInfo;
import com.galtelio.edu.ddmath.util.ImageLoaderManager;

import java.util.List;

/**
 * 作业的页面列表，一行一页，可选中一页
 */
public class DDWorkPageAdapter extends CommonAdapter<LocalPageInfo> {
    /**
     * Position of the marked row; it starts at 0, so the first row is marked before any selectItem
     * call.
     */
    private int mSelected;

    /**
     * @param type 显示样式，目前只有一种
     */
    public DDWorkPageAdapter(Context context, int type) {
        super(context);
    }

    public void selectItem(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
    }

    public void addAll(List<LocalPageInfo> pages) {
        mDatas.addAll(pages);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ddwork_page;
    }

    @Override
    protected void convert(ViewHolder helper, int position, LocalPageInfo item) {
        // ListView 会改行的 selected 状态，选中页用 activated 标出
        helper.getConvertView().setActivated(position == mSelected);
        helper.setText(R.id.tv_ddwork_page, "第" + item.getPageNum() + "页");
        ImageView image = helper.getView(R.id.iv_ddwork_page);
        // Clears any picture a reused row still shows, so a page without an image shows nothing
        // rather than another page's picture.
        image.setImageDrawable(null);
        // 补上的空页没有图片
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoaderManager.getInstance().loadImage(image, item.getImage());
        }
    }
}
