/*
 * Resolves the image download folder and makes sure it exists before returning it.
 */
package com.bm.customer.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * 图片目录：应用的外部文件目录下的images，没有外部存储时用内部目录
     */
    public static File getImageDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("images");
        if (dir == null)
            dir = new File(context.getFilesDir(), "images");
        // mkdirs also creates any missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }
}
