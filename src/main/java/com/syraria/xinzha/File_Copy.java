/*
 * Copies one file to another through buffered streams in 1 MB chunks and prints the elapsed
 * milliseconds. An I/O failure reaches the caller as an exception after both streams close, and
 * then no timing line is printed.
 */
package com.syraria.xinzha;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

//通过缓存流复制文件
//调用方法：copyFile(读的文件, 写的文件);
public class File_Copy {

    public static void copyFile(File srcFile, File descFile) throws Exception {
        long startTime = System.currentTimeMillis();
        System.out.println("子线程开始文件复制...");
        //文件输入流：读取源文件；文件输出流：将源文件复制到目标路径。出错时两者也都关闭
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile));
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(descFile))) {
            int len = -1;
            byte[] b = new byte[1024 * 1024];//缓冲区大小（1MB）
            while ((len = in.read(b)) != -1) {
                // Only len bytes are written, because the last read usually fills just part of the
                // buffer.
                out.write(b, 0, len);
            }
            //刷新输出流
            out.flush();
        }
        long endTime = System.currentTimeMillis();
        System.out.println("子线程结束文件复制...耗时：" + (endTime - startTime));
    }
}
