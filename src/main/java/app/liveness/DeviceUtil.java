/*
 * Static helpers for a liveness SDK. parseRules and the parse* helpers read a rule set of device
 * checks from up to two JSON objects into a LivenessResult. filterRules then runs each check
 * through RiskCheckBridge's bridgeClass by reflection and keeps only the entries that matched.
 * rulesToJson and its *ToJson helpers write the surviving entries back in the same JSON shape the
 * parsers read. verifyModelFile reads a packed model file, checks each model's MD5 and stores the
 * models through PreferenceStore; the other methods are independent helpers for hex and MD5
 * encoding, permission and hardware checks, system-bar flags, small int-array shuffles and a glow
 * bitmap.
 */
package app.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.liveness.LivenessResult.NamedGroup;
import app.liveness.LivenessResult.NamedList;
import app.liveness.LivenessResult.NamedPair;

public class DeviceUtil {
    public static LivenessResult currentRules = null;

    /**
     * Narrows the rule set in place to the checks that hit on this device and returns the same
     * object. Every check calls a static method on RiskCheckBridge's bridgeClass by reflection,
     * using invoke with a null receiver. When bridgeClass is null or the call throws one of the
     * caught exceptions, the check counts as a miss. So with no bridge, every file entry of type 1
     * or 2, every name, every property group and every exec list is dropped.
     */
    public static LivenessResult filterRules(Context paramContext, LivenessResult paramLivenessResult) {
        List<NamedPair> list = paramLivenessResult.pairs;
        if (list != null && list.size() > 0)
            for (int c = list.size() - 1; c >= 0; c--) {
                NamedPair namedPair = list.get(c);
                if (namedPair.key.equals("1")) {
                    // type 1: the entry stays only if the file exists
                    RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
                    String str1 = namedPair.value;
                    Class<?> clazz = riskCheckBridge.bridgeClass;
                    boolean bool = false;
                    if (clazz != null) {
                        try {
                            Method method = clazz.getMethod("checkFileExist", String.class);
                            bool = ((Boolean) method.invoke(null, str1)).booleanValue();
                        } catch (NoSuchMethodException noSuchMethodException) {
                            noSuchMethodException.printStackTrace();
                        } catch (IllegalAccessException illegalAccessException) {
                            illegalAccessException.printStackTrace();
                        } catch (InvocationTargetException invocationTargetException) {
                            invocationTargetException.printStackTrace();
                        }
                    }
                    // A true result skips the removal at the end of the loop body. A false result
                    // or a failed lookup leaves bool false, so the entry is removed.
                    if (bool)
                        continue;
                } else if (list.get(c).key.equals("2")) {
                    // type 2: the entry stays with the matching contents found under the path
                    String str1 = namedPair.value;
                    List<String> list1 = namedPair.tags;
                    RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
                    List<String> list3 = new ArrayList<String>();
                    Class<?> clazz = riskCheckBridge.bridgeClass;
                    if (clazz != null)
                        try {
                            // Uses getDeclaredMethod, unlike the other checks, so checkFilesByPath
                            // is found only when declared on bridgeClass itself, not inherited. It
                            // receives the path and the entry's current tags.
                            Method method = clazz.getDeclaredMethod("checkFilesByPath", String.class, List.class);
                            list3 = (List<String>) method.invoke(null, str1, list1);
                        } catch (NoSuchMethodException noSuchMethodException) {
                            noSuchMethodException.printStackTrace();
                        } catch (IllegalAccessException illegalAccessException) {
                            illegalAccessException.printStackTrace();
                        } catch (InvocationTargetException invocationTargetException) {
                            invocationTargetException.printStackTrace();
                        }
                    // The tags are overwritten with what checkFilesByPath returned, e.g. tags [a,
                    // b] with a result [b] become [b]. A null or empty result falls through to
                    // removal.
                    if (list3 != null && list3.size() != 0) {
                        namedPair.tags.clear();
                        namedPair.tags.addAll(list3);
                        continue;
                    }
                } else {
                    // Entries whose type is neither "1" nor "2" are kept unchanged and never reach
                    // the bridge.
                    continue;
                }
                // Reached only by type 1 and type 2 entries that did not match.
                list.remove(namedPair);
            }
        List<String> names = paramLivenessResult.names;
        if (names != null && names.size() > 0) {
            RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
            List<String> installed = new ArrayList<String>();
            Class<?> clazz = riskCheckBridge.bridgeClass;
            if (clazz != null)
                try {
                    Method method = clazz.getMethod("checkAppList", Context.class, List.class);
                    installed = (List<String>) method.invoke(null, paramContext, names);
                } catch (NoSuchMethodException noSuchMethodException) {
                    noSuchMethodException.printStackTrace();
                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (InvocationTargetException invocationTargetException) {
                    invocationTargetException.printStackTrace();
                }
            // names is always emptied and then refilled only with what checkAppList returned. A
            // missing bridge or failed call therefore leaves an empty list rather than the
            // original names.
            names.clear();
            if (installed != null && installed.size() > 0)
                names.addAll(installed);
        }
        List<NamedGroup> groups = paramLivenessResult.groups;
        if (groups != null && groups.size() > 0)
            for (int c = groups.size() - 1; c >= 0; c--) {
                NamedGroup namedGroup = groups.get(c);
                String str1 = namedGroup.name;
                List<String> list1 = namedGroup.values;
                boolean isKnownKey = false;
                int c1 = 0;
                while (true) {
                    // A linear search of PropertyKeys.keys decides the path: known keys are read
                    // through getProperty, and any other name goes to getCustomProperty.
                    if (c1 < (PropertyKeys.keys).length) {
                        if (str1.equals((PropertyKeys.keys)[c1])) {
                            isKnownKey = true;
                            break;
                        }
                        c1++;
                        continue;
                    }
                    break;
                }
                if (isKnownKey) {
                    RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
                    // system property names use dots instead of underscores
                    String str = str1.toLowerCase().replace("_", ".");
                    Class<?> clazz = riskCheckBridge.bridgeClass;
                    String propertyValue = "";
                    if (clazz != null)
                        try {
                            Method method = clazz.getMethod("getProperty", String.class);
                            // The key is lowercased before the replace, so a name FOO_BAR is
                            // looked up as foo.bar.
                            propertyValue = (String) method.invoke(null, str);
                        } catch (NoSuchMethodException noSuchMethodException) {
                            noSuchMethodException.printStackTrace();
                        } catch (IllegalAccessException illegalAccessException) {
                            illegalAccessException.printStackTrace();
                        } catch (InvocationTargetException invocationTargetException) {
                            invocationTargetException.printStackTrace();
                        }
                    boolean bool = false;
                    // The group matches when the property value contains any of its values as a
                    // substring. Its values are then replaced by the single full property value,
                    // e.g. values [x, y] and property "axb" leave [axb]. A null value or no match
                    // removes the group.
                    if (propertyValue != null) {
                        for (String str2 : list1) {
                            if (propertyValue.contains(str2)) {
                                list1.clear();
                                list1.add(propertyValue);
                                bool = true;
                                break;
                            }
                        }
                    }
                    if (bool)
                        continue;
                } else {
                    RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
                    List<String> list2 = new ArrayList<String>();
                    Class<?> clazz = riskCheckBridge.bridgeClass;
                    if (clazz != null)
                        try {
                            Method method = clazz.getMethod("getCustomProperty", Context.class, String.class, List.class);
                            list2 = (List<String>) method.invoke(null, paramContext, str1, list1);
                        } catch (Throwable throwable) {
                            // any failure keeps the empty result
                        }
                    // A non-empty result from getCustomProperty replaces the group's values; a
                    // null or empty result removes the group.
                    if (list2 != null && list2.size() > 0) {
                        list1.clear();
                        list1.addAll(list2);
                        continue;
                    }
                }
                // Reached by groups of either kind whose check found nothing.
                groups.remove(namedGroup);
            }
        List<NamedList> lists = paramLivenessResult.lists;
        if (lists != null && lists.size() > 0) {
            // An Iterator is used so the current list can be removed while iterating forward.
            Iterator<NamedList> iterator = lists.iterator();
            while (iterator.hasNext()) {
                NamedList namedList = iterator.next();
                String command = namedList.name;
                List<String> values = namedList.values;
                RiskCheckBridge riskCheckBridge = RiskCheckBridge.getInstance();
                List<String> output = new ArrayList<String>();
                Class<?> clazz = riskCheckBridge.bridgeClass;
                if (clazz != null)
                    try {
                        // Each list's name is passed as the command to exec_cus. Its returned
                        // lines replace the list's values, and a list with no output is removed
                        // through the iterator.
                        Method method = clazz.getMethod("exec_cus", Context.class, String.class);
                        output = (List<String>) method.invoke(null, paramContext, command);
                    } catch (NoSuchMethodException noSuchMethodException) {
                        noSuchMethodException.printStackTrace();
                    } catch (IllegalAccessException illegalAccessException) {
                        illegalAccessException.printStackTrace();
                    } catch (InvocationTargetException invocationTargetException) {
                        invocationTargetException.printStackTrace();
                    }
                if (output != null && output.size() > 0) {
                    values.clear();
                    values.addAll(output);
                    continue;
                }
                iterator.remove();
            }
        }
        return paramLivenessResult;
    }

    /**
     * Merges two optional JSON rule objects into a new LivenessResult. A section's list stays null
     * unless at least one object has that key, and entries from the first object come before those
     * from the second. Each object has its own try, so an exception escaping while reading one
     * object stops that object's remaining sections but not the other object.
     */
    public static LivenessResult parseRules(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
        LivenessResult livenessResult = new LivenessResult();
        if (paramJSONObject1 != null)
            try {
                if (paramJSONObject1.has("files")) {
                    List<NamedPair> list = parseFiles(paramJSONObject1);
                    if (livenessResult.pairs == null)
                        livenessResult.pairs = new ArrayList<NamedPair>();
                    livenessResult.pairs.addAll(list);
                }
                if (paramJSONObject1.has("appList")) {
                    List<String> list = parseAppList(paramJSONObject1);
                    if (livenessResult.names == null)
                        livenessResult.names = new ArrayList<String>();
                    livenessResult.names.addAll(list);
                }
                if (paramJSONObject1.has("property")) {
                    List<NamedGroup> list = parseProperties(paramJSONObject1);
                    if (livenessResult.groups == null)
                        livenessResult.groups = new ArrayList<NamedGroup>();
                    livenessResult.groups.addAll(list);
                }
                if (paramJSONObject1.has("exec")) {
                    List<NamedList> list = parseExec(paramJSONObject1);
                    if (livenessResult.lists == null)
                        livenessResult.lists = new ArrayList<NamedList>();
                    livenessResult.lists.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (paramJSONObject2 != null)
            try {
                if (paramJSONObject2.has("files")) {
                    List<NamedPair> list = parseFiles(paramJSONObject2);
                    if (livenessResult.pairs == null)
                        livenessResult.pairs = new ArrayList<NamedPair>();
                    livenessResult.pairs.addAll(list);
                }
                if (paramJSONObject2.has("appList")) {
                    List<String> list = parseAppList(paramJSONObject2);
                    if (livenessResult.names == null)
                        livenessResult.names = new ArrayList<String>();
                    livenessResult.names.addAll(list);
                }
                if (paramJSONObject2.has("property")) {
                    List<NamedGroup> list = parseProperties(paramJSONObject2);
                    if (livenessResult.groups == null)
                        livenessResult.groups = new ArrayList<NamedGroup>();
                    livenessResult.groups.addAll(list);
                }
                if (paramJSONObject2.has("exec")) {
                    List<NamedList> list = parseExec(paramJSONObject2);
                    if (livenessResult.lists == null)
                        livenessResult.lists = new ArrayList<NamedList>();
                    livenessResult.lists.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return livenessResult;
    }

    /**
     * Writes each exec list as {name, detail: [...]}, the shape parseExec reads back. Lists with
     * null or no values are left out, and a JSONException stops the loop, returning what was built
     * so far.
     */
    public static JSONArray execToJson(List<NamedList> paramList) {
        JSONArray jSONArray = new JSONArray();
        if (paramList != null)
            try {
                if (paramList.size() > 0)
                    for (int c = 0; c < paramList.size(); c++) {
                        NamedList namedList = paramList.get(c);
                        List<String> list = namedList.values;
                        if (list != null && list.size() > 0) {
                            JSONObject jSONObject = new JSONObject();
                            JSONArray jSONArray1 = new JSONArray();
                            for (int c1 = 0; c1 < list.size(); c1++)
                                jSONArray1.put(list.get(c1));
                            jSONObject.put("name", namedList.name);
                            jSONObject.put("detail", jSONArray1);
                            jSONArray.put(c, jSONObject);
                        }
                    }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        return jSONArray;
    }

    /**
     * Builds the JSON shape parseRules reads. All four keys are always present, each as a possibly
     * empty array, because every *ToJson helper returns an empty array for a null list. A null
     * argument gives an empty object.
     */
    public static JSONObject rulesToJson(LivenessResult paramLivenessResult) {
        JSONObject jSONObject = new JSONObject();
        if (paramLivenessResult != null)
            try {
                jSONObject.put("files", filesToJson(paramLivenessResult.pairs));
                List<String> list = paramLivenessResult.names;
                JSONArray jSONArray = new JSONArray();
                // names are written inline rather than through a helper. A JSONException here is
                // caught locally, so the property and exec sections are still written.
                if (list != null)
                    try {
                        if (list.size() > 0)
                            for (int c = 0; c < list.size(); c++)
                                jSONArray.put(c, list.get(c));
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                jSONObject.put("appList", jSONArray);
                jSONObject.put("property", propertiesToJson(paramLivenessResult.groups));
                jSONObject.put("exec", execToJson(paramLivenessResult.lists));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        return jSONObject;
    }

    /**
     * Reads the "exec" array into NamedLists; a missing name becomes "" through optString. A
     * non-object element or a missing or non-array detail throws, which ends parsing and returns
     * the lists read before it.
     */
    public static List<NamedList> parseExec(JSONObject paramJSONObject) {
        ArrayList<NamedList> arrayList = new ArrayList();
        try {
            JSONArray jSONArray = paramJSONObject.getJSONArray("exec");
            for (int c = 0; c < jSONArray.length(); c++) {
                JSONObject jSONObject = jSONArray.getJSONObject(c);
                NamedList namedList = new NamedList();
                namedList.name = jSONObject.optString("name");
                JSONArray jSONArray1 = jSONObject.getJSONArray("detail");
                ArrayList<String> arrayList1 = new ArrayList();
                for (int c1 = 0; c1 < jSONArray1.length(); c1++)
                    arrayList1.add(jSONArray1.optString(c1));
                namedList.values = arrayList1;
                arrayList.add(namedList);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Each pair becomes {type, path}, with a content array only when tags is non-empty; this
     * mirrors parseFiles, which sets tags only when content is present. Unlike the property and
     * exec sections, pairs are written even without tags.
     */
    public static JSONArray filesToJson(List<NamedPair> paramList) {
        JSONArray jSONArray = new JSONArray();
        if (paramList != null)
            try {
                if (paramList.size() > 0)
                    for (int c = 0; c < paramList.size(); c++) {
                        NamedPair namedPair = paramList.get(c);
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("type", namedPair.key);
                        jSONObject.put("path", namedPair.value);
                        List<String> list = namedPair.tags;
                        if (list != null && list.size() > 0) {
                            List<String> list1 = namedPair.tags;
                            JSONArray jSONArray1 = new JSONArray();
                            for (int c1 = 0; c1 < list1.size(); c1++)
                                jSONArray1.put(c1, list1.get(c1));
                            jSONObject.put("content", jSONArray1);
                        }
                        jSONArray.put(c, jSONObject);
                    }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        return jSONArray;
    }

    /**
     * Each element becomes a NamedPair whose type and path come from optString, so missing keys
     * become "". tags stays unset when the element has no content key. A malformed element ends
     * parsing, and the pairs read before it are returned.
     */
    public static List<NamedPair> parseFiles(JSONObject paramJSONObject) {
        ArrayList<NamedPair> arrayList = new ArrayList();
        try {
            JSONArray jSONArray = paramJSONObject.getJSONArray("files");
            for (int c = 0; c < jSONArray.length(); c++) {
                NamedPair namedPair = new NamedPair();
                JSONObject jSONObject = jSONArray.getJSONObject(c);
                namedPair.key = jSONObject.optString("type");
                namedPair.value = jSONObject.optString("path");
                if (jSONObject.has("content")) {
                    ArrayList<String> arrayList2 = new ArrayList();
                    JSONArray jSONArray1 = jSONObject.getJSONArray("content");
                    for (int c1 = 0; c1 < jSONArray1.length(); c1++)
                        arrayList2.add(jSONArray1.optString(c1));
                    namedPair.tags = arrayList2;
                }
                arrayList.add(namedPair);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same {name, detail} shape as execToJson, read back by parseProperties; groups with null or
     * no values are omitted.
     */
    public static JSONArray propertiesToJson(List<NamedGroup> paramList) {
        JSONArray jSONArray = new JSONArray();
        if (paramList != null)
            try {
                if (paramList.size() > 0)
                    for (int c = 0; c < paramList.size(); c++) {
                        NamedGroup namedGroup = paramList.get(c);
                        List<String> list = namedGroup.values;
                        if (list != null && list.size() > 0) {
                            JSONObject jSONObject = new JSONObject();
                            JSONArray jSONArray1 = new JSONArray();
                            for (int c1 = 0; c1 < list.size(); c1++)
                                jSONArray1.put(list.get(c1));
                            jSONObject.put("name", namedGroup.name);
                            jSONObject.put("detail", jSONArray1);
                            jSONArray.put(c, jSONObject);
                        }
                    }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        return jSONArray;
    }

    /**
     * The SDK's licence key. The app ships none, so it is empty and no licence can pass
     * LivenessSdk.verifyLicenseFile.
     */
    public static String getLicenseKey() {
        return "";
    }

    /**
     * Returns the value stored under megvii_liveness_expiretime only while it is later than
     * System.currentTimeMillis, so it is compared as epoch milliseconds. A past value gives 0, and
     * with nothing stored the default 0 also gives 0.
     */
    public static long getExpireTime(Context paramContext) {
        long l2 = System.currentTimeMillis();
        long l1 = ((Long)AppUtils.getPreference(paramContext, "megvii_liveness_expiretime", Long.valueOf(0L))).longValue();
        return (l1 > l2) ? l1 : 0L;
    }

    /**
     * Mirror of parseExec for the "property" key. detail is required on each element, and the
     * first malformed element ends parsing, keeping the groups before it.
     */
    public static List<NamedGroup> parseProperties(JSONObject paramJSONObject) {
        ArrayList<NamedGroup> arrayList = new ArrayList();
        try {
            JSONArray jSONArray = paramJSONObject.getJSONArray("property");
            for (int c = 0; c < jSONArray.length(); c++) {
                JSONObject jSONObject = jSONArray.getJSONObject(c);
                NamedGroup namedGroup = new NamedGroup();
                namedGroup.name = jSONObject.optString("name");
                JSONArray jSONArray1 = jSONObject.getJSONArray("detail");
                ArrayList<String> arrayList1 = new ArrayList();
                for (int c1 = 0; c1 < jSONArray1.length(); c1++)
                    arrayList1.add(jSONArray1.optString(c1));
                namedGroup.values = arrayList1;
                arrayList.add(namedGroup);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * A null array, or none connected, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null)
            for (int c = 0; c < networkInfo.length; c++) {
                NetworkInfo.State state = networkInfo[c].getState();
                if (state == NetworkInfo.State.CONNECTED)
                    return true;
            }
        return false;
    }

    /**
     * Combines exactly four bytes big-endian, masking each with 0xFF so negative bytes are not
     * sign-extended, e.g. {0, 0, 1, 2} gives 258. Any other length returns -1. A first byte of
     * 0x80 or more gives a negative int.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length != 4)
            return -1;
        int i = ((bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF) << 8 | bytes[2] & 0xFF;
        return ((bytes[3] & 0xFF) << 0) | i << 8;
    }

    /**
     * Generates a random 128-bit AES key and returns its 16 bytes as 32 lowercase hex characters
     * via toHexString. Returns "" if the AES algorithm is unavailable.
     */
    public static String generateAesKeyHex() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey key = keyGenerator.generateKey();
            byte[] byteKey = key.getEncoded();
            String keyStrHex = toHexString(byteKey);
            return keyStrHex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads "appList" element by element with optString. A missing or non-array key is caught and
     * returns an empty list.
     */
    public static List<String> parseAppList(JSONObject paramJSONObject) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            JSONArray jSONArray = paramJSONObject.getJSONArray("appList");
            for (int c = 0; c < jSONArray.length(); c++)
                arrayList.add(jSONArray.optString(c));
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Replaces the decor view's whole visibility value with hide-navigation plus immersive-sticky,
     * clearing any other flags set before. toggleSystemBars flips flags instead of replacing them.
     */
    public static void hideSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Returns true when the device declares either the camera feature or the front-camera feature.
     */
    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature("android.hardware.camera") ) {
            return true;
        } else {
            if (pm.hasSystemFeature("android.hardware.camera.front"))
                return true;
        }
        return false;
    }

    /**
     * Swaps two entries in place. It returns without change when the array has at most one element
     * or either index is at or past the end.
     */
    public static void swapElements(int[] array, int i, int j) {
        if (array.length <= 1 ||i >= array.length || j >= array.length)
            return;
        int tmp = array[i];
        array[i] = array[j];
        array[j] = tmp;
    }

    /**
     * With swapFirstTwo set, only entries 0 and 1 are exchanged, and only for arrays longer than
     * two. So {1, 2} stays as it is, while {1, 2, 3} becomes {2, 1, 3}. Null or single-element
     * arrays are left untouched.
     */
    public static void shuffleElements(int[] array, boolean swapFirstTwo) {
        if (array == null || array.length <= 1)
            return;
        if (swapFirstTwo) {
            if (array.length > 2)
                swapElements(array, 0, 1);
            return;
        }
        // Fisher–Yates from the end. On a four-element array, c = 4 swaps index 3 with a random
        // index in 0..3, then c = 3 works within 0..2, down to c = 2. A new Random is created for
        // each step.
        for (int c = array.length; c > 1; c--)
            swapElements(array, c - 1, new Random().nextInt(c));
    }

    /**
     * Checks RECORD_AUDIO through Context.checkSelfPermission, which exists from API level 23;
     * only PERMISSION_GRANTED yields true.
     */
    public static boolean hasAudioPermission(Context context) {
        int result = context.checkSelfPermission("android.permission.RECORD_AUDIO");
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validates and installs a packed model file, read from the path when it is non-empty and
     * otherwise from the byte array; both empty gives false. The layout is a 4-byte length, a JSON
     * array of three {length, md5} headers, then the three model bodies in order. Each body's MD5
     * must equal both its header value and a fixed constant. Each body is saved via
     * PreferenceStore.saveModel, as RECT, LMK or ACTION, before the next is read, so a later
     * failure leaves earlier models saved.
     */
    public static boolean verifyModelFile(Context paramContext, String paramString, byte[] paramArrayOfbyte) {
        if (TextUtils.isEmpty(paramString) && (paramArrayOfbyte == null || paramArrayOfbyte.length == 0))
            return false;
        InputStream fileInputStream = null;
        try {
            if (!TextUtils.isEmpty(paramString)) {
                fileInputStream = new FileInputStream(paramString);
            } else {
                fileInputStream = new ByteArrayInputStream(paramArrayOfbyte);
            }
            // 4-byte big-endian header length, then a JSON header describing three models
            byte[] byteLength = new byte[4];
            fileInputStream.read(byteLength);
            int intLen = bytesToInt(byteLength);
            // The header length must be non-negative and no larger than available(). This rejects
            // a header whose first byte is 0x80 or more, and lengths beyond the data, e.g. 5000
            // with 3000 bytes left.
            if (intLen < 0 || intLen > fileInputStream.available())
                return false;
            byte[] byteContent = new byte[intLen];
            // The model bodies follow this header directly. The order of the three header entries
            // must therefore match the order of the bodies in the stream.
            fileInputStream.read(byteContent);
            String jsonContent = new String(byteContent);
            JSONArray jsonArray = new JSONArray(jsonContent);
            // Exactly three headers are required, one per saved model type.
            if (jsonArray.length() != 3)
                return false;
            jsonArray.toString();

            JSONObject jsonObject = jsonArray.getJSONObject(0);
            int rectNameModelLen = jsonObject.getInt("length");
            String rectNameModelMD5 = jsonObject.getString("md5");
            byte[] rectBuffer = new byte[rectNameModelLen];
            fileInputStream.read(rectBuffer);
            String streamMD5 = md5Hex(rectBuffer);
            // md5Hex returns uppercase hex, so the header's md5 must also be uppercase for the
            // equality test to pass.
            if (!streamMD5.equals(rectNameModelMD5) || !streamMD5.equals("07FCAA80BE72E687D9D80E74238EDA76"))
                return false;
            PreferenceStore.saveModel(paramContext, rectBuffer, DetectionType.RECT);

            jsonObject = jsonArray.getJSONObject(1);
            String lmkNameModelMD5;
            byte[] lmkBuffer;
            int lmkNameModelLen;
            lmkNameModelLen = jsonObject.getInt("length");
            lmkNameModelMD5 = jsonObject.getString("md5");
            lmkBuffer = new byte[lmkNameModelLen];
            fileInputStream.read(lmkBuffer);
            streamMD5 = md5Hex(lmkBuffer);
            String str = "06CAD07D86D41EF06C18AAEF2F53204E";
            if (!streamMD5.equals(lmkNameModelMD5) || !streamMD5.equals(str))
                return false;
            PreferenceStore.saveModel(paramContext, lmkBuffer, DetectionType.LMK);

            jsonObject = jsonArray.getJSONObject(2);
            int actionNameModelLen = jsonObject.getInt("length");
            String actionNameModelMD5 = jsonObject.getString("md5");
            byte[] actionBuffer = new byte[actionNameModelLen];
            fileInputStream.read(actionBuffer);
            streamMD5 = md5Hex(actionBuffer);
            str = "197DBFC975E680C9D914386C71EBE60F";
            if (!actionNameModelMD5.equals(streamMD5) || !streamMD5.equals(str))
                return false;
            PreferenceStore.saveModel(paramContext, actionBuffer, DetectionType.ACTION);
            return true;
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            return false;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return false;
        } catch (IOException iOException) {
            iOException.printStackTrace();
            return false;
        } finally {
            // The finally block closes whichever stream was opened on every path, including the
            // early false returns.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts 1 to 4 distinct values, each in 1..4; the values need not be 1..n. So {4} and {2, 4}
     * pass, {1, 1} fails because the set holds one value for two entries, and {0} fails the range
     * check.
     */
    public static boolean isValidPermutation4(int[] array) {
        int c = array.length;
        if (c > 4 || c < 1)
            return false;
        HashSet<Integer> hashSet = new HashSet();
        for (int c1 = 0; c1 < c; c1++) {
            if (array[c1] < 1 || array[c1] > 4)
                return false;
            hashSet.add(array[c1]);
        }
        if (hashSet.size() != c)
            return false;
        return true;
    }

    /**
     * Splits a packed colour into {red, green, blue, 255}; the input's own alpha byte is dropped.
     * For example, 0x80FF8000 gives {255, 128, 0, 255}.
     */
    public static int[] argbToChannels(int color) {
        int[] arrayOfInt = new int[4];
        arrayOfInt[3] = 255;
        arrayOfInt[0] = (color & 0xFF0000) >> 16;
        arrayOfInt[1] = (color & 0xFF00) >> 8;
        arrayOfInt[2] = (color & 0xFF) >> 0;
        return arrayOfInt;
    }

    /**
     * Draws a 60×60 radial glow in the given colour. Alpha falls from the centre (30, 30) to zero
     * at radius 30 and beyond, while the colour channels stay constant.
     */
    public static Bitmap createGlowBitmap(int color) {
        float f2 = 0.135F;
        int[] arrayOfInt = argbToChannels(color);
        int i = 60;
        Bitmap bitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
        int j = i / 2;
        for (int n = 0; n < i; n++) {
            double d;
            int m = 0;
            while (m < i) {
                float f = m - j;
                // The alpha fraction is (1 - d/30) * 0.2 inside the circle and 0 outside. For
                // example, d = 15 gives 0.1, so alpha is 255 * 0.1 truncated to 25.
                float f1 = ((float)(d = Math.sqrt((n - j) * (n - j) + f * f) * 1.0D) >= j) ? 0.0F : (1.0F - (float)d / j) * 0.2F;
                // The cap at 0.135 flattens the core: every pixel with d up to 9.75 gets alpha 255
                // * 0.135, truncated to 34.
                if (f1 >= f2)
                    f1 = f2;
                bitmap.setPixel(m, n, (int)(arrayOfInt[3] * f1) << 24 |
                        (arrayOfInt[0] << 16) | (arrayOfInt[1] << 8) | (arrayOfInt[2] << 0));
                m++;
            }
        }
        return bitmap;
    }

    /**
     * Returns the MD5 of the bytes as 32 uppercase hex characters, padding bytes below 16 with a
     * leading zero, e.g. 0x0A becomes 0A. Returns "" if MD5 is unavailable.
     */
    public static String md5Hex(byte[] byteAry) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = digest.digest(byteAry);
            int md5Len= md5Bytes.length;
            String md5Str = "";
            String tmp = null;
            for (int i = 0; i < md5Len; i++) {
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                    tmp = Integer.toHexString(val);
                    tmp = "0" + tmp;
                } else {
                    tmp = Integer.toHexString(val);
                }
                md5Str += tmp;
            }
            return md5Str.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Produces two lowercase hex characters per byte, unlike md5Hex's uppercase output.
     */
    public static String toHexString(byte[] byteAry) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < byteAry.length; i++) {
            String hex = Integer.toHexString(byteAry[i]);
            // negative bytes are sign-extended to eight hex digits
            if (hex.length() > 3) {
                // For example, byte -128 gives ffffff80, and substring(6) keeps 80. Byte 5 gives 5
                // and is padded below to 05.
                hex = hex.substring(6);
            } else {
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * XOR flips hide-navigation, fullscreen and immersive-sticky against the current value, so two
     * calls restore the original flags. Starting from exactly hideSystemBars' flags, one call
     * leaves only fullscreen set.
     */
    public static void toggleSystemBars(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Same check as hasAudioPermission, for CAMERA.
     */
    public static boolean hasCameraPermission(Context context) {
        int result = context.checkSelfPermission("android.permission.CAMERA");
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
}
