/*
 * Static file locations under the app's cache and files directories, plus a process-wide flag.
 * Directory paths end with a separator, so file names can be appended directly.
 */
package com.elteza.fortune.storage;

import com.elteza.fortune.App;

import java.io.File;

/**
 * 文件路径
 */
public class FilePaths {
    /**
     * Computed when the class loads, so App's context must exist before first use.
     */
    public static String cacheDir = App.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    public static String apkPath = cacheDir + "choice_update.apk";
    public static String recorderDir = App.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "recorderdemo" + File.separator;

    public static boolean signInterpreted = false;

}
