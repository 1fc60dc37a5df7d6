/*
 * Builds the text command language of a label printer: each public builder turns its arguments
 * into one or more command lines ending in CR LF and returns them as a String, and most also log
 * the result with android.util.Log. Nothing in the class joins or sends these strings, so the
 * caller chooses their order, with label_set_page giving the page header and label_print giving
 * the closing print lines. Bitmaps are packed one bit per pixel, eight pixels per byte with the
 * leftmost pixel in the high bit, and written as uppercase hex, either at full density by
 * bmp2str_new or thinned by bmp2str. The static LabelBuf and LabelDataSize form a separate byte
 * staging area that only buf_write fills.
 */
package com.mellalix;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.IntBuffer;

/**
 * 标签指令
 *
 */
public class LabelPrint {


    /**
     * Fixed 8192-byte staging area shared by every caller of buf_write; bytes are packed from
     * index 0 upward and LabelDataSize marks the first free slot.
     */
    public static byte[] LabelBuf = new byte[8192];
    public static int LabelDataSize = 0;

    /**
     * Appends the first len bytes of buf after the bytes already stored. A write that would go
     * past 8192 is dropped whole rather than cut short, and nothing tells the caller. For example,
     * with 8000 bytes stored, len 200 gives 8200, so nothing is copied and the count stays 8000.
     * If buf holds fewer than len bytes, the copy throws ArrayIndexOutOfBoundsException partway
     * through, and the count is left unchanged.
     */
    public static void buf_write(byte[] buf, int len, int timeout) {

        if (LabelDataSize + len <= 8192) {
            for (int i = 0; i < len; i++) {
                LabelBuf[LabelDataSize + i] = buf[i];
            }

            // The count is raised only after the copy, so bytes written by a failed copy lie past
            // the counted end.
            LabelDataSize = LabelDataSize + len;

        }
    }

    /**
     * 设置页面宽度和页面高度
     *
     * @param label_width  设置标识宽度，单位 dot
     * @param label_high   设置标识高度，单位 dot
     * @return
     */
    public static String label_set_page(int label_width, int label_high) {
        // Produces a header line of five numbers, of which only the height comes from the caller,
        // followed by a PAGE-WIDTH line. For example, label_set_page(400, 240) yields "! 0 200 200
        // 240 1" and then "PAGE-WIDTH 400", each ending in CR LF.
        String str = "";
        int offset = 0;
        int horizontalRes = 200;
        int verticalRes = 200;
        int count = 1;

        str = str + "! " + offset;
        str = str + " " + horizontalRes;
        str = str + " " + verticalRes;
        str = str + " " + label_high;
        str = str + " " + count;
        str = str + "\r\n";

        str = str + "PAGE-WIDTH" + " " + label_width + "\r\n";

        Log.i("zmg", str);
        return str;
    }

    /**
     * 绘制单线条或者矩形方框
     *
     * @param lineWidth    线条填充宽度
     * @param top_left_x   表示矩形左上角X点坐标
     * @param top_left_y   表示矩形左上角Y点坐标
     * @param bottom_right_x  表示矩形右下角X点坐标
     * @param bottom_right_y  表示矩形右下角Y点坐标
     * @return
     */
    public static String label_put_box(int lineWidth, int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {

        // The line width is the first parameter but the last field written, after both corners.
        // For example, label_put_box(2, 10, 20, 300, 150) yields "BOX 10 20 300 150 2".
        String str = "";
        str += "BOX " + top_left_x;
        str += " " + top_left_y;
        str += " " + bottom_right_x;
        str += " " + bottom_right_y;
        str += " " + lineWidth;
        str += "\r\n";

        Log.i("zmg", str);
        return str;
    }

    /**
     * 打印标签
     *
     * @param horizontal 打印设置水平偏移量，取值 0 ~ 2，其它值按 0 处理
     * @param skip       为 1 时附加 FORM 指令（走纸到下一张标签）
     * @return
     */
    public static String label_print(int horizontal, int skip) {

        String str = "";
        // Only 0, 1 and 2 pass through to the PR line; any other value, such as 5 or -1, is
        // written as 0.
        byte num = 0;
        switch (horizontal) {

            case 0:
                num = 0;
                break;
            case 1:
                num = 1;
                break;
            case 2:
                num = 2;
                break;
            default:
                num = 0;
                break;
        }

        // Only skip == 1 puts a FORM line between PR and PRINT; every other value leaves it out.
        // For example, label_print(1, 1) yields "PR 1", "FORM", "PRINT" on three lines.
        if (skip == 1) {
            str = "PR " + num + "\r\nFORM\r\nPRINT\r\n";

        } else {
            str = "PR " + num + "\r\nPRINT\r\n";

        }


        Log.i("zmg", str);
        return str;

    }


    /**
     * 绘制线条
     *
     * @param linewidth  设置线宽
     * @param x0  表示线条左上角X坐标
     * @param y0  表示线条左上角Y坐标
     * @param x1  表示线条右下角X坐标
     * @param y1  表示线条右下角Y坐标
     * @return
     */
    public static String label_put_lines(int linewidth, int x0, int y0, int x1, int y1) {
        String str = "";

        str = str + "LINE ";
        str = str + x0 + " " + y0 + " " + x1 + " " + y1 + " " + linewidth;
        str = str + "\r\n";

        Log.i("zmg", str);
        return str;
    }


    /**
     * 绘制 code128 条码
     * @param barcodeXaxis   条码X轴的起始坐标
     * @param barcodeYaxis   条码Y轴的起始坐标
     * @param barcodedata   条形码的数据
     * @param barcodetype   未使用，固定为 code128
     * @param Rotationoption    竖向条码标识 （0-正常条码  非0-竖向条码）
     * @param moduleWidth   未使用
     * @param height        条形码高度，单位 dot
     * @return
     */
    public static String label_put_barcode(int  barcodeXaxis,
                                           int  barcodeYaxis, String barcodedata, int barcodetype,
                                           int  Rotationoption ,int  moduleWidth, int  height) {
        String str = "";

        // Any nonzero Rotationoption selects the vertical form "VB"; zero keeps "B".
        String Rot = "B";
        if (Rotationoption != 0) {
            Rot = "VB";
        }

        str = str + Rot;
        // The type, narrow width and ratio fields are the literals 128, 1 and 2, so only height,
        // position and data depend on the arguments. For example, label_put_barcode(10, 20, "ABC",
        // 0, 0, 0, 80) yields "B 128 1 2 80 10 20 ABC".
        str = str + " " + 128;            //条码类型
        str = str + " " + 1;              //最小单元条码宽度
        str = str + " " + 2;              //对比系数
        str = str + " " + height;         //条码高度

        str = str + " " + barcodeXaxis;   //条码坐标
        str = str + " " + barcodeYaxis;

        str = str + " " + barcodedata;    //条码内容


        str = str + "\r\n";

        Log.i("zmg", str);

        return str;
    }

    /**
     * 绘制 code128 条码
     * @param width     最小单元条码宽度
     * @param ratio     对比系数
     * @param height    条码高度，单位：点
     * @param x_start   条码的起点x坐标
     * @param y_start   条码的起点y坐标
     * @param barcodeData   打印的条码
     * @return
     */
    public static String label_put_drawBarCode(int width, int ratio, int height,
                                               int x_start, int y_start, String barcodeData) {
        // This overload is horizontal only and fixed to type 128, but the caller supplies width
        // and ratio. For example, (2, 3, 60, 5, 5, "X1") yields "B 128 2 3 60 5 5 X1".
        String str = "";
        String Rot = "B";
        str = str + Rot;
        str = str + " " + "128";
        str = str + " " + width;
        str = str + " " + ratio;
        str = str + " " + height;
        str = str + " " + x_start;
        str = str + " " + y_start;
        str = str + " " + barcodeData;

        str = str + "\r\n";

        Log.i("zmg", str);
        return str;
    }

    /**
     * 绘制条码
     * @param x_start     条码的起点x坐标
     * @param y_start     条码的起点y坐标
     * @param barcodeData   打印的条码
     * @param barcodeType  条码类型：0-39 1-128 2-93 3-CODABAR 4-EAN8 5-EAN13 6-UPCA 7-UPCE，其它值按128处理
     * @param leftLineWidth  最小单元条码宽度
     * @param height   条码高度，单位：点
     * @param rotationFlag  是否竖向绘制
     * @return
     * */

    public  static  String label_put_drawBarCode(int x_start,
                                                 int y_start,String barcodeData, int barcodeType,
                                                 int leftLineWidth, int height,boolean rotationFlag){
        String str="";
        String Rot = "B";
        if (rotationFlag == true) {
            Rot = "VB";
        }
        str = str + Rot;
        // The type name starts as 128, so any barcodeType outside 0 to 7, negative ones included,
        // is printed as 128.
        String typeName="128";
        if(barcodeType==0){
            typeName="39";
        }else if(barcodeType==1) {
            typeName="128";
        }else if(barcodeType==2){
            typeName="93";
        }else if(barcodeType==3){
            typeName="CODABAR";
        }else if(barcodeType==4){
            typeName="EAN8";
        }else if(barcodeType==5){
            typeName="EAN13";
        }else if(barcodeType==6){
            typeName="UPCA";
        }else if(barcodeType==7){
            typeName="UPCE";
        }
        str = str + " " + typeName;
        str = str + " " + leftLineWidth;
        // Unlike the other two barcode builders, the ratio field is written as 0. For example, (5,
        // 5, "123", 0, 2, 60, true) yields "VB 39 2 0 60 5 5 123".
        str = str + " " +  0;
        str = str + " " + height;
        str = str + " " + x_start;
        str = str + " " + y_start;
        str = str + " " + barcodeData ;

        str = str + "\r\n";

        Log.i("zmg", str);
        return str;
    }

    /**
     * 绘制二维码
     * @param x_start      起点x坐标
     * @param y_start      起点y坐标
     * @param model        未使用，固定为模型 2
     * @param unitWidth    单元宽度
     * @param barcodeData  二维码内容
     * @param rotate       非0时竖向绘制
     * @return
     */
    public static String label_put_drawQrCode(int x_start,
                                              int y_start,int model, int unitWidth,String barcodeData,
                                              int rotate){
        // Produces three lines: a header carrying position, the literal model 2 and the unit
        // width, then the data prefixed with "LA,", then ENDQR. The model argument does not reach
        // the output. For example, (10, 10, 2, 6, "HELLO", 0) yields "B QR 10 10 M 2 U 6",
        // "LA,HELLO", "ENDQR".
        String str="";

        String Rot = "B";
        if (rotate != 0) {
            Rot = "VB";
        }
        str = str + Rot;
        str = str + " "+"QR";
        str = str + " "+x_start;
        str = str + " "+y_start;
        str = str + " "+"M";//model=2
        str = str + " "+2;
        str = str + " "+"U"+" "+unitWidth;//units=unitWidth
        str = str + "\r\n";
        str = str + "LA"+","+barcodeData;
        str = str + "\r\n";
        str = str + "ENDQR";
        str = str + "\r\n";

        Log.i("zmg", str);
        return str;
    }

    /**
     * 打印文字
     * @param textXaxis 文字的X坐标
     * @param textYaxis 文字的Y坐标
     * @param textdata  打印文字
     * @param Horizontal 字体名称
     * @param VerticalScale 字体大小
     * @param rotate   旋转（0-不旋转 1-90度 2-180度 3-270度）
     * @param Bishing  字体样式（是否加粗）  0 表示正常
     * @param Underline  字体下划线标识（0-表示不显示下划线  1- 表示显示下划线）
     * @param InverseColor  反色标识
     * @return
     */
    public static String label_put_text(int textXaxis, int textYaxis,
                                               String textdata, int Horizontal, int VerticalScale,
                                               int rotate, int Bishing, int Underline,
                                               int InverseColor) {

        // A rotate value other than 1, 2 or 3, including 0, keeps the plain TEXT command.
        String rotation = "TEXT";
        if (rotate == 1) {
            rotation = "T90";
        } else if (rotate == 2) {
            rotation = "T180";
        } else if (rotate == 3) {
            rotation = "T270";
        }
        String str = "";

        // Each call sends underline, bold and inverse settings, in that order, before the text
        // line, writing the raw int values without checking them.
        str = str + "UT" + " " + Underline + "\r\n";
        str = str + "SETBOLD" + " " + Bishing + "\r\n";
        str = str + "IT" + " " + InverseColor + "\r\n";

        str = str + rotation;

        str = str + " " + Horizontal;        //字体名称
        str = str + " " + VerticalScale;     //字体大小
        str = str + " " + textXaxis;
        str = str + " " + textYaxis;
        str = str + " " + textdata;          //文字内容

        str = str + "\r\n";

        Log.i("zmg", str);

        return str;
    }


    /**
     * 打印文字
     * @param Bishing  字体样式（是否加粗）  0 表示正常
     * @param Horizontal 字体名称
     * @param VerticalScale 字体大小
     * @param textXaxis 文字的X坐标
     * @param textYaxis 文字的Y坐标
     * @param textdata  打印文字
     * @return
     */
    public static String prn_text(int Bishing, int Horizontal,
                                         int VerticalScale, int textXaxis, int textYaxis, String textdata) {

        // Sends only the bold setting before the text, so underline and inverse are not set by
        // this builder. The TEXT line here starts with a space.
        String str = "";

        str = str + "SETBOLD" + " " + Bishing + "\r\n";

        str = str + " TEXT";

        str = str + " " + Horizontal;        //字体名称
        str = str + " " + VerticalScale;     //字体大小
        str = str + " " + textXaxis;
        str = str + " " + textYaxis;
        str = str + " " + textdata;          //文字内容

        str = str + "\r\n";

        Log.i("zmg", str);

        return str;
    }


    /**
     * @param text_x 文本x轴坐标
     * @param text_y 文本y轴坐标
     * @param text   字符串
     * @param font_size 字号 1-7 或 20
     * @param degrees 旋转（0-不旋转 1-90度 2-180度 3-270度）
     * @param bold 加粗
     * @param is_reverse 反色
     * @param is_under_line 下划线
     * @return
     */

    public static String drawText(int text_x, int text_y, String text, int font_size,
                                  int degrees, int bold, boolean is_reverse,boolean is_under_line) {
        // A degrees value outside 0 to 3 leaves rotation empty, so the text line then begins with
        // a space and has no command word.
        String rotation = "";
        if (degrees == 0){
            rotation = "T";
        }else if (degrees == 1){
            rotation = "T90";
        }else if (degrees == 2){
            rotation = "T180";
        }else if (degrees == 3){
            rotation = "T270";
        }
        int reverse_i = 0;
        if (is_reverse){
            reverse_i = 1;
        }
        int under_line_i = 0;
        if (is_under_line){
            under_line_i = 1;
        }
        // Sizes 1 to 7 and 20 choose a fixed pair of height and width fields; any other size falls
        // back to 24 and 0, the same as size 2.
        int E_height = 24;
        int D_width = 0;
        if(font_size == 20){
            E_height = 20;
            D_width = 0;
        }else if (font_size == 1) {
            E_height = 55;
            D_width = 0;
        } else if (font_size == 2) {
            E_height = 24;
            D_width = 0;
        } else if (font_size == 3) {
            E_height = 55;
            D_width = 11;
        } else if(font_size == 4){
            E_height = 24;
            D_width = 11;
        }else if(font_size == 5){
            E_height = 55;
            D_width = 33;
        }else if(font_size == 6){
            E_height = 24;
            D_width = 22;
        }else if(font_size == 7){
            E_height = 55;
            D_width = 77;
        }
        // The style lines come in a different order from label_put_text (bold, inverse,
        // underline), and the booleans become 0 or 1. This builder does not log. For example,
        // drawText(10, 20, "Hi", 3, 0, 1, false, true) yields "SETBOLD 1", "IT 0", "UT 1", "T 55
        // 11 10 20 Hi".
        String str = "SETBOLD " + bold + "\r\n" + "IT" + " " + reverse_i + "\r\n" + "UT" + " " + under_line_i
                + "\r\n" + rotation + " " + E_height + " " + D_width
                + " " + text_x + " " + text_y + " " + text + "\r\n";
        return str;
    }

    /**
     * 在给定宽高的区域内按字号自动换行绘制文本
     * @param text_x
     * @param text_y
     * @param con_width
     * @param con_height
     * @param str
     * @param font_size
     * @param degrees
     * @param bold
     * @param is_under_line
     * @param is_reverse
     * @return
     */

    public static String drawText(int text_x, int text_y, int con_width, int con_height,
                                  String str, int font_size, int degrees, int bold,
                                  boolean is_under_line, boolean is_reverse) {
        // This per-size height is used only to measure the box and to step rows. The drawn lines
        // still use the height and width fields of the other overload. Any size outside 1 to 7 and
        // 20 leaves 0 here, and the divisions below then throw ArithmeticException.
        int t_E_height = 0;
        if (font_size == 1) {
            t_E_height = 16;
        }
        if (font_size == 2) {
            t_E_height = 24;
        }
        if (font_size == 3) {
            t_E_height = 32;
        }
        if (font_size == 4) {
            t_E_height = 48;
        }
        if (font_size == 5) {
            t_E_height = 64;
        }
        if (font_size == 6) {
            t_E_height = 96;
        }
        if (font_size == 7) {
            t_E_height = 128;
        }
        if (font_size == 20) {
            t_E_height = 20;
        }
        // Each character is counted as t_E_height dots wide, so a 240 by 72 box at size 2 (24)
        // gives 10 characters per line and 3 lines.
        int ncount_in_line = con_width / t_E_height;
        int line_count = con_height / t_E_height;
        int ncount = ncount_in_line;
        int ncurpos = 0;
        boolean need_more_line = true;
        int content_length = str.length();
        String para2;
        String str_cmd = "" ;
        // A one-row box draws the whole string in a single command without wrapping, however long
        // it is. A box shorter than one row (line_count 0) falls to the else branch.
        if(line_count == 1){
            str_cmd = drawText( text_x,
                    text_y, str,
                    font_size, degrees,
                    bold, is_reverse,is_under_line);
        }else{
            int m = str.length();
            // In a box one character wide, characters are stacked one per row, stopping at
            // whichever runs out first. For example, "ABC" with line_count 2 draws "A" at text_y
            // and "B" one row lower, and drops "C".
            if(ncount_in_line == 1){
                // 每行一个字符
                for(int i = 0; i < m && i < line_count; i++){
                    para2 = str.substring(ncurpos, ncount);
                    str_cmd += drawText( text_x,
                            i * t_E_height + text_y, para2,
                            font_size, degrees,
                            bold, is_reverse,is_under_line);
                    ncurpos++;
                    ncount++;
                }
            }else{
                int m1 = 0;
                // Text no longer than one line is drawn as one command at the box origin. The
                // need_more_line test is true at this point.
                if (ncount_in_line - content_length >= 0 && need_more_line == true) {
                    str_cmd = drawText( text_x,
                            text_y, str,
                            font_size, degrees,
                            bold, is_reverse,is_under_line);
                }
                // Each pass takes the next ncount_in_line characters. As soon as the remainder
                // fits on one line, it is drawn on the next row and the loop stops. For example,
                // 25 characters at 10 per line over 3 lines give rows holding 0–9, 10–19 and
                // 20–24. If the text outruns line_count rows, the rest is not drawn.
                if (ncount_in_line - content_length < 0) {
                    for (int i = 0; i < line_count; i++) {
                        // The slice runs from ncurpos up to ncount. It stays inside the string
                        // because the loop breaks as soon as the remainder fits on one line, so
                        // any further slice has more than ncount_in_line characters left.
                        para2 = str.substring(ncurpos, ncount);
                        m1++;
                        str_cmd += drawText(text_x,
                                text_y + t_E_height * (i), para2,
                                font_size, degrees,
                                bold, is_reverse, is_under_line);
                        // The start, end and remaining count move forward together by one line.
                        // For 25 characters at 10 per line, the first pass leaves ncurpos 10,
                        // ncount 20 and content_length 15.
                        ncurpos = ncurpos + ncount_in_line;
                        content_length = content_length - ncount_in_line;
                        ncount = ncount + ncount_in_line;
                        // 剩余内容能放进一行时输出后结束
                        if (ncount_in_line - content_length >= 0 && m1 < line_count) {
                            // m1 has already been incremented, so the tail goes on the row after
                            // the one just drawn. Because of the m1 < line_count test, a remainder
                            // reached on the last row is not drawn.
                            para2 = str.substring(ncurpos, str.length());
                            str_cmd += drawText(text_x,
                                    text_y + t_E_height * (m1), para2,
                                    font_size, degrees,
                                    bold, is_reverse, is_under_line);
                            break;
                        }
                    }
                }

            }

        }
        return str_cmd;
    }

    /**
     * 翻转  反色
     * @param x 起始x轴坐标
     * @param y 起始y轴坐标
     * @param x_1 x轴终点
     * @param y_1 y轴终点
     * @param value 宽度；x 与 x_1 相同时作为竖向区域的水平宽度
     * @return
     */
    public static String inverse(int x, int y,int x_1, int y_1, int value) {

        String str = "";
        str = str + "IL";
        // By default the two corners and the value pass through unchanged as the five IL fields.
        int x_r = x;
        int y_r = y;
        int x_e_r = x_1;
        int y_e_r = y_1;
        int l_v = value;
        // A vertical span, where x equals x_1, is rewritten as a horizontal segment from x to x +
        // value at y, and its height y_1 - y goes in the last field. For example, inverse(50, 10,
        // 50, 90, 30) yields "IL 50 10 80 10 80". If y_1 is above y, the last field is negative.
        if (x == x_1){
            x_r = x;
            y_r = y;
            x_e_r = x + value;
            y_e_r = y;
            l_v = y_1 - y;
        }
        str = str + " " + x_r;
        str = str + " " + y_r;
        str = str + " " + x_e_r;
        str = str + " " + y_e_r;
        str = str + " " + l_v;
        str = str + "\r\n";
        Log.i("zmg", str);

        return str;
    }

    /**
     * 设置透明度
     * @param alpha
     * @return
     */
    public static String setWaterMark(int alpha){
        // Writes alpha unchecked after the WATER-MARK command name on a single line.
        String str = "";
        str = str + "WATER-MARK";
        str = str + " "+ "" + " " + alpha;
        str = str + "\r\n";

        Log.i("zmg", str);
        return str;
    }
    /**
     * 打印图像
     * @param xaxis 起始x坐标
     * @param yaxis 起始y坐标
     * @param bmpWidth 未使用
     * @param bmpHeight 未使用
     * @param bitmap 图像
     * */
    public static String drawGraphic(int xaxis, int yaxis, int bmpWidth, int bmpHeight,
                                     Bitmap bitmap) {

        String str = "";
        // Bytes per row are the width divided by 8, rounded up, which matches the row length
        // bmp2str_new produces. For example, a 100-pixel width gives 12 + 1 = 13 bytes.
        int bmpWidth_l = 1;
        if (bitmap.getWidth() % 8 == 0) {
            bmpWidth_l = bitmap.getWidth() / 8;
        } else {
            bmpWidth_l = (bitmap.getWidth() / 8 + 1);
        }


        // The EG line carries bytes per row, pixel rows, position and then the hex data. A 100 by
        // 40 bitmap adds 13 × 40 × 2 = 1040 hex characters.
        str = str + "EG" + " " + (bmpWidth_l) + " " + (bitmap.getHeight()) + " " + xaxis
                + " " + yaxis
                + " " + bmp2str_new(bitmap);


        str = str + "\r\n";
        Log.i("zmg", str);
        return str;
    }

    /**
     * 打印水印
     * @param xaxis
     * @param yaxis
     * @param bmpWidth
     * @param bmpHeight
     * @param bitmap
     * @return
     */
    public static String drawWatermark(int xaxis, int yaxis, int bmpWidth, int bmpHeight,
                                       Bitmap bitmap){
        // Uses the same header and row rounding as drawGraphic. bmp2str adds one partial byte per
        // row when the width is not a multiple of 8, so the data length agrees with bmpWidth_l.
        String str = "";
        int bmpWidth_l = 1;
        if (bitmap.getWidth() % 8 == 0) {
            bmpWidth_l = bitmap.getWidth() / 8;
        } else {
            bmpWidth_l = (bitmap.getWidth() / 8 + 1);
        }
        // Unlike drawGraphic, the bitmap goes through the thinned encoding of bmp2str.
        str = str + "EG" + " " + (bmpWidth_l) + " " + (bitmap.getHeight()) + " " + xaxis
                + " " + yaxis
                + " " + bmp2str(bitmap);


        str = str + "\r\n";
        Log.i("zmg", str);
        return str;
    }
    /**
     * 水印中打印文字
     * @param text
     * @param x_text
     * @param y_text
     * @param font_size
     * @return
     */
    public static String drawWatermarkText(String text, int x_text, int y_text, int font_size) {
        String str = "";
        // Sizes 0 to 7 give width fields in steps of 11; any other size leaves 0, the same as size
        // 0.
        int D_width = 0;
        switch (font_size) {
            case 0:
                D_width = 0;
                break;
            case 1:
                D_width = 11;
                break;
            case 2:
                D_width = 22;
                break;
            case 3:
                D_width = 33;
                break;
            case 4:
                D_width = 44;
                break;
            case 5:
                D_width = 55;
                break;
            case 6:
                D_width = 66;
                break;
            case 7:
                D_width = 77;
                break;

        }
        // The text is wrapped in bold 1, SETSP 5 and WATERMARK 1, and after it the same three
        // settings are written back as 0 in reverse order.
        str = str + "SETBOLD" + " 1" + "\r\n";
        str = str + "SETSP" + " 5" + "\r\n";
        str = str + "WATERMARK" + " 1" + "\r\n";
        // The first font field is the literal 24, and only the width field follows font_size.
        str = str + "TEXT" + " 24 " + D_width + " " + x_text + " " + y_text + " " + text + "\r\n";
        str = str + "WATERMARK" + " 0" + "\r\n";
        str = str + "SETSP" + " 0" + "\r\n";
        str = str + "SETBOLD" + " 0" + "\r\n";
        Log.i("zmg", str);
        return str;
    }

    /**
     * 打印水印中的文字
     * @param text
     * @param x_text
     * @param y_text
     * @param font_size 宽度放大 0-10
     * @param height 高度放大 0-10，超出范围按 0 处理
     * @return
     */
    public static String drawWatermarkText(String text, int x_text, int y_text, int font_size,int height) {
        String str = "";
        // Sizes 0 to 10 give steps of 10; any other size leaves 0.
        int D_width = 0;
        switch (font_size) {
            case 0:
                D_width = 0;
                break;
            case 1:
                D_width = 10;
                break;
            case 2:
                D_width = 20;
                break;
            case 3:
                D_width = 30;
                break;
            case 4:
                D_width = 40;
                break;
            case 5:
                D_width = 50;
                break;
            case 6:
                D_width = 60;
                break;
            case 7:
                D_width = 70;
                break;
            case 8:
                D_width = 80;
                break;
            case 9:
                D_width = 90;
                break;
            case 10:
                D_width = 100;
                break;

        }
        // Only the sum goes on the TEXT line, as its second font field. An in-range height adds to
        // D_width, and an out-of-range height adds nothing. For example, font_size 3 with height 4
        // gives 34, and with height 12 gives 30. The initial 24 is replaced in both branches.
        int E_height = 24;
        if (height > 10 || height < 0){
            E_height = D_width + 0;
        }else{
            E_height = D_width + height;
        }
        str = str + "SETBOLD" + " 1" + "\r\n";
        str = str + "SETSP" + " 5" + "\r\n";
        str = str + "WATERMARK" + " 1" + "\r\n";
        str = str + "TEXT" + " 24 " + E_height +
                " " + x_text + " " + y_text + " " + text + "\r\n";
        str = str + "WATERMARK" + " 0" + "\r\n";
        str = str + "SETSP" + " 0" + "\r\n";
        str = str + "SETBOLD" + " 0" + "\r\n";
        Log.i("zmg", str);
        return str;
    }


	/**
             * 图像转码
             **/
    @Deprecated
    private static String bmpstr(Bitmap bitmap) {
        // Only a pixel equal to -1, opaque white in Android's ARGB int, counts as blank. Every
        // other value, light gray or fully transparent included, is inked.
        String result = "";
        for (int i = 0; i < bitmap.getHeight(); i++) {
            // count holds the pixels past the last full group of eight, and the inner loop covers
            // only the full groups.
            int count = bitmap.getWidth() % 8;
            int j = 0;
            // j has no step in the loop header. The seven pre-increments plus the j++ below
            // advance it by exactly 8 per byte.
            for (j = 0; j < bitmap.getWidth() - count; ) {
                int val = 0;
                byte v = 0;

                if (bitmap.getPixel(j + 0, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 7);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 6);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 5);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 4);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 3);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 2);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 1);
                }
                if (bitmap.getPixel(++j, i) == -1) {
                    val = val + 0;
                } else {
                    val = val + (int) Math.pow(2, 0);
                }
                j++;
                v = (byte) val;
                result = result + int2String(v);

            }

            // Leftover pixels fill the high bits of one extra byte and the low bits stay 0. For
            // example, a width of 10 puts pixels 8 and 9 in bits 7 and 6.
            if (count > 0) {
                int v = 0;
                for (int k = 0; k < count; k++) {

                    int val = 0;
                    if (bitmap.getPixel(bitmap.getWidth() - count + k, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, (7 - k));
                    }
                    v += val;

                }
                v = (byte) v;
                result = result + int2String((byte) v);
            }

        }
        return result;
    }

    /**
     * 图像转码
     *
     * @param bitmap
     * @return
     */
    private static String bmp2str_new(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Rounding up gives each row its own whole bytes, so a new row never shares a byte with
        // the end of the last one.
        int w_bytes = (w + 7) / 8;

        int[] pixels = new int[w * h];
        byte[] bytes = new byte[w_bytes * h];

        // pixels has room for w × h ints, one int per pixel, which matches bitmaps that store four
        // bytes per pixel. The channels are then read from bits 16–23, 8–15 and 0–7 of each int.
        bitmap.copyPixelsToBuffer(IntBuffer.wrap(pixels));

        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int pixel = pixels[row * w + col];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = (pixel >> 0) & 0xff;

                // 灰度低于128的像素置为黑点
                int y = (r * 30 + g * 59 + b * 11 + 50) / 100;
                if (y < 128) {
                    // Pixels fill each byte from its high bit down. For example, column 9 sets
                    // 0x80 >> 1 = 0x40 in byte 1 of its row. Padding bits at the end of a row stay
                    // 0 because new byte arrays start zeroed.
                    bytes[row * w_bytes + col / 8] |= 0x80 >> (col % 8);
                }
            }
        }

        // Bytes are written in row-major order, two hex characters each, so the string is w_bytes
        // × h × 2 characters long.
        String c = "";
        for (int i = 0; i < bytes.length; i++) {
            c = c + ByteToString(bytes[i]);
        }

        return c;

    }

    /**
     * Both nibbles are masked to 0 to 15 even for negative bytes, since the shift sign-extends
     * first and the mask removes those bits. For example, (byte) 0xFF gives 15 and 15, which
     * become "FF".
     */
    private static String ByteToString(byte bytedata) {

        byte h, l;
        h = (byte) ((bytedata >> 4) & 0x0f);
        l = (byte) (bytedata & 0x0f);

        return IntToHex(h) + IntToHex(l);

    }

    /**
     * Maps 0 to 9 to digit characters by adding 48, and 10 to 15 to uppercase letters. Any other
     * value logs a message and returns an empty string, though ByteToString only passes masked
     * nibbles.
     */
    private static String IntToHex(byte txtData) {
        String r = "";
        switch (txtData) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                char num = (char) (txtData + 48);
                r = Character.toString(num);
                break;
            case 10:
                r = "A";
                break;
            case 11:
                r = "B";
                break;
            case 12:
                r = "C";
                break;
            case 13:
                r = "D";
                break;
            case 14:
                r = "E";
                break;
            case 15:
                r = "F";
                break;
            default:
                Log.d("long", "ch is error ");
        }
        return r;
    }


    /**
     * 图像转码（水印）：奇数行只保留 0x55 掩码对应的点，偶数行全部留空
     *
     * @param bitmap
     * @return
     */
    private static String bmp2str(Bitmap bitmap) {
        // Odd rows keep bits 6, 4, 2 and 0 of each byte, so an all-dark group of eight, 0xFF,
        // becomes 0x55. Even rows become 0x00. At most a quarter of the inked pixels survive.
        String result = "";

        for (int i = 0; i < bitmap.getHeight(); i++) {
            int count = bitmap.getWidth() % 8;
            int j = 0;
            // Each branch advances j by 8 on its own, and the header covers only full groups of
            // eight.
            for (j = 0; j < bitmap.getWidth() - count; ) {
                int val = 0;
                byte v = 0;
                if (i % 2 != 0) {

                    if (bitmap.getPixel(j + 0, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 7);
                    }
                    if (bitmap.getPixel(j + 1, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 6);
                    }
                    if (bitmap.getPixel(j + 2, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 5);
                    }
                    if (bitmap.getPixel(j + 3, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 4);
                    }
                    if (bitmap.getPixel(j + 4, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 3);
                    }
                    if (bitmap.getPixel(j + 5, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 2);
                    }
                    if (bitmap.getPixel(j + 6, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 1);
                    }
                    if (bitmap.getPixel(j + 7, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 0);
                    }
                    val = val & (int) 0x55;
                    v = (byte) val;
                    result = result + int2String(v);
                    j += 8;
                } else {
                    if (bitmap.getPixel(j + 0, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 7);
                    }
                    if (bitmap.getPixel(j + 1, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 6);
                    }
                    if (bitmap.getPixel(j + 2, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 5);
                    }
                    if (bitmap.getPixel(j + 3, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 4);
                    }
                    if (bitmap.getPixel(j + 4, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 3);
                    }
                    if (bitmap.getPixel(j + 5, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 2);
                    }
                    if (bitmap.getPixel(j + 6, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 1);
                    }
                    if (bitmap.getPixel(j + 7, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, 0);
                    }
                    // Even rows still read all eight pixels, but the zero mask makes each of their
                    // bytes "00".
                    val = val & 0x00;
                    v = (byte) val;
                    result = result + int2String(v);
                    j += 8;
                }
            }
            if (count > 0) {
                int v = 0;
                for (int k = 0; k < count; k++) {

                    int val = 0;
                    if (bitmap.getPixel(bitmap.getWidth() - count + k, i) == -1) {
                        val = val + 0;
                    } else {
                        val = val + (int) Math.pow(2, (7 - k));
                    }
                    v += val;

                }
                // The trailing partial byte gets the same row mask. For example, a width of 10 on
                // an odd row puts pixels 8 and 9 in bits 7 and 6, and 0x55 keeps only bit 6.
                v = (i % 2 != 0) ? v & 0x55 : v & 0x00;
                result = result + int2String((byte) v);
            }

        }
        return result;
    }

    /**
     * 将一个字节转换为两位十六进制字符
     *
     * @param num
     * @return
     */
    public static String int2String(byte num) {
        String b = "";
        byte high = 0;
        byte low = 0;

        // Masking with 0xf0 before shifting removes the sign extension of negative bytes, so high
        // is in 0 to 15. For example, (byte) 0xA5 gives high 10 and low 5.
        high = (byte) ((num & 0xf0) >> 4);
        low = (byte) (num & 0x0f);
        // Each nibble becomes an ASCII code: 0 to 9 add '0', and 10 to 15 map to 'A' to 'F'. The
        // result matches ByteToString, so (byte) 0xA5 gives "A5".
        if (high >= 0 && high <= 9) {
            high += '0';
        }
        if (high >= 10 && high <= 15) {
            high = (byte) (high + 'A' - 10);
        }

        if (low >= 0 && low <= 9) {
            low += '0';
        }
        if (low >= 10 && low <= 15) {
            low = (byte) (low + 'A' - 10);
        }
        byte[] bb = new byte[2];
        bb[0] = high;
        bb[1] = low;
        try {
            // Both bytes are ASCII codes, which GBK decodes to the same characters. If the charset
            // were unavailable, the exception would be printed and an empty string returned.
            b = new String(bb, "GBK");
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }

        return b;
    }


}
