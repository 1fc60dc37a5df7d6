package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private dangepaizhao open(String bb, String bianhao) {
        Intent i = new Intent(ctx, dangepaizhao.class).putExtra("bianhao", bianhao)
                .putExtra("weight", "25").putExtra("shijian", "24/01/01 08:00").putExtra("bb", bb);
        return Robolectric.buildActivity(dangepaizhao.class, i).setup().get();
    }

    private File photo(File f, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return f;
    }

    private void assertShown(dangepaizhao a, int width, int height) {
        Drawable shown = ((ImageView) a.findViewById(R.id.iv_showPhoto)).getDrawable();
        assertEquals(width, shown.getIntrinsicWidth());
        assertEquals(height, shown.getIntrinsicHeight());
    }

    private void record(String number, String path) {
        ContentValues v = new ContentValues();
        v.put("listNumber", number);
        v.put("listWeight", "10");
        v.put("listPhotoUrl", path);
        new WeightRecordDatabase(ctx).getWritableDatabase().insert("weightRecordDatabase", null, v);
    }

    private void click(dangepaizhao a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void share(dangepaizhao a, int icon) {
        click(a, R.id.iv_fenxiang);
        ShadowDialog.getLatestDialog().findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entryPhotoIsSavedOnTheRow() {
        ContentValues v = new ContentValues();
        v.put("listNumber", "1");
        v.put("listWeight", "25");
        new listDatabase(ctx).getWritableDatabase().insert("listDatabase", null, v);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        dangepaizhao a = open("0", "1");

        click(a, R.id.bt_jieping);
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);

        Cursor c = new listDatabase(ctx).getReadableDatabase().query("listDatabase", null, null, null, null, null, null);
        c.moveToFirst();
        assertEquals("25", c.getString(2));
        File saved = new File(c.getString(4));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertTrue(saved.getName().startsWith("photo") && saved.length() > 0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseGoesBothWaysAndStopsAtTheEnds() throws Exception {
        record("1", photo(new File(ctx.getFilesDir(), "a.png"), 6, 4).getPath());
        record("2", photo(new File(ctx.getFilesDir(), "b.png"), 3, 5).getPath());
        dangepaizhao a = open("1", "1");
        TextView title = a.findViewById(R.id.tv_leijibianhao);
        assertEquals("001：称重截图", title.getText().toString());
        assertShown(a, 6, 4);

        click(a, R.id.iv_shangyiye);
        assertEquals("当前为第一张", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_xiayiye);
        assertEquals("002：称重截图", title.getText().toString());
        assertShown(a, 3, 5);
        click(a, R.id.iv_xiayiye);
        assertEquals("当前为最后一张", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_shangyiye);
        assertEquals("001：称重截图", title.getText().toString());
        assertShown(a, 6, 4);
    }

    @Test
    public void shareNeedsThePhotoAndWeChat() throws Exception {
        File saved = photo(new File(ctx.getFilesDir(), "a.png"), 6, 4);
        record("1", saved.getPath());
        dangepaizhao a = open("1", "1");
        assertShown(a, 6, 4);

        click(a, R.id.iv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_weChatSharecircle).performClick();
        assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
        share(a, R.id.iv_weChatShare);
        assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());
        share(a, R.id.iv_weChatSharecircle);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadReturnsTheBodyOnlyOn200() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(got);
            }
            int status = ex.getRequestURI().getPath().equals("/ok") ? 200 : 500;
            byte[] body = "done".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File f = photo(new File(ctx.getFilesDir(), "up.png"), 4, 4);
            assertEquals("done", dangepaizhao.uploadFile(f, base + "/ok"));
            String sent = new String(got.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(sent.contains("filename=\"up.png\""));
            assertTrue(sent.contains(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1)));
            assertNull(dangepaizhao.uploadFile(f, base + "/fail"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cameraOpensOnlyWithPermissionAndIsFreedOnce() {
        ContentValues v = new ContentValues();
        v.put("listNumber", "1");
        new listDatabase(ctx).getWritableDatabase().insert("listDatabase", null, v);
        dangepaizhao a = open("0", "1");
        SurfaceView preview = a.findViewById(R.id.iv_xianshi);
        SurfaceHolder holder = preview.getHolder();
        SurfaceHolder.Callback surface = shadowOf(preview).getFakeSurfaceHolder().getCallbacks().iterator().next();
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, 0, 480, 640);
        assertNull(ReflectionHelpers.getField(a, "camera"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, 0, 480, 640);
        Camera camera = ReflectionHelpers.getField(a, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // saving the photo releases the camera; losing the surface afterwards finds none
        click(a, R.id.bt_jieping);
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(camera).isReleased());
        surface.surfaceDestroyed(holder);
    }

    @Test
    public void noProviderOrNoAddressKeepsTheScreenAndItStopsAtDestroy() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ListingTest.MediaIndex());
        open("1", "1");

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent i = new Intent(ctx, dangepaizhao.class).putExtra("bianhao", "1")
                .putExtra("weight", "25").putExtra("shijian", "24/01/01 08:00").putExtra("bb", "1");
        ActivityController<dangepaizhao> c = Robolectric.buildActivity(dangepaizhao.class, i).setup();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
        assertFalse(c.get().handler1.hasMessages(0));
    }
}
