package com.zalmeza.blesample;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stands for the Bluetooth LE weighing scale (a device not here). Through Robolectric's Bluetooth
 * shadows it advertises the 0000ffe0 service so the app's scan finds it, accepts the GATT
 * connection, offers the service with the 0000ffe1 notify characteristic and its 0x2902
 * descriptor, and, once the app has written ENABLE_NOTIFICATION_VALUE there, sends each reading
 * (the weight in kg as ASCII text of a whole number: "25", "0", "-1") as a notification to the
 * app's BluetoothGattCallback.
 */
public class ScaleStandIn {
    private static final UUID FUWU    = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID TEZHENG = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID MIAOSHU = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCharacteristic tezheng =
            new BluetoothGattCharacteristic(TEZHENG, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattDescriptor miaoshu =
            new BluetoothGattDescriptor(MIAOSHU, BluetoothGattDescriptor.PERMISSION_WRITE);
    private BluetoothGatt gatt;

    /** Puts the scale in range: its advertisement is what the phone's next scan reports. */
    public ScaleStandIn() {
        BluetoothGattService fuwu = new BluetoothGattService(FUWU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tezheng.addDescriptor(miaoshu);
        fuwu.addCharacteristic(tezheng);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice("C8:FD:19:00:00:01");
        // Advertising data: complete list of 16-bit service UUIDs, 0xffe0 (little endian).
        byte[] guangbo = {3, 0x03, (byte) 0xe0, (byte) 0xff};
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(guangbo), -60, 0));
        // The app's connectGatt lands here; the link comes up a moment later, as over the air.
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(fuwu);
            shadowOf(g).allowCharacteristicNotification(tezheng);
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(device.getAddress()));
        });
    }

    /** Sends each reading as one notification; like the scale, only once notifications are on. */
    public void send(String... readings) {
        for (String reading : readings) {
            if (gatt == null || shadowOf(gatt).isClosed()
                    || !Arrays.equals(miaoshu.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                return;
            }
            byte[] value = reading.getBytes();
            tezheng.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tezheng, value);
        }
    }
}
