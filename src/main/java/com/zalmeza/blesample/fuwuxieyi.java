/*
 * A full-screen portrait screen that shows the fuwuxieyi layout and nothing more; it looks up no
 * views, and its click handler is empty.
 */
package com.zalmeza.blesample;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class fuwuxieyi extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout ll_about,ll_chengzhongjiancheng,ll_weightRecord,ll_yinsi;
    private ImageView goBack;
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

        // Both branches set the same layout, so the language value does not change what is shown.
        if (chuancan.LanguageSwitch.equals("中文")) {
            setContentView(R.layout.fuwuxieyi);
        } else {
            setContentView(R.layout.fuwuxieyi);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
