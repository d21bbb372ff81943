package com.galtelio.edu.ddmath.module.neteaseim.fragment;

import android.support.v4.app.Fragment;

/**
 * 聊天室（测试界面只创建，不显示）
 */
public class ChatRoomFragment extends Fragment {
}
