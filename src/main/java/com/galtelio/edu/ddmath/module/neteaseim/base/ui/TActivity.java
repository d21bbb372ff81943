package com.galtelio.edu.ddmath.module.neteaseim.base.ui;

import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;

/**
 * 云信界面的基类：带标题栏
 */
public abstract class TActivity extends RoboForToolBarActivity {
}
