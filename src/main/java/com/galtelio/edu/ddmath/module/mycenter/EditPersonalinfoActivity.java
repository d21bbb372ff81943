/*
 * Hosts EditPersonalinfoFragment full screen and acts as its IFragmentManage: add puts a fragment
 * over the content area, and any remove closes the activity.
 */
package com.galtelio.edu.ddmath.module.mycenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtelio.edu.ddmath.fragment.IFragmentManage;

import roboguice.activity.RoboFragmentActivity;

/**
 * 编辑个人信息：显示 EditPersonalinfoFragment，保存或取消后关闭，回到个人中心
 */
public class EditPersonalinfoActivity extends RoboFragmentActivity implements IFragmentManage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new EditPersonalinfoFragment());
    }

    /**
     * 关闭中不再加入：表单关闭时要显示的个人中心就在下面的 MainActivity 里
     */
    @Override
    public void add(Fragment fragment) {
        if (!isFinishing()) {
            // Allowing state loss lets the commit go through even after the state has been saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void remove(Fragment fragment) {
        finish();
    }
}
