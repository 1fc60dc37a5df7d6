package com.zalmeza.blesample;

import static org.junit.Assert.assertEquals;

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
}
