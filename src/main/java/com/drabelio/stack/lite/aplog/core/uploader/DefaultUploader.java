package com.drabelio.stack.lite.aplog.core.uploader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabelio.stack.lite.aplog.LogManager;
import com.drabelio.stack.lite.aplog.core.LogConfig;
import com.drabelio.stack.lite.aplog.core.LogConstants;
import com.drabelio.stack.lite.aplog.core.logcat.LogcatUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import encoder.LogEncoder;

/**
 * POSTs a log file as text to the log URL given at init plus /loggw/logUpload.do, with the app id and
 * log type as headers. An answer with code 200 deletes the file; anything else is tried again, up to
 * LogConfig's upload retry count, and then the file is kept. Nothing is sent while reporting is off or
 * without a log URL.
 */
public class DefaultUploader implements UploaderFactory, Uploader {

    @Override
    public Uploader create(Context context, LogEncoder encoder) {
        return this;
    }

    @Override
    public void upload(File file) {
        LogManager manager = LogManager.getInstance();
        String logUrl = manager.getLogUrl();
        if (!LogConfig.getInstance().isReportEnabled() || logUrl == null || logUrl.isEmpty()) {
            return;
        }
        String url = logUrl.replaceAll("/+$", "") + LogConstants.UPLOAD_PATH;
        for (int attempt = 0; attempt < LogConfig.getInstance().getUploadRetryCount(); attempt++) {
            try {
                byte[] body = Files.readAllBytes(file.toPath());
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(20000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                c.setRequestProperty("appId", String.valueOf(manager.getAppId()));
                c.setRequestProperty("logType", manager.getLogType());
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
                }
                JSONObject json = JSON.parseObject(answer.toString("UTF-8"));
                if (json != null && json.getIntValue("code") == 200) {
                    file.delete();
                    return;
                }
                LogcatUtil.info("log upload refused:", answer.toString("UTF-8"));
            } catch (Exception e) {
                LogcatUtil.error(e);
            }
        }
    }
}
