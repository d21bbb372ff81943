/*
 * Two-method contract through which implementers add and remove a given Fragment.
 */
package com.galtelio.edu.ddmath.fragment;

import android.support.v4.app.Fragment;

public interface IFragmentManage {
    //添加Fragment 进栈
    void  add(Fragment fragment);
    //直接从栈中取出Fragment
    void  remove(Fragment fragment);
}
