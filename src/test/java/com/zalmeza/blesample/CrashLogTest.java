/*
 * Checks that after MyCrashHandler.init, an exception escaping a thread has its message written to
 * lipumylog.txt in external storage. The exception must also still be passed, exactly once, to the
 * handler installed before. The previous default handler is restored in finally so other tests are
 * unaffected.
 */
package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionMessageIsWrittenToTheLog() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Marks external storage as mounted before init, since the test expects the log file
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        MyCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // The second init extends the later size check to repeated setup: the exception must still
        // reach handedOn exactly once.
        MyCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("秤连接失败");
                }
            });
            thread.start();
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File log = new File(Environment.getExternalStorageDirectory(), "lipumylog.txt");
        assertEquals("秤连接失败", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        assertEquals(1, handedOn.size());
        assertEquals("秤连接失败", handedOn.get(0).getMessage());
    }
}
