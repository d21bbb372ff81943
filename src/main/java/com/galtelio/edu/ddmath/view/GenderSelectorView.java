/*
 * A horizontal radio group with a male button and then a female button, where each button's view
 * id is its gender value. Checking and reading a gender is therefore just checking and reading the
 * id.
 */
package com.galtelio.edu.ddmath.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 性别选择：男、女，选中值 1 为女，2 为男
 */
public class GenderSelectorView extends RadioGroup {

    public GenderSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addGender(2, "男");
        addGender(1, "女");
    }

    //按钮的 id 就是性别值
    private void addGender(int gender, String text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(gender);
        button.setText(text);
        addView(button);
    }

    public void setSelGender(int gender) {
        // check(-1) clears the selection.
        check(gender);
    }

    //没有选中时为 -1
    public int getSelGender() {
        return getCheckedRadioButtonId();
    }
}
