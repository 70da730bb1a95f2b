// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the upload service.
// upload() POSTs the blob to the verification's upload URL on a background thread; the server's
// {"code","msg","data":{productRetCode,subCode,subMsg}} answer, or 3001 when it cannot be reached, goes
// to the callbacks on the main thread. A refused call gives the envelope's code as productRetCode.
package com.alipay.mobile.security.bio.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BioUploadService extends BioService {
    private final String url;
    private final List<BioUploadCallBack> callbacks = new CopyOnWriteArrayList<>();

    public BioUploadService(String url) {
        this.url = url;
    }

    public void clearUp() {
        callbacks.clear();
    }

    public void addCallBack(BioUploadCallBack callBack) {
        callbacks.add(callBack);
    }

    public void upload(final byte[] blob, final byte[] key, final boolean utf8) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BioUploadResult result = post(blob, key, utf8);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (BioUploadCallBack c : callbacks) c.onResponse(result);
                    }
                });
            }
        }, "bio-upload").start();
    }

    private BioUploadResult post(byte[] blob, byte[] key, boolean utf8) {
        BioUploadResult result = new BioUploadResult();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setRequestProperty("X-Blob-Key", key == null ? "" : Base64.encodeToString(key, Base64.NO_WRAP));
            c.setRequestProperty("X-Blob-Utf8", Boolean.toString(utf8));
            OutputStream out = c.getOutputStream();
            out.write(blob);
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            JSONObject answer = JSON.parseObject(body.toString("UTF-8"));
            JSONObject data = answer.getJSONObject("data");
            if (answer.getIntValue("code") != 200 || data == null) {
                result.productRetCode = answer.getIntValue("code");
                result.subCode = String.valueOf(answer.getIntValue("code"));
                result.subMsg = answer.getString("msg");
            } else {
                result.productRetCode = data.getIntValue("productRetCode");
                result.subCode = data.getString("subCode");
                result.subMsg = data.getString("subMsg");
            }
        } catch (Exception e) {
            result.productRetCode = 3001;
            result.subMsg = String.valueOf(e);
        }
        return result;
    }
}
