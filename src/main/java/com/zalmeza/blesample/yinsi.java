/*
 * Shows the privacy statement full screen in portrait with no title bar, choosing its layout by
 * language.
 */
package com.zalmeza.blesample;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the privacy statement: what the app keeps, all on the phone.
 */
public class yinsi extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕不能进行旋转，竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only the exact value "English" picks yinsien and every other value gives the Chinese
        // layout; the choice is fixed for as long as the screen is open.
        if (chuancan.LanguageSwitch.equals("English")) {
            setContentView(R.layout.yinsien);
        } else {
            setContentView(R.layout.yinsi);
        }
    }
}
