/*
 * Shows a full-screen, portrait-only screen whose tv_zl text view displays the "name" extra of the
 * intent that started it, and closes the screen when fanhui is called.
 */
package com.zalmeza.blesample;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 称重界面
 *
 */
public class Chengzhong extends AppCompatActivity {
    private TextView tv_zl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏,设置全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This must come after requestWindowFeature, because that call throws once content has
        // been set.
        setContentView(R.layout.chengzhongye);

        Intent intent = getIntent();

        tv_zl = findViewById(R.id.tv_zl);
        // A missing extra gives null, which leaves the view with empty text.
        tv_zl.setText(intent.getStringExtra("name"));
    }

    //退出
    public void fanhui(View view) {
        finish();
    }
}
