package com.zalmeza.blesample;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Starts MainActivity with the scale stand-in sending readings, prints the weight shown and saves
 * target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Must come before the activity is built, so its scan result and connection interceptor
        // are in place when the app scans and connects.
        ScaleStandIn scale = new ScaleStandIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted connection callback and the app's follow-up work. send returns silently
        // until notifications are enabled, so skipping this step would drop the readings.
        shadowOf(Looper.getMainLooper()).idle();
        scale.send("0", "12", "25");
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        // Sized from the laid-out decor view. createBitmap throws for a zero width or height, so
        // this relies on setup() having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shows " + ((TextView) main.findViewById(R.id.tv_nowweight)).getText()
                + " kg; screenshot target/main.png");
    }
}
