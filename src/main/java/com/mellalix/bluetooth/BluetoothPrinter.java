/*
 * Connects to a Bluetooth receipt printer over RFCOMM in the constructor. Each public command
 * method then builds a short ESC/POS byte sequence and hands it to send, which writes and flushes
 * it on the socket. The socket is the only state; close releases it and sets it to null, after
 * which getPrinterStatus reports -1.
 */
package com.mellalix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

/**
 * 蓝牙小票打印机：经 SPP (RFCOMM) 连接，发送 ESC/POS 指令。
 * The screens hand it on in a Serializable extra; the socket itself is not serialized.
 */
public class BluetoothPrinter implements Serializable {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Transient, so a copy rebuilt from a Serializable extra holds null here, and getPrinterStatus
     * returns -1 for it until a new instance connects.
     */
    private transient BluetoothSocket socket;

    /**
     * Opens the SPP connection to the printer; throws when it can't be reached.
     */
    public BluetoothPrinter(BluetoothDevice device) throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
    }

    /**
     * Flushes after every write so each command reaches the printer before the calling method
     * returns.
     */
    private void send(byte[] bytes) throws IOException {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    /** ESC @ */
    public void init() throws IOException {
        send(new byte[]{0x1B, 0x40});
    }

    /**
     * command 13: ESC a value (0 left, 1 centre, 2 right); command 2: ESC d value (print and feed
     * value lines).
     */
    public void setPrinter(int command, int value) throws IOException {
        // Any other command value sends nothing.
        if (command == 13) {
            send(new byte[]{0x1B, 0x61, (byte) value});
        } else if (command == 2) {
            send(new byte[]{0x1B, 0x64, (byte) value});
        }
    }

    /** GS ! ((width << 4) | height) */
    public void setCharacterMultiple(int width, int height) throws IOException {
        // Width goes into the high nibble and height into the low one, so width 1 and height 1
        // send 0x11.
        send(new byte[]{0x1D, 0x21, (byte) ((width << 4) | height)});
    }

    public void printText(String text) throws IOException {
        send(text.getBytes("GBK"));
    }

    /** GS V 66 0 */
    public void cutPaper() throws IOException {
        send(new byte[]{0x1D, 0x56, 66, 0});
    }

    /**
     * 0 while the connection is open, else -1.
     */
    public int getPrinterStatus() {
        return socket != null && socket.isConnected() ? 0 : -1;
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }
}
