package com.drabelio.stack.lite.aplog.core.uploader;

import android.content.Context;

import encoder.LogEncoder;

/** Makes the uploader; a class named by the manifest's ZLOG_CREATER meta-data can replace the default. */
public interface UploaderFactory {
    Uploader create(Context context, LogEncoder encoder);
}
