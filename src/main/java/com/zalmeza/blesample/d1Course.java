/*
 * Shows a twelve-page picture tutorial that the user pages through by swiping. onCreate picks the
 * Chinese or English image set from chuancan.LanguageSwitch and shows its first page. Every touch
 * goes to a GestureDetector, whose fling callback calls lbt. lbt moves the page index count within
 * 0 to 11, shows that image, and toasts at the first and last pages. count and imagess are the
 * state this path shares.
 */
package com.zalmeza.blesample;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeza.blesample.utils.showToast;

public class d1Course extends AppCompatActivity {
    private ImageView imageView, iv_back, goBack;
    private LinearLayout ll_chengzhongjiancheng, splash;
    private LinearLayout ll_about;
    private int count = 0, cishu = 0;
    /**
     * imagess starts as seven zeros and is replaced in onCreate by a twelve-entry array for the
     * current language.
     */
    private int[] imagess = new int[7];
    private int[] imagessen = {R.drawable.page11, R.drawable.page21, R.drawable.page3,
            R.drawable.page4, R.drawable.page51, R.drawable.page61, R.drawable.page71};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置全屏无状态栏显示
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        setContentView(R.layout.d1course);
        // The detector is built before any touch can arrive, because onTouchEvent passes every
        // event to gd.
        gd = new GestureDetector(this, onGestureListener);
        initView();
        TextView    tv_jc                           = (TextView)findViewById(R.id.tv_jc);
        // Both language branches load twelve images, which matches the 0 to 11 range that lbt
        // keeps count in.
        if (chuancan.LanguageSwitch.equals("中文")) {
            imagess = new int[]{R.drawable.page1, R.drawable.page2, R.drawable.page3,
                    R.drawable.page4, R.drawable.page5, R.drawable.page6, R.drawable.page7,
                    R.drawable.page8, R.drawable.page9, R.drawable.page10, R.drawable.page111,
                    R.drawable.page122};
            imageView.setImageResource(R.drawable.page1);
        } else if (chuancan.LanguageSwitch.equals("English")) {
            tv_jc.setText("Tutorials");
            imageView.setImageResource(R.drawable.page11);
            imagess = new int[]{R.drawable.page11, R.drawable.page21, R.drawable.page31,
                    R.drawable.page41, R.drawable.page51, R.drawable.page61, R.drawable.page71,
                    R.drawable.page81, R.drawable.page91, R.drawable.page101, R.drawable.page1111,
                    R.drawable.page1222};
        }
    }
    /**
     * initView binds the tutorial ImageView and the back button; the back button finishes the
     * activity.
     */
    public void initView() {
        splash  = (LinearLayout) findViewById(R.id.splashscreen);
        imageView   = (ImageView) findViewById(R.id.iv_lb);
        iv_back     = (ImageView) findViewById(R.id.iv_Back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d1Course.this.finish();
            }
        });
    }

    private GestureDetector gd;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gd.onTouchEvent(event);
        // Returning true consumes the whole touch stream, so the detector sees the down, move and
        // up events it needs to recognise a fling.
        return true;
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lbt(e1, e2);
            return true;
        }
    };

    public void lbt(final MotionEvent e1, final MotionEvent e2) {
        //判断左右滑动
        float distanceX = e1.getX() - e2.getX();
        if (distanceX > 0) {
            //从右向左滑动
            if (count < 11) {
                count += 1;
            }
        } else if (distanceX < 0) {
            //从左向右滑动
            if (count > 0) {
                // Reaching page 0 by moving back shows the first-page toast, and a back swipe
                // while already on page 0 shows it again without moving.
                count -= 1;
                if (count == 0) {
                    if (chuancan.LanguageSwitch.equals("中文")) {
                        tusi("已经是第一页了，请向右划");
                    } else {
                        if (chuancan.LanguageSwitch.equals("English")) {
                            tusi("It's page one, please cross to the right");
                        }
                    }
                }
            } else {
                if (chuancan.LanguageSwitch.equals("中文")) {
                    tusi("已经是第一页了，请向右划");
                } else {
                    if (chuancan.LanguageSwitch.equals("English")) {
                        tusi("It's page one, please cross to the right");
                    }
                }
            }
        }
        // count is always between 0 and 11 here, so the image shown is always one of the twelve.
        if (count < 12) {
            imageView.setImageResource(imagess[count]);
        }
        System.out.println("=============================================" + count);
        // The last-page toast fires on every fling that lands on 11, including a forward swipe
        // made while already on the last page.
        if (count == 11) {
            if (chuancan.LanguageSwitch.equals("中文")) {
                tusi("已经是最后一页了，请向左划或者退出");
            } else {
                if (chuancan.LanguageSwitch.equals("English")) {
                    tusi("This is the last page, please swipe left or exit");
                }
            }
        }
    }
    /**
     * Any exception thrown while showing the toast is swallowed, so swipe handling keeps going.
     */
    private void tusi(String tusi) {
        try {
            showToast.showToast(getApplicationContext(), tusi);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
