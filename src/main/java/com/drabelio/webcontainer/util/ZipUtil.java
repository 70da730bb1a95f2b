/*
 * Exposes zip and unzip operations whose work is done in native code; OfflineManager stores the
 * boolean unzip results as its unzipped flag.
 */
package com.drabelio.webcontainer.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import loader.NativeLoader;

public class ZipUtil {
    public static final String TAG = "ZipUtil";
    
    public static native boolean unzip(String dir, String name);
    
    public static native boolean unzip(Context context, int resId, String outputDir);
    
    public static native boolean assetPathUnzip(Context context, String assetDir, String outputDir);
    
    public static native boolean zip(String sourcePath, String name);
    
    private native static void zipFolder(ZipOutputStream zous, File fileToZip, int DEEP) throws IOException;
    
    private static final int BUFFER_SIZE = 0x2000; // 8K
    
    private static final String PARENT_DIR_PREFIX = "../";
    
    static {
        // Runs when the class is first initialized, so the native library is in place before any
        // of these native methods is called.
        NativeLoader.loadLibrary("webc-lite-release_alijtca_plus");
    }
}
