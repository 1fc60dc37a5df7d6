/*
 * Drives d1Course under Robolectric with synthetic swipes and identifies the shown page by the
 * drawable resource on iv_lb. English is set before the screen starts and reset to "中文" after each
 * test, because chuancan.LanguageSwitch is shared static state.
 */
package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @After
    public void tearDown() {
        chuancan.LanguageSwitch = "中文";
    }

    /**
     * Sends down, move and up events 10 ms apart along y=200, so a fromX greater than toX makes a
     * leftward swipe.
     */
    private void fling(d1Course course, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        course.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        course.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        course.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private int page(d1Course course) {
        return shadowOf(((ImageView) course.findViewById(R.id.iv_lb)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flingsTurnThePagesAndStopAtTheLast() {
        chuancan.LanguageSwitch = "English";
        d1Course course = Robolectric.setupActivity(d1Course.class);
        assertEquals(R.drawable.page11, page(course));

        fling(course, 300, 20);
        assertEquals(R.drawable.page21, page(course));
        // Twelve more swipes go past the last page; the assertions expect the screen to stay on
        // page1222 and show the last-page toast.
        for (int i = 0; i < 12; i++) {
            fling(course, 300, 20);
        }
        assertEquals(R.drawable.page1222, page(course));
        assertEquals("This is the last page, please swipe left or exit", ShadowToast.getTextOfLatestToast());

        fling(course, 20, 300);
        assertEquals(R.drawable.page1111, page(course));
    }
}
