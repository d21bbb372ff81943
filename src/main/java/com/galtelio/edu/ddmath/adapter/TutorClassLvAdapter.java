/*
 * Fills one row per tutor class and, inside it, one inflated sub-row per teacher.
 */
package com.galtelio.edu.ddmath.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.bean.MyTutorClassInfo;
import com.galtelio.edu.ddmath.bean.TeacherBean;
import com.galtelio.edu.ddmath.util.ImageLoaderManager;

/**
 * 我的班级：每行一个班级，班级名和老师的头像、名字
 */
public class TutorClassLvAdapter extends CommonAdapter<MyTutorClassInfo> {

    public TutorClassLvAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tutor_class;
    }

    @Override
    protected void convert(ViewHolder helper, int position, MyTutorClassInfo item) {
        helper.setText(R.id.tv_class_name, item.getClassName());
        LinearLayout teachers = helper.getView(R.id.ll_teachers);
        // The row may be recycled from another class, so the old teacher rows are cleared first.
        teachers.removeAllViews();
        // With no teacher list, the row shows only the class name.
        if (item.getTeachers() == null) return;
        for (TeacherBean teacher : item.getTeachers()) {
            // Passing a null convertView forces a fresh sub-row for each teacher.
            ViewHolder row = ViewHolder.get(mContext, null, teachers, R.layout.item_tutor_teacher);
            row.setText(R.id.tv_teacher_name, teacher.getTeacherName());
            // A null or empty head image is not loaded, so the image view stays as inflated.
            if (!TextUtils.isEmpty(teacher.getHeadImage())) {
                ImageLoaderManager.getInstance().loadImage(row.<ImageView>getView(R.id.civ_teacher_head), teacher.getHeadImage());
            }
            teachers.addView(row.getConvertView());
        }
    }
}
