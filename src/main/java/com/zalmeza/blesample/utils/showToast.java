/*
 * Shows the given text as a short Android toast on the given context.
 */
package com.zalmeza.blesample.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示，每个界面的 tusi() 都经过这里
 */
public class showToast {

    public static void showToast(Context context, String tusi) {
        Toast.makeText(context, tusi, Toast.LENGTH_SHORT).show();
    }
}
