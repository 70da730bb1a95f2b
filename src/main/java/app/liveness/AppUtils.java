/*
 * Static helpers used by the liveness code. They cover argument checks, a SHA-256 hex fingerprint
 * of an app's first signing certificate, and reading a video's duration, size, frame rate and file
 * size into static fields. They also give typed SharedPreferences access in the file named by
 * prefsName, and parse HTTP headers into a cache entry with soft and final expiry times. Each
 * loadVideoMetadata call overwrites the video fields, so readers see only the values of the last
 * file loaded.
 */
package app.liveness;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Map;

public class AppUtils {
    /**
     * 首选项名字
     */
    public static String prefsName;
    /**
     * 视频时长
     */
    public static float videoDuration;

    /**
     * 视频宽度
     */
    public static int videoWidth;

    /**
     * 视频高度
     */
    public static int videoHeight;

    /**
     * 视频帧率
     */
    public static float videoFps;

    /**
     * 视频大小
     */
    public static long videoSizeKb;

    /**
     * Returns the value unchanged so the check can wrap an argument inline; zero passes.
     */
    public static int checkNonNegative(int value, String name) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(name + " may not be negative");
    }

    public static <T> T requireNonNull(T obj, String name) {
        if (obj != null) {
            return obj;
        }
        throw new IllegalArgumentException(name + " may not be null");
    }

    /**
     * Returns lowercase hex of the SHA256 digest of the first signature's bytes, two digits per
     * byte, so 64 characters in all. An unknown package or an unavailable digest returns the empty
     * result instead.
     */
    public static String getSignatureHash(Context context, String packageName) {

        String result = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            byte[] bytes = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA256");
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            byte[] md = messageDigest.digest(bytes);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                // Masking turns a signed byte such as -1 into 255, so it prints as "ff" rather
                // than a negative value; for 0x0A the value 10 is below 16, so "0" is padded
                // before "a".
                int value = 0xFF & md[i];
                if (value < 16) hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }
            result = hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载视频元数据
     */
    public static void loadVideoMetadata(String filePath) {
        // Resetting first means a null path, or a failure part-way, leaves zeros in fields not
        // reached instead of an earlier video's values.
        videoDuration = 0;
        videoWidth = 0;
        videoHeight = 0;
        videoFps = 0;
        videoSizeKb = 0;

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        if (null == filePath) {
            return;
        }
        metadataRetriever.setDataSource(filePath);
        String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Milliseconds become seconds rounded to two decimals, e.g. 3456 ms gives 3.456, formatted
        // as "3.46" and parsed back as 3.46.
        videoDuration = Integer.parseInt(durationStr) / 1000.0f;
        videoDuration = Float.parseFloat(new DecimalFormat("#.00").format(videoDuration));
        videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        // For example, 3000 ms with 90 frames gives 1000 / 33.33, about 30 fps; any failure, such
        // as a missing frame-count value, leaves videoFps at 0.
        try {
            // 帧率 = 1000 / 每帧毫秒数
            videoFps = 1000.0f / (Integer.parseInt(durationStr) * 1.0f / (Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT))));
        } catch (Throwable e) {
        }

        File file = new File(filePath);
        if (file.exists()) {
            // Integer division drops the remainder, so a 1500-byte file counts as 1 KB.
            videoSizeKb = file.length() / 1024;
        }
    }

    /**
     * The runtime type of the default picks which getter runs, and the default is also the
     * fallback value; a null context or an unsupported type returns the default as is.
     */
    public static Object getPreference(Context context, String key, Object obj) {
        if (context == null) {
            return obj;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences
                (prefsName, Context.MODE_PRIVATE);
        if (obj instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) obj);
        }
        if (obj instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) obj);
        }
        if (obj instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) obj);
        }
        if (obj instanceof Long) {
            return sharedPreferences.getLong(key, (Long) obj);
        }
        if (obj instanceof String) {
            return sharedPreferences.getString(key, (String) obj);
        }
        return obj;
    }

    /**
     * 从 Content-Type 头解析字符集
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        // The header key lookup is case-sensitive. Only parameters after the first ';' are
        // checked, and the name must be exactly "charset": "text/html; charset=utf-8" yields
        // "utf-8".
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Parse cache headers.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // The result is null when Cache-Control contains no-cache or no-store; otherwise the
        // headers map to an entry with soft and final expiry times.
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        String dateHeader = headers.get("Date");
        long serverDate = dateHeader != null ? parseHttpDate(dateHeader) : 0;
        String cacheControl = headers.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        // For example, max-age=60 with stale-while-revalidate=30 gives soft = now+60 s and final =
        // now+90 s; must-revalidate or proxy-revalidate drops the 30 s. A number that fails to
        // parse leaves its value at 0.
        if (cacheControl != null) {
            hasCacheControl = true;
            String[] split = cacheControl.split(",");
            for (int i = 0; i < split.length; i++) {
                String trim = split[i].trim();
                if (trim.equals("no-cache") || trim.equals("no-store")) {
                    return null;
                }
                if (trim.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(trim.substring(8));
                    } catch (Exception ignored) {
                    }
                } else if (trim.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(trim.substring(23));
                    } catch (Exception ignored) {
                    }
                } else if (trim.equals("must-revalidate") || trim.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        String expiresHeader = headers.get("Expires");
        long expires = expiresHeader != null ? parseHttpDate(expiresHeader) : 0;
        String lastModifiedHeader = headers.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? parseHttpDate(lastModifiedHeader) : 0;
        String etag = headers.get("ETag");
        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            softExpire = currentTimeMillis + (maxAge * 1000L);
            if (mustRevalidate) {
                finalExpire = softExpire;
            } else {
                finalExpire = (staleWhileRevalidate * 1000L) + softExpire;
            }
        } else if (serverDate <= 0 || expires < serverDate) {
            softExpire = 0;
            finalExpire = 0;
        } else {
            finalExpire = currentTimeMillis + (expires - serverDate);
            softExpire = finalExpire;
        }
        Cache.Entry cacheEntry = new Cache.Entry();
        cacheEntry.data = response.data;
        cacheEntry.etag = etag;
        cacheEntry.softExpireTime = softExpire;
        cacheEntry.expireTime = finalExpire;
        cacheEntry.serverDate = serverDate;
        cacheEntry.lastModified = lastModified;
        cacheEntry.responseHeaders = headers;
        return cacheEntry;
    }

    /**
     * @param view 视图
     * @param maxLines 最大行
     * @param lineSpacing 行间距
     */
    public static void setEllipsizedLines(TextView view, int maxLines, int lineSpacing){
        // lineSpacing is added as extra spacing with a multiplier of 1, and text past maxLines
        // ends with an ellipsis.
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLineSpacing(lineSpacing,1);
    }

    /**
     * Any exception while parsing yields 0, which the header code above treats the same as a
     * missing header.
     */
    public static long parseHttpDate(String str) {
        try {
            return HttpDateParser.parseDate(str).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Values that are not Boolean, Float, Integer or Long are cast to String, so for example a
     * Double throws ClassCastException.
     */
    public static void putPreference(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously; its success flag is not checked.
        editor.commit();
    }
}
