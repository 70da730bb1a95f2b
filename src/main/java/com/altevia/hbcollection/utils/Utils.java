/*
 * Static helpers for an Android app: file existence checks, copying an asset to disk only when its
 * MD5 differs, UTF-8 whole-file and line reading and writing, Base64, MD5 hex digests, MAC address
 * text, URL encoding, list paging, and turning maps, collections and arrays into org.json values.
 * The String and File overloads of readFile and writeFile funnel into the byte-level versions,
 * which wrap any failure in an IOException, while the close helpers swallow errors. The JSON
 * converters all route each value through the private wrap, which recurses into nested containers.
 * The class keeps no mutable state.
 */
package com.altevia.hbcollection.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static String TAG = "Utils";

	/* 只要文件存在就返回 true */
	public static boolean isAbsoluteFileExist(String filename) {
		boolean ret = false;
		
		try {
			// Any exception, such as a null filename, is swallowed and reported as false.
			ret = new File(filename).exists();
		} catch (Exception e) {}
		
		return ret;
	}

	/* 判断 SD 卡文件是否存在 */
	public static boolean isSdcardFileExist(String filename) {
		boolean ret = false;
		
		try {
			// The name is taken relative to the external storage root, so "a/b.txt" becomes
			// "<root>/a/b.txt".
			String currFilename = Environment.getExternalStorageDirectory() + "/" + filename;
			
			ret = new File(currFilename).exists();
		} catch (Exception e) {}
		
		return ret;
	}

	/* 判断某个 APK 是否已经安装 */
	public static int isInstalledApp(Context cxt, String packageName) {
		// Returns 1 when found and 0 otherwise; a failure, including a null packageName throwing
		// on equals, also gives 0.
		int ret = 0;
		
		try {
			PackageManager pm = cxt.getPackageManager();
			List<PackageInfo> list = pm.getInstalledPackages(0);
			
			for (PackageInfo packageInfo : list) {
				if (packageName.equals(packageInfo.packageName)) {
					ret = 1;
					
					break;
				}
			}
		} catch (Exception e) {}
		
		return ret;
	}

	/* Compares the MD5 of the file with the MD5 of the stream content */
	private static boolean contrastFileMD5(File file, InputStream is) {
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			
			// Both digests reuse one buffer, which is safe because the file is fully read before
			// the stream is.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				messagedigest.update(buffer, 0, len);
			}
			
			MessageDigest messagedigest2 = MessageDigest.getInstance("MD5");
			
			// This reads the stream to its end without closing it, so the caller cannot reuse it
			// afterwards.
			while ((len = is.read(buffer, 0, 1024)) != -1) {
				messagedigest2.update(buffer, 0, len);
			}
			
			in.close();
			
			// toString(16) drops leading zeros, but both digests are formatted the same way, so
			// equal digests still give equal strings.
			BigInteger bi = new BigInteger(1, messagedigest.digest());
			String s1 = bi.toString(16);
			
			BigInteger bi2 = new BigInteger(1, messagedigest2.digest());
			String s2 = bi2.toString(16);
			
			if (s1.equals(s2)) {  
				return true;  
			} else {
				return false;  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void copyFileFromAsset(Context cxt, String fromAssetPath, String toAssetPath) {
		// Missing parent directories of the target are created before anything is opened.
		String dir = new File(toAssetPath).getParent();
		
		File localize = new File(dir);
		
		if (!localize.exists()) {
			localize.mkdirs();
		}
		
		try {
			File file = new File(toAssetPath);
			InputStream is = cxt.getAssets().open(fromAssetPath);
			if (file.exists() && file.isFile()) {
				// An existing file with identical content is left untouched; otherwise it is
				// deleted and rewritten from scratch.
				if (contrastFileMD5(file, is)) {
					return;
				} else {
					file.delete();	
				}
			}
			
			is = cxt.getAssets().open(fromAssetPath);
			
			// The stream is reopened just above because the MD5 comparison consumed the first one.
			FileOutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int byteCount;
			
			while ((byteCount = is.read(buffer)) != -1) {
				os.write(buffer, 0, byteCount);
			}
			
			os.flush();
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static byte[] readFile(InputStream is) throws IOException {
		byte[] ret = null;
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			int count  = -1;
			byte[] buffer = new byte[100];

			while (true) {
				// Copies the stream in 100-byte chunks until read returns -1, so an empty stream
				// yields a zero-length array.
				if ((count = is.read(buffer)) == -1) {
					break;
				}
				
				baos.write(buffer, 0, count);
			}

			ret = baos.toByteArray();
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			is.close();
			baos.close();
			close(baos);
		}
		
		return ret;
	}
	
	/**
	 * Reads the whole file and decodes it as UTF-8; a null or missing file fails with "not exist".
	 */
	public static String readFile(File file) throws IOException {
		String ret = "";
		
		if (file == null || !file.exists()) {
			throw new IOException("not exist");
		}
		
		InputStream is = null;
		
		try {
			is = new FileInputStream(file);
			byte[] bytes = readFile(is);
			
			ret = new String(bytes, "utf-8");
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			close(is);
		}
		
		return ret;
	}
	
	public static String readFile(String filename) throws IOException {
		try {
			File file = new File(filename);
			
			return readFile(file);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
	
	public static byte[] base64Decode(String s) throws IOException {
		byte[] ret = null;
		
		try {
			// The text is turned into UTF-8 bytes before decoding; malformed Base64 surfaces as an
			// IOException.
			ret = Base64.decode(s.getBytes("utf-8"), Base64.DEFAULT);
		} catch (Exception e) {
			throw new IOException(e);
		}
		
		return ret;
	}
	
	public static String base64Encode(byte[] bytes) throws IOException {
		String ret = null;
		
		try {
			// With Base64.DEFAULT the output is broken into lines and ends with a newline, so
			// callers comparing strings must allow for that.
			ret = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			throw new IOException(e);
		}
		
		return ret;
	}
	
	public static void writeFile(File file, byte[] bytes) throws IOException {
		if (file == null || bytes == null) {
			throw new IOException("file or bytes empty");
		}
		
		FileOutputStream os = null;
		
		try {
			// Opening without append truncates any existing content before the bytes are written.
			os = new FileOutputStream(file);
			os.write(bytes);
			os.flush();
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (os != null) {
				os.close();
			}
			close(os);
		}
	}
	
	public static void writeFile(File file, String str) throws Exception {
		// An empty string is rejected in the same way as a null file, so this overload can never
		// create an empty file.
		if (file == null || StrUtils.empty(str)) {
			throw new IOException("file or bytes empty");
		}
		
		byte[] bytes = str.getBytes("utf-8");
		
		writeFile(file, bytes);
	}
	
	private static void writeFile(String filename, byte[] bytes) throws IOException {
		if (StrUtils.empty(filename) || bytes == null) {
			throw new IOException("filename or byes empty");
		}
		
		File file = null;
		
		try {
			file = new File(filename);
			
			writeFile(file, bytes);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
	
	public static void writeFile(String filename, String s) throws Exception {
		if (StrUtils.empty(filename) || StrUtils.empty(s)) {
			throw new IOException("file or bytes empty");
		}
		
		byte[] bytes = s.getBytes("utf-8");
		
		writeFile(filename, bytes);
	}
	
	/**
	 * Null is ignored and close errors are dropped, which lets it sit in finally blocks without
	 * masking an earlier exception.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {}
		}
	}
	
	public static void close(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {}
		}
	}
	
	public static String macBytesToString(byte[] his_address) {
		StringBuffer buf = new StringBuffer();
		
		// Each byte is masked to 0..255 and padded to two hex digits, so {0x00, 0x1A} gives
		// "00:1a".
		for (byte temp : his_address) {
			if (buf.length() > 0) {
				buf.append(":");
			}
			
			String s = Integer.toHexString(temp & 0xff);
			
			if (s.length() == 1) {
				s = "0" + s;
			}
			
			buf.append(s);
		}
		
		return buf.toString();
	}
	
	public static String formatMacAddress(String macAddress) {
		String ret = "";
		
		if (macAddress != null && !macAddress.isEmpty()) {
			// Strips colons and lowercases, e.g. "AA:BB:0C" becomes "aabb0c"; null or empty input
			// gives "".
			ret = macAddress.replaceAll(":", "").toLowerCase();
		}
		
		return ret;
	}
	
	public static List<String> readFileLines(String filename) throws IOException {
		List<String> ret = new ArrayList<>();
		File file = new File(filename);
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new FileReader(file));
			
			String tmp = null;
			
			while ((tmp = br.readLine()) != null) {
				// Lines that StrUtils.empty reports as empty are skipped, so the list length can
				// be less than the file's line count.
				if (StrUtils.empty(tmp)) {
					continue;
				}

				ret.add(tmp);
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			close(br);
		}
		
		return ret;
	}
	
	public static String URLEncode(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		
		String ret = "";
		
		try {
			// Encodes as application/x-www-form-urlencoded, so a space becomes "+"; an encoding
			// failure leaves "".
			ret = URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {}
		
		return ret;
	}
	
	public static JSONObject mapToJson(Map<?, ?> map) {
		JSONObject ret = null;
		
		ret = new JSONObject();
		
		try {
			Object strKey;
			Object valKey;
			Iterator entries = map.entrySet().iterator();
			
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				
				// A non-String key throws ClassCastException and a null key throws
				// NullPointerException; the outer catch swallows both, ending the loop and
				// returning the entries converted so far.
				strKey = (String) entry.getKey();
				
				if (strKey == null) {
					throw new NullPointerException("key == null");
				}
				
				try {
					valKey = entry.getValue();
					Object value = wrap(valKey);
					
					// A null wrapped value makes put leave the key absent.
					ret.put((String) strKey, value);
				} catch (JSONException e) {}
			}
		} catch (Exception e) {}
		
		return ret;
	}
	
	/**
	 * Numbers, booleans, characters and strings all become strings, so 5 turns into "5";
	 * JSONObject and JSONArray become their JSON text, other containers recurse, other java.*
	 * types use toString, and anything else becomes null.
	 */
	private static Object wrap(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof JSONArray || value instanceof JSONObject) {
			return value.toString();
		}
		
		try {
			if (value instanceof Collection) {
				return collectionToJson((Collection) value);
			} else if (value.getClass().isArray()) {
				return arrayToJson(value);
			} else if (value instanceof Map) {
				return mapToJson((Map) value);
			} else if (value instanceof Boolean
					|| value instanceof Byte
					|| value instanceof Character
					|| value instanceof Double
					|| value instanceof Float
					|| value instanceof Integer
					|| value instanceof Long
					|| value instanceof Short
					|| value instanceof String) {
				return "" + value;
			} else {
				if (value.getClass().getPackage().getName().startsWith("java.")) {
					return value.toString();
				}
			}
		} catch (Exception e) {}
		
		return null;
	}
	
	public static JSONArray collectionToJson(Collection collection) {
		JSONArray jsonArray = new JSONArray();
		Object entry;

		if (collection != null) {
			Iterator it = collection.iterator();

			// The put in the update clause runs after the body assigns entry, so each element is
			// wrapped in iteration order; a null collection gives an empty array.
			for ( ; it.hasNext() ; jsonArray.put(wrap(entry))) {
				entry = it.next();
			}
		}

		return jsonArray;
	}
	
	public static JSONArray arrayToJson(Object array) throws JSONException {
		// Reflection lets primitive arrays work too: int[]{1, 2} becomes ["1","2"] because wrap
		// stringifies each element.
		if (!array.getClass().isArray()) {
			throw new JSONException("Not a primitive data: " + array.getClass());
		}

		int length = Array.getLength(array);
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < length; i++) {
			jsonArray.put(wrap(Array.get(array, i)));
		}

		return jsonArray;
	}
	
	/* Nested maps are flattened into the same JSON object */
	public static void mapToJson2(Map<?, ?> map, JSONObject jsonObject) {
		try {
			Object key;
			Object iVal;
			String oKey;
			Iterator entries = map.entrySet().iterator();
			
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				
				key = (String) entry.getKey();
				
				if (key == null) {
					throw new NullPointerException("key == null");
				}
				
				try {
					iVal = entry.getValue();
					// This first value is provisional; each branch below overwrites it, except for
					// maps, where the key keeps the JSONObject that wrap built.
					Object value = wrap(entry.getValue());
					jsonObject.put((String) key, value);
					
					// A null value is stored as "" rather than leaving the key absent.
					if (iVal == null) {
						jsonObject.put((String) key, "");
						continue;
					}
					
					if (iVal instanceof JSONObject) {
						JSONObject iObj = (JSONObject) iVal;
						Iterator<String> iObjKeys = iObj.keys();
						// Each inner value is written under the outer key, but control then falls
						// through to the final toString put, so the key ends up with the object's
						// JSON text.
						while (iObjKeys.hasNext()) {
							oKey = iObjKeys.next();
							Object oVal = iObj.opt(oKey);
							jsonObject.put((String) key, oVal);
						}
					}
					if (iVal instanceof JSONArray) {
						String s = iVal.toString();
						jsonObject.put(key.toString(), s);
						continue;
					}
					if (iVal instanceof Collection) {
						JSONArray LocationBeanJsonArr = collectionToJson((Collection) iVal);
						String s = LocationBeanJsonArr.toString();
						jsonObject.put(key.toString(), s);
						continue;
					}
					
					if (iVal.getClass().isArray()) {
						JSONArray arrs = arrayToJson(iVal);
						String s = arrs.toString();
						jsonObject.put(key.toString(), s);
						continue;
					}
					if (iVal instanceof Map) {
						// Nested entries are written into the same target, so an inner key equal
						// to an outer one overwrites it: {"a": {"b": 1}} adds "b" = "1" next to
						// "a".
						mapToJson2((Map) iVal , jsonObject);
						continue;
					}
					String sss = iVal.toString();
					jsonObject.put(key.toString(), sss);
				} catch (JSONException e) {}
			}
		} catch (Exception e) {}
	}
	
	public static String md5(String s) throws IOException {
		// Null or empty input returns "" without hashing, and any encoding failure also yields "".
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		
		String ret = "";

		try {
			ret = md5(s.getBytes("utf-8"));
		} catch (Exception e) {}

		return ret;
	}
	
	public static List<List<Object>> getSplitList(List<Object> listData, int limit){
		int listSize = listData.size();
		
		// Page count is the ceiling of size / limit: 7 items with limit 3 give modulo 1 and 3
		// pages of indices [0,3), [3,6) and [6,7).
		int modulo = listSize%limit;
		
		int page = modulo == 0 ? listSize/limit : (listSize/limit)+1;

		List<List<Object>> listSplit = new ArrayList<List<Object>>();;  
		for(int i=1;i<=page;i++){  
			int fromIndex = (i-1)*limit;  
			int toIndex = i * limit;  
			if( toIndex > listSize  ){  
				toIndex = listSize;  
			}  
			// subList returns views backed by listData, so structural changes to the source
			// invalidate the pages; an empty list yields no pages and a limit of 0 throws
			// ArithmeticException.
			listSplit.add(listData.subList(fromIndex, toIndex) ) ;   
		}
		
		return listSplit;
	}

	public static String md5(byte[] bytes) throws IOException {
		// Null or empty input returns "" instead of the digest of zero bytes.
		if (bytes == null || bytes.length == 0) {
			return "";
		}

		byte[] digest;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			LogUtils.e(e);
			throw new IOException("fail to md5 data");
		}

		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for (byte aDigest : digest) {
			int i = aDigest & 0xFF;
			// Values below 16 get a leading zero so every byte gives two hex digits, e.g. 0x0A
			// becomes "0a" and the result is always 32 characters.
			if (i < 16)
				hexString.append("0");
			hexString.append(Integer.toHexString(i));
		}

		return hexString.toString();
	}
}
