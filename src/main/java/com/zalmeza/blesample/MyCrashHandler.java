/*
 * Catches exceptions that no thread handles, writes the exception message to lipumylog.txt in the
 * external storage root, then passes the exception to the handler that was installed before. init
 * must run first to register the singleton and remember that earlier handler. The target directory
 * reaches WriteDataToStorage through the logPath field set just before the call. Its ways argument
 * picks an overwrite with UTF-8, an append with RandomAccessFile, or an overwrite with
 * PrintStream. The crash path uses the first, after which ListFileDirName reads the file back and
 * prints it.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;

/**
 * 未捕获异常处理器 将异常信息写入外部存储中的日志文件
 * 其中WriteDataToStorage方法的ways参数决定写入文件的方式
 *
 */

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context = null;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MyCrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyCrashHandler getInstance() {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        return instance;
    }

    /**
     * context is only used for the toast shown when reading the log back fails. This replaces the
     * default handler for all threads, keeping the previous one to hand each exception on to.
     */
    public void init(Context ctx) {
        context = ctx;
        // When init runs again, the capture is skipped, so the handler never saves itself as its
        // own predecessor and loops forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 外部存储已挂载时 将异常信息写入日志文件
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing is skipped when external storage is not mounted, but the exception is still
        // passed on below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            System.out.println("+++++++++++++===================================mounted");
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // ways 0 overwrites the file, so the log holds only the latest message.
            WriteDataToStorage(ex.getMessage(), logPath, 3, 0);

        }
        // The previous handler then ends the app as it would have without this one.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Set in uncaughtException right before writing; WriteDataToStorage builds its file path from
     * this field.
     */
    private String logPath;

    /**
     * 具体实现文件创建 并将数据写入文件
     */
    private void WriteDataToStorage(String content, String filedirname, int mode, int ways) {
        File f = new File(logPath);
        File subfile = new File(f, "lipumylog.txt");
        // An existing file is made writable; otherwise it is created, and a creation failure is
        // only printed, since the stream opened below creates the file itself when it can.
        if (subfile.exists()) {
            subfile.setWritable(true);
            boolean readable = subfile.canRead();
            boolean writeable = subfile.canWrite();
            //文件已存在
            System.out.println("文件创建成功" + "readable:" + readable + " writeable:" + writeable);
        } else {
            try {
                subfile.createNewFile();
            } catch (IOException e) {
                System.out.println("文件创建出错  " + e.getMessage());
                e.printStackTrace();
            }
        }
        OutputStreamWriter outputStreamWriter = null;
        // ways 0 truncates and writes UTF-8 text, 1 appends bytes in the platform charset, 2
        // truncates and prints the text plus a tab, and any other value writes nothing.
        if (ways == 0) {
            System.out.println("BufferWriter");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(subfile);
                System.out.println("======================================");
                outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
                outputStreamWriter.write(content);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                // 读取文件
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Reads the log back from the storage root right after the write, so its contents
                // appear on standard output.
                ListFileDirName(absolutePath);

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("写入数据出错 " + e.getMessage());
            } finally {
                if (outputStreamWriter != null) {
                    try {
                        outputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (ways == 1) {
            /**
             * 3种方式各有优劣 RandomAccessFile随机存取文件的优点 可以在文件任意位置读取替换内容
             */
            System.out.println("RandomAccessFile");
            try {
                RandomAccessFile raf = new RandomAccessFile(subfile, "rw");
                // Seeking to the current length places the write at the end; for example, a
                // 120-byte file gets the new bytes from offset 120.
                raf.seek(subfile.length());
                raf.write(content.getBytes());
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("写入数据出错 " + e.getMessage());
            }
        } else if (ways == 2) {
            System.out.println("Printer");
            // 覆盖文件原有内容
            try {
                FileOutputStream fileoutputStream = new FileOutputStream(subfile);
                PrintStream ps = new PrintStream(fileoutputStream);
                ps.print(content + "\t");// 往文件里写入字符串
                ps.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

    private File[] ListFileDirName(String fileDirName) {
        //当前文件夹
        File fileDir = new File(fileDirName);
        // Starts as an empty array, so the loop runs zero times when the path is not a directory.
        File[] files = new File[0];
        if (fileDir.isDirectory()) {
            //fileList中存储了当前目录下的所有文件
            files = fileDir.listFiles();
        }
        //循环输出文件夹下的内容
        for (File a : files) {
            // Only the entry matching this fixed path is read; every other entry is skipped.
            if (a.toString().equals("/storage/emulated/0/lipumylog.txt")) {
                try {
                    //读取文件内容
                    File f = new File(a.toString());
                    // The buffer is sized to the file length cast to int, and its bytes are then
                    // decoded as UTF-8.
                    int len = (int) f.length();
                    byte[] buff = new byte[len];
                    FileInputStream fin = new FileInputStream(f);
                    fin.read(buff);
                    fin.close();
                    String result = new String(buff, "UTF-8");
                    System.out.println("==========++++=====" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed read shows a short toast using the context given to init.
                    Toast.makeText(context, "没有找到指定文件", Toast.LENGTH_SHORT).show();
                }
            }//if判断结束
        }
        return files;
    }

}
