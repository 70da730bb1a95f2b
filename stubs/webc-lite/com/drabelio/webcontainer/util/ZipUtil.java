// Stand-in for the webc-lite library (libwebc-lite-release_alijtca_plus.so, Android-only native code
// behind the tree's ZipUtil, which stays out of the build): the two unzip entries that OfflineManager
// calls, done with java.util.zip. Entries that would land outside outputDir are refused.
package com.drabelio.webcontainer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static final String TAG = "ZipUtil";

    /** Unpacks the raw resource resId into outputDir and reports whether it succeeded. */
    public static boolean unzip(Context context, int resId, String outputDir) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return unzip(in, outputDir);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean assetPathUnzip(Context context, String assetDir, String outputDir) {
        try (InputStream in = context.getAssets().open(assetDir)) {
            return unzip(in, outputDir);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean unzip(InputStream in, String outputDir) throws Exception {
        File root = new File(outputDir).getCanonicalFile();
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buf = new byte[0x2000];
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            File f = new File(root, e.getName()).getCanonicalFile();
            if (!f.getPath().startsWith(root.getPath() + File.separator)) return false;
            if (e.isDirectory()) {
                f.mkdirs();
                continue;
            }
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        }
        return true;
    }
}
