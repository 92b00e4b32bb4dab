package com.branorel.common.base;

import android.app.Activity;

/**
 * 所有 Activity 的基类
 */
public class BaseActivity extends Activity {
}
