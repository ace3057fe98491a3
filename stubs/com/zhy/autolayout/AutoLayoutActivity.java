/*
 * Stand-in for AutoLayout's AutoLayoutActivity (com.zhy:autolayout, not served), the base of the
 * app's BaseActivity. The real class swaps the framework layouts of inflated screens for its
 * screen-scaling Auto*Layout versions; the layouts of this build are written in dp, so this one is
 * a plain android.support.v7.app.AppCompatActivity.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
