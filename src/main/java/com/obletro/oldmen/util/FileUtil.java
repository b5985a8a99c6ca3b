/*
 * Writes a bitmap to a file as PNG, closing the stream even if compression fails.
 */
package com.obletro.oldmen.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片以 PNG 写入文件
     */
    public static void saveMyBitmap(File file, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
