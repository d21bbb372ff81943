/*
 * Binds each BensCourse to one row of a course list, on top of CommonAdapter, which supplies the
 * row layout through getLayoutId and calls convert with a ViewHolder for each row. convert builds
 * a display name from grade, term and kind, and shows the sign-up count and the price. It shows or
 * hides an optional tag label, then picks a term date and a three-color TagView style by kind.
 * Every branch writes each view it touches, so a recycled row shows nothing left over from its
 * previous item.
 */
package com.galtelio.edu.ddmath.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.BensCourse;
import com.galtelio.edu.ddmath.view.TagView;

import java.util.List;

public class BeansCourseAdapter extends CommonAdapter<BensCourse> {
    private static final String TAG = "sky";

    public BeansCourseAdapter(Context ctx, List<BensCourse> mdatas) {
        super(ctx, mdatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_beans_course;
    }

    @Override
    protected void convert(ViewHolder helper, int position, BensCourse item) {
        String name;
        // Only 九年级 together with 春季 gets the 中考数学 prefix. For example, kind K gives 中考数学春季K班,
        // while grade G in any other case gives G数学, then the term, the kind and 班.
        if("九年级".equals(item.getGrade())&&"春季".equals(item.getTime())){
            name = "中考数学"+item.getTime()+item.getKind()+"班";
        }else{
            name = item.getGrade()+"数学"+item.getTime()+item.getKind()+"班";
        }
        helper.setText(R.id.tv_course_name,name);
        // The count is joined to the 人报名 suffix, so a count of 12 reads 12人报名.
        helper.setText(R.id.tv_apply_count,item.getCount()+"人报名");
        // Concatenating with an empty string turns the price into text before it is passed to
        // setText.
        helper.setText(R.id.tv_price,""+item.getPrice());
        TextView tagTextView = helper.getView(R.id.tv_tag1);
        // TextUtils.isEmpty treats null and "" alike, so a row without a tag uses GONE and the
        // label takes no space. Its old text stays but is hidden.
        if(!TextUtils.isEmpty(item.getTag())){
            tagTextView.setText(item.getTag());
            tagTextView.setVisibility(View.VISIBLE);
        }else{
            tagTextView.setVisibility(View.GONE);
        }
        // Only spring and summer terms have a date; any other term clears it, as the view may be
        // recycled from another row.
        if("春季".equals(item.getTime())){
            helper.setText(R.id.tv_date,"2月20日—6月18日");
        }else if("暑期".equals(item.getTime())){
            helper.setText(R.id.tv_date,"7月7日—8月20日");
        }else{
            helper.setText(R.id.tv_date,"");
        }
        TagView tagView = helper.getView(R.id.tag_view);
        // A kind matching none of the five values clears the recycled tag colors and text.
        if("同步提分".equals(item.getKind())){
            // Each of the five known kinds has its own three color resources, and its kind string
            // becomes the tag content.
            tagView.setColor1(mContext.getResources().getColor(R.color.tag1_color1));
            tagView.setColor2(mContext.getResources().getColor(R.color.tag1_color2));
            tagView.setColor3(mContext.getResources().getColor(R.color.tag1_color3));
            tagView.setContent("同步提分");
        }else if("衔接提分".equals(item.getKind())){
            tagView.setColor1(mContext.getResources().getColor(R.color.tagadd_color1));
            tagView.setColor2(mContext.getResources().getColor(R.color.tagadd_color2));
            tagView.setColor3(mContext.getResources().getColor(R.color.tagadd_color3));
            tagView.setContent("衔接提分");
        }else if("专题突破".equals(item.getKind())){
            tagView.setColor1(mContext.getResources().getColor(R.color.tag2_color1));
            tagView.setColor2(mContext.getResources().getColor(R.color.tag2_color2));
            tagView.setColor3(mContext.getResources().getColor(R.color.tag2_color3));
            tagView.setContent("专题突破");
        }else if("综合升华".equals(item.getKind())){
            tagView.setColor1(mContext.getResources().getColor(R.color.tag3_color1));
            tagView.setColor2(mContext.getResources().getColor(R.color.tag3_color2));
            tagView.setColor3(mContext.getResources().getColor(R.color.tag3_color3));
            tagView.setContent("综合升华");
        }else if("名校冲刺".equals(item.getKind())){
            tagView.setColor1(mContext.getResources().getColor(R.color.tag4_color1));
            tagView.setColor2(mContext.getResources().getColor(R.color.tag4_color2));
            tagView.setColor3(mContext.getResources().getColor(R.color.tag4_color3));
            tagView.setContent("名校冲刺");
        }else{
            tagView.setColor1(Color.TRANSPARENT);
            tagView.setColor2(Color.TRANSPARENT);
            tagView.setColor3(Color.TRANSPARENT);
            tagView.setContent("");
        }

        // updatePaint runs after every branch, the transparent fallback included, once all three
        // colors and the content are set.
        tagView.updatePaint();
    }
}
