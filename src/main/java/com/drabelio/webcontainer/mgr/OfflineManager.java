/*
 * Unpacks bundled web content into the app's private files directory on a background thread and
 * maps page URLs to the unpacked local files. Callers set the source (an asset path, which wins,
 * or a raw resource id) and the config flag before calling unzipResources. The worker then sets
 * unzipDir and unzipped, and resolveOfflineUrl builds local paths from unzipDir. unzipLatch is
 * counted down when a worker finishes or when unzipResources gives up early.
 */
package com.drabelio.webcontainer.mgr;

import android.content.Context;
import android.net.Uri;

import com.drabelio.webcontainer.H5Log;
import com.drabelio.webcontainer.util.ZipUtil;

import java.util.concurrent.CountDownLatch;

import fileutil.FileUtil;

public class OfflineManager {
    /**
     * Set from the zip call's result; while true, unzipResources starts no new worker until
     * clearUnzipped resets it.
     */
    private boolean unzipped;
    /**
     * True only while a worker runs, so a second call cannot start another; it is cleared under
     * the object's lock.
     */
    private boolean unzipping;
    private String unzipDir;
    private String defaultDirSuffix = "/config/ekyc_web";
    private int rawResourceId;
    private String resourceId;
    private String assetPath;
    private boolean configOk = true;
    
    /**
     * Replaced by a fresh latch for each worker started; early exits count down the current one so
     * nothing awaiting it stays blocked.
     */
    CountDownLatch unzipLatch = new CountDownLatch(1);
    
    public int getRawResourceId() {
        return rawResourceId;
    }
    
    public String getResourceId() {
        return resourceId;
    }
    
    /**
     * Returns at once and does the unzip on a new thread. If an earlier unzip already succeeded
     * or one is still running, nothing happens and the current latch is kept.
     */
    public synchronized void unzipResources(final Context context) {
        if (context == null) {
            unzipLatch.countDown();
            return;
        }
        if (!configOk) {
            H5Log.warn("H5OfflineManager", "isConfigOK is false from ekyc init config");
            unzipLatch.countDown();
            return;
        }
        
        
        if (!unzipped && !unzipping) {
            unzipping = true;
            unzipLatch = new CountDownLatch(1);
            // The worker keeps its own reference, so it releases the latch it was started with
            // even if the field is replaced later.
            final CountDownLatch latch = unzipLatch;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (assetPath != null) { // the priority of asset_path is highest, try to unzip assetPath
                        // For a resourceId of "abc" this gives <filesDir>/abc/ekyc_web.
                        unzipDir = context.getFilesDir().getPath() + "/" + resourceId + "/ekyc_web";
                        unzipped = ZipUtil.assetPathUnzip(context, assetPath, unzipDir);
                        H5Log.debug("H5OfflineManager", "resourceId have not been set, unzip from assets");
                    } else {
                        unzipDir = context.getFilesDir().getPath() + defaultDirSuffix;
                        H5Log.debug("H5OfflineManager", " unzip base path " + unzipDir);
                        unzipped = ZipUtil.unzip(context, rawResourceId, unzipDir);
                        H5Log.debug("H5OfflineManager", " unzip base path ok? " + unzipped);
                    }
                    // Held on the same lock as unzipResources, so a new call sees unzipping
                    // cleared only together with the latch release.
                    synchronized (OfflineManager.this) {
                        unzipping = false;
                        latch.countDown();
                    }
                }
            }).start();
            
        }
    }
    
    private String parseFileName(String url) {
        String fileName = Uri.parse(url).getLastPathSegment();
        H5Log.debug("H5OfflineManager", "fileName");
        return fileName;
    }
    
    public boolean isConfigOk() {
        return configOk;
    }
    
    public String resolveOfflineUrl(String url) {
        if (url == null) {
            return "";
        }
        if (isConfigOk()) {
            String fileName = parseFileName(url);
            String cacheFilePath = unzipDir + "/" + fileName;
            boolean exist = FileUtil.exists(cacheFilePath);
            if (exist) {
                // Example: for ".../app/index.html?v=1" the file name is index.html, and the text
                // after its last occurrence, "?v=1", is appended, giving
                // <unzipDir>/index.html?v=1.
                int lastIndexOf = url.lastIndexOf(fileName);
                
                int end = lastIndexOf + fileName.length();
                String res = cacheFilePath + url.substring(end);
                return res;
            } else {
                H5Log.error("H5OfflineManager", "error local zip don't exist this page " + cacheFilePath);
            }
            
        } else {
            H5Log.debug("H5OfflineManager", "don't run offline");
        }
        // Reached for a missing local file or a false config flag.
        return "";
    }
    
    public void clearUnzipped() {
        this.unzipped = false;
    }
    
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
    
    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }
    
    public void setRawResourceId(int rawResourceId) {
        this.rawResourceId = rawResourceId;
    }
    
    public void setConfigOk(boolean configOk) {
        this.configOk = configOk;
    }
}
