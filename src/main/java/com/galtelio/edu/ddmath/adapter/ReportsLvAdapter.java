/*
 * Binds ReportInfo items to item_report rows.
 */
package com.galtelio.edu.ddmath.adapter;

import android.content.Context;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.ReportInfo;

/**
 * 报告列表：标题、日期、是否已读
 */
public class ReportsLvAdapter extends CommonAdapter<ReportInfo> {

    public ReportsLvAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report;
    }

    @Override
    protected void convert(ViewHolder helper, int position, ReportInfo item) {
        // Only readStatus 1 shows 已读; 0 or any other value shows 未读. The calls chain because
        // setText returns the holder.
        helper.setText(R.id.tv_report_title, item.getTitle())
                .setText(R.id.tv_report_date, item.getDate())
                .setText(R.id.tv_report_read, item.getReadStatus() == 1 ? "已读" : "未读");
    }
}
