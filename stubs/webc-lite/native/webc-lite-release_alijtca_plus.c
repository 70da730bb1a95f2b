/*
 * Stand-in for the webc-lite library's native code, libwebc-lite-release_alijtca_plus.so (Android-only,
 * not in the tree), behind the tree's com.drabelio.webcontainer.util.ZipUtil. Only the two natives that
 * the app calls (OfflineManager) are here: unzip(Context, int, String) and assetPathUnzip(Context,
 * String, String). Each opens the raw resource or asset through the Context and unpacks the zip into
 * outputDir through java.util.zip; an entry that would land outside outputDir stops it. They answer
 * whether it all went through. tools/build.py compiles it for the host into target/native.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

/* A pending Java exception is cleared and counts as a failure. */
static int failed(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionClear(env);
    return 1;
}

/* obj.name(args) by the method's JNI signature; nothing is called on null or with an exception pending. */
static jvalue call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    jvalue r;
    memset(&r, 0, sizeof r);
    if (obj == NULL || (*env)->ExceptionCheck(env)) return r;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (m == NULL) return r;
    va_list a;
    va_start(a, sig);
    switch (strchr(sig, ')')[1]) {
        case 'Z': r.z = (*env)->CallBooleanMethodV(env, obj, m, a); break;
        case 'I': r.i = (*env)->CallIntMethodV(env, obj, m, a); break;
        case 'V': (*env)->CallVoidMethodV(env, obj, m, a); break;
        default: r.l = (*env)->CallObjectMethodV(env, obj, m, a);
    }
    va_end(a);
    return r;
}

static jobject make(JNIEnv *env, const char *class, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass cls = (*env)->FindClass(env, class);
    if (cls == NULL) return NULL;
    jobject r = NULL;
    jmethodID m = (*env)->GetMethodID(env, cls, "<init>", sig);
    if (m != NULL) {
        va_list a;
        va_start(a, sig);
        r = (*env)->NewObjectV(env, cls, m, a);
        va_end(a);
    }
    (*env)->DeleteLocalRef(env, cls);
    return r;
}

/* Unpacks the zip's next entry under root: 1 when done, 0 at the end of the zip, -1 on failure. */
static int next_entry(JNIEnv *env, jobject zip, jobject root, jstring prefix, jbyteArray buf) {
    jobject entry = call(env, zip, "getNextEntry", "()Ljava/util/zip/ZipEntry;").l;
    if (failed(env)) return -1;
    if (entry == NULL) return 0;
    jobject name = call(env, entry, "getName", "()Ljava/lang/String;").l;
    jobject f = make(env, "java/io/File", "(Ljava/io/File;Ljava/lang/String;)V", root, name);
    f = call(env, f, "getCanonicalFile", "()Ljava/io/File;").l;
    jobject path = call(env, f, "getPath", "()Ljava/lang/String;").l;
    if (!call(env, path, "startsWith", "(Ljava/lang/String;)Z", prefix).z) {
        failed(env);
        return -1;
    }
    if (call(env, entry, "isDirectory", "()Z").z) {
        call(env, f, "mkdirs", "()Z");
        return failed(env) ? -1 : 1;
    }
    call(env, call(env, f, "getParentFile", "()Ljava/io/File;").l, "mkdirs", "()Z");
    jobject out = make(env, "java/io/FileOutputStream", "(Ljava/io/File;)V", f);
    for (jint n; (n = call(env, zip, "read", "([B)I", buf).i) > 0; )
        call(env, out, "write", "([BII)V", buf, 0, n);
    int bad = failed(env);
    call(env, out, "close", "()V");
    return failed(env) || bad ? -1 : 1;
}

/* Unpacks the zip read from in (null or an exception pending: it could not be opened) into outputDir. */
static jboolean unpack(JNIEnv *env, jobject in, jstring outputDir) {
    if (failed(env) || in == NULL) return JNI_FALSE;
    jboolean ok = JNI_FALSE;
    jobject root = make(env, "java/io/File", "(Ljava/lang/String;)V", outputDir);
    root = call(env, root, "getCanonicalFile", "()Ljava/io/File;").l;
    jobject path = call(env, root, "getPath", "()Ljava/lang/String;").l;
    jobject zip = make(env, "java/util/zip/ZipInputStream", "(Ljava/io/InputStream;)V", in);
    if (!failed(env)) {
        jbyteArray buf = (*env)->NewByteArray(env, 0x2000);
        jstring slash = buf != NULL ? (*env)->NewStringUTF(env, "/") : NULL;
        jstring prefix = (jstring) call(env, path, "concat", "(Ljava/lang/String;)Ljava/lang/String;", slash).l;
        while (!failed(env) && (*env)->PushLocalFrame(env, 16) == 0) {
            int r = next_entry(env, zip, root, prefix, buf);
            (*env)->PopLocalFrame(env, NULL);
            if (r <= 0) {
                ok = r == 0;
                break;
            }
        }
    }
    failed(env);
    call(env, zip != NULL ? zip : in, "close", "()V");
    failed(env);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_drabelio_webcontainer_util_ZipUtil_unzip__Landroid_content_Context_2ILjava_lang_String_2(
        JNIEnv *env, jclass cls, jobject context, jint resId, jstring outputDir) {
    jobject res = call(env, context, "getResources", "()Landroid/content/res/Resources;").l;
    return unpack(env, call(env, res, "openRawResource", "(I)Ljava/io/InputStream;", resId).l, outputDir);
}

JNIEXPORT jboolean JNICALL Java_com_drabelio_webcontainer_util_ZipUtil_assetPathUnzip(
        JNIEnv *env, jclass cls, jobject context, jstring assetDir, jstring outputDir) {
    jobject assets = call(env, context, "getAssets", "()Landroid/content/res/AssetManager;").l;
    return unpack(env, call(env, assets, "open", "(Ljava/lang/String;)Ljava/io/InputStream;", assetDir).l,
                  outputDir);
}
