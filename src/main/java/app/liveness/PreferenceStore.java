/*
 * Holds one settings object per process, plus static helpers that build report JSON and state
 * drawables, keep the device id in private preferences and store files under the app's files
 * directory. readLicense reads a licence file whole and has MegAuth judge it against a key, while
 * saveModel and writeFile store data.
 */
package app.liveness;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.megvii.lv5.lib.jni.MegAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import r0.Result2;

/**
 * The SDK's settings for a run (grant page, token, screen and camera values, the guide page's
 * agreement and credit links) and its file, device-id and licence helpers.
 */
public class PreferenceStore {
    public static PreferenceStore instance;
    public static long lastClickTime;
    public static volatile boolean licenseSaved;

    /** The guide (grant) page comes before detection unless a run's config turns it off. */
    public boolean needGrant = true;
    public String bizToken;
    public int livenessMode;
    public int screenType;
    public float whiteLevel;
    public float smoothLevel;
    public boolean showAgreement = true;
    public String creditLink;
    /**
     * Default sizes. The getters return these arrays themselves, so a caller that writes into one
     * changes the stored setting.
     */
    public int[] screenSize = {1280, 720};
    public int[] previewSize = {640, 480};

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /** The same settings, as the guide page reads them. */
    public static PreferenceStore getConfig(Context context) {
        return getInstance(context);
    }

    public int[] getScreenSize() {
        return screenSize;
    }

    public int[] getPreviewSize() {
        return previewSize;
    }

    /** Switches the context's resources to the language ("en", "zh"...); empty keeps the system's. */
    public static void applyLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, then writes it back through
        // updateConfiguration, which changes the strings this context's Resources give from then
        // on.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The result request that goes with a report. */
    public static String buildRequest(int liveness, int resultCode, int livenessMode, String imageData,
                                      int tryTimes, float score, String extra, int index) {
        JSONObject json = new JSONObject();
        // Android's JSONObject rejects a NaN or infinite score. Such a score lands in the catch,
        // and the text returned stops after try_times, without score, extra and index.
        try {
            json.put("liveness", liveness);
            json.put("result_code", resultCode);
            json.put("liveness_mode", livenessMode);
            json.put("image", imageData == null ? "" : imageData);
            json.put("try_times", tryTimes);
            json.put("score", score);
            json.put("extra", extra == null ? "" : extra);
            json.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** highlightId while pressed, normalId otherwise. */
    public static Drawable createHighlightDrawable(Context context, int highlightId, int normalId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(highlightId));
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so it must be added last or the pressed image never shows.
        drawable.addState(new int[0], context.getResources().getDrawable(normalId));
        return drawable;
    }

    /** selectedId while checked, normalId otherwise. */
    public static Drawable createSelectorDrawable(Context context, int selectedId, int normalId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(selectedId));
        drawable.addState(new int[0], context.getResources().getDrawable(normalId));
        return drawable;
    }

    /**
     * All device values live in the private "meglive_device" preferences; getDeviceId gives null
     * until saveDeviceId has stored "did".
     */
    public static SharedPreferences devicePrefs(Context context) {
        return context.getSharedPreferences("meglive_device", Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        return devicePrefs(context).getString("did", null);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // commit writes synchronously, so the id is on disk when this returns.
        devicePrefs(context).edit().putString("did", deviceId).commit();
    }

    /**
     * Reads the licence file and has the licence engine check it against the key; the Result2
     * carries the engine's status (0 when the licence holds).
     */
    public static Result2 readLicense(File file, String key) {
        // The buffer is sized from the file's length. The loop repeats reads because one read may
        // return fewer bytes, and it stops at end of stream.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
        } catch (IOException e) {
            // A read failure skips the licence check and gives a fixed status code instead.
            return new Result2(2100);
        }
        // The bytes are turned into text with the platform's default charset before the check.
        return new Result2(MegAuth.nativeCheckLicence(new String(data), key));
    }

    /** A verified model part, kept as files/model_<type>. */
    public static void saveModel(Context context, byte[] data, DetectionType type) {
        // Locale.US keeps the lower-casing independent of the device language; a constant named
        // X_Y would give files/model_x_y.
        writeFile(context, data, "model_" + type.name().toLowerCase(Locale.US));
    }

    /** Writes files/<name>; gives the file, or null when it could not be written. */
    public static File writeFile(Context context, byte[] data, String name) {
        // An existing file of the same name is overwritten; a write failure is printed and yields
        // null.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
