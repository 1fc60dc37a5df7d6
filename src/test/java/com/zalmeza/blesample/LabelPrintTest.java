package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.mellalix.LabelPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {

    @Test
    public void labelCommands() {
        assertEquals("! 0 200 200 400 1\r\nPAGE-WIDTH 576\r\n", LabelPrint.label_set_page(576, 400));
        assertEquals("BOX 10 20 300 200 2\r\n", LabelPrint.label_put_box(2, 10, 20, 300, 200));
        assertEquals("VB 128 1 2 50 10 20 12345\r\n", LabelPrint.label_put_barcode(10, 20, "12345", 0, 1, 2, 50));
        assertEquals("B QR 10 20 M 2 U 6\r\nLA,abc\r\nENDQR\r\n", LabelPrint.label_put_drawQrCode(10, 20, 2, 6, "abc", 0));
        Bitmap mark = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        assertEquals("EG 1 2 0 0 0055\r\nPR 0\r\nPRINT\r\n",
                LabelPrint.drawWatermark(0, 0, 8, 2, mark) + LabelPrint.label_print(0, 0));
    }

    @Test
    public void wrappedTextFillsRowsAndEndsWithTheRest() {
        String head = "SETBOLD 0\r\nIT 0\r\nUT 0\r\nT 24 0 0 ";
        assertEquals(head + "0 ABCDEFGHIJ\r\n" + head + "24 KLMNOPQRST\r\n" + head + "48 UVWXY\r\n",
                LabelPrint.drawText(0, 0, 240, 72, "ABCDEFGHIJKLMNOPQRSTUVWXY", 2, 0, 0, false, false));
        // one row of room sends the whole text as one line
        assertEquals(head + "0 ABCDEFGHIJKLMNOPQRSTUVWXY\r\n",
                LabelPrint.drawText(0, 0, 240, 24, "ABCDEFGHIJKLMNOPQRSTUVWXY", 2, 0, 0, false, false));
    }

    @Test
    public void wrappedTextStaysInsideTheArea() {
        String head = "SETBOLD 0\r\nIT 0\r\nUT 0\r\nT 24 0 0 ";
        assertEquals(head + "0 ABCDEFGHIJ\r\n" + head + "24 KLMNOPQRST\r\n",
                LabelPrint.drawText(0, 0, 240, 48, "ABCDEFGHIJKLMNOPQRSTUVWXY", 2, 0, 0, false, false));
        // one character a row, 32-dot font: rows at 0 and 32 only
        String head3 = "SETBOLD 0\r\nIT 0\r\nUT 0\r\nT 55 11 0 ";
        assertEquals(head3 + "0 A\r\n" + head3 + "32 B\r\n",
                LabelPrint.drawText(0, 0, 32, 64, "ABC", 3, 0, 0, false, false));
    }
}
