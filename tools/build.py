#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Sources: src/main/java, less the files named in tools/excluded-sources.txt, and the Kotlin and Java
   of stubs/ are copied to target/build-src, which kotlin-maven-plugin and javac compile.
2. Classes: every AAR that maven-dependency-plugin copied to target/aar-files is unpacked into
   target/aar, and its classes.jar (and libs/*.jar) are put into target/classes, so that they are on the compile and test class path.
3. Resources: Debian's aapt links src/main/res with the AARs' res against framework-res.apk (API 29)
   into target/resources.ap_, and writes the R classes of the libraries' packages. The ids of the three
   given R.java files are pinned through a generated values/public.xml. Robolectric reads the result
   through com/android/tools/test_config.properties.
4. Native stand-ins: the C files of stubs/*/native are built with gcc into target/native.
"""
import glob
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile
from fnmatch import fnmatch
from xml.etree import ElementTree

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src", "main", "java")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
BUILD_SRC = os.path.join(TARGET, "build-src")
AAR = os.path.join(TARGET, "aar")
GIVEN_R = ["com/valsalix/credit/R.java", "com/valsalix/base/R.java",
           "com/sensorsdata/analytics/android/thirdparty/R.java"]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
# Attributes that the API 29 framework does not have; library resources that name them cannot link.
NEWER_ATTRS = re.compile(r'\s*<(item|attr)\b[^>]*name="android:(lStar|windowSplashScreen\w*)"[^>]*(/>|>[^<]*</\1>)')


def excluded_patterns():
    out = []
    with open(os.path.join(ROOT, "tools", "excluded-sources.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                out.append(line)
    return out


def is_excluded(rel, patterns):
    for p in patterns:
        if p.endswith("/") and rel.startswith(p):
            return True
        if fnmatch(rel, p):
            return True
    return False


def java_package(path):
    with open(path, encoding="utf-8") as f:
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", f.read(), re.M)
    return m.group(1) if m else ""


def copy_sources():
    if os.path.isdir(BUILD_SRC):
        shutil.rmtree(BUILD_SRC)
    patterns = excluded_patterns()
    count = 0
    for base, skip in ((JAVA, patterns), (os.path.join(ROOT, "stubs"), [])):
        for dirpath, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                src = os.path.join(dirpath, name)
                rel = os.path.relpath(src, base).replace(os.sep, "/")
                if is_excluded(rel, skip):
                    continue
                dst = os.path.join(BUILD_SRC, rel)
                if skip is not patterns and name.endswith(".java"):
                    # Kotlin finds a Java source only under its package's folders: a stand-in's Java file
                    # goes there, so the Kotlin callers of the stand-ins see it.
                    dst = os.path.join(BUILD_SRC, *java_package(src).split("."), name)
                    if os.path.exists(dst):
                        raise SystemExit(f"build.py: stubs/{rel} and {dst} are one class")
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)
                count += 1
    print(f"build.py: {count} source files in target/build-src")


def unpack_aars():
    files = os.path.join(TARGET, "aar-files")
    for name in sorted(os.listdir(files)):
        dst = os.path.join(AAR, name[:-len(".aar")])
        src = os.path.join(files, name)
        if os.path.isdir(dst) and os.path.getmtime(dst) >= os.path.getmtime(src):
            continue
        if os.path.isdir(dst):
            shutil.rmtree(dst)
        with zipfile.ZipFile(src) as z:
            z.extractall(dst)


def unpack_test_classes():
    """Robolectric's own AARs (test scope only) give their classes to target/test-classes."""
    files = os.path.join(TARGET, "aar-test-files")
    out = os.path.join(TARGET, "test-classes")
    main = set(os.listdir(os.path.join(TARGET, "aar-files")))
    for name in sorted(set(os.listdir(files)) - main):
        with zipfile.ZipFile(os.path.join(files, name)) as aar, aar.open("classes.jar") as jar:
            with zipfile.ZipFile(io.BytesIO(jar.read())) as z:
                z.extractall(out)


def aar_dirs():
    return sorted(os.path.join(AAR, d) for d in os.listdir(AAR))


def unpack_classes():
    out = os.path.join(TARGET, "classes")
    stamp = os.path.join(TARGET, "aar-classes.stamp")
    jars = []
    for d in aar_dirs():
        jars.append(os.path.join(d, "classes.jar"))
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    jars = [j for j in jars if os.path.isfile(j)]
    # Every entry: Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module, and a
    # library reads its own resource entries (AppsFlyer's com/appsflyer/internal/a- to d-) from its classes' folder.
    key = hashlib.sha1(("all entries\n" + "\n".join(jars)).encode()).hexdigest()
    if os.path.isfile(stamp) and open(stamp).read() == key and os.path.isdir(out):
        return
    os.makedirs(out, exist_ok=True)
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            z.extractall(out)
    with open(stamp, "w") as f:
        f.write(key)
    print(f"build.py: classes of {len(jars)} AAR jars in target/classes")


def package_of(manifest):
    return ElementTree.parse(manifest).getroot().get("package")


def values_for_aapt1(text, macros):
    """Writes aapt2's forms in aapt1's: <id> as <item type="id">, a fraction dimen as an item, macros inlined, no format on the
    framework's attributes, and each attribute once within a declare-styleable."""
    text = NEWER_ATTRS.sub("", text)
    text = re.sub(r"<id\b", '<item type="id"', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)', r"\1\2", text)
    text = re.sub(r'(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r"\s*<macro\b[^>]*>[^<]*</macro>", "", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)

    def once(block):
        seen = set()

        def keep(m):
            if m.group(1) in seen:
                return ""
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, block.group(0))
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", once, text, flags=re.S)


def macros_of(res_dirs):
    macros = {}
    for res in res_dirs:
        for dirpath, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
                    with open(os.path.join(dirpath, name), encoding="utf-8") as f:
                        for m in re.finditer(r'<macro name="([\w.]+)">([^<]*)</macro>', f.read()):
                            macros[m.group(1)] = m.group(2).strip()
    while True:  # a macro may name another
        changed = False
        for k, v in macros.items():
            m = re.fullmatch(r"@macro/([\w.]+)", v)
            if m:
                macros[k] = macros[m.group(1)]
                changed = True
        if not changed:
            return macros


def copy_library_res(src, dst, macros):
    for dirpath, _, files in os.walk(src):
        folder = os.path.basename(dirpath)
        level = re.search(r"-v(\d+)(-|$)", folder)
        if level and int(level.group(1)) > 29:
            continue  # only the API 29 framework is there to link against
        for name in files:
            s = os.path.join(dirpath, name)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if name.endswith(".xml"):
                with open(s, encoding="utf-8") as f:
                    text = f.read()
                if folder.startswith("values"):
                    text = values_for_aapt1(text, macros)
                else:  # aapt1 knows an id that a file names before it declares it only as @+id
                    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                    text = text.replace('"@id/', '"@+id/')
                with open(d, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copy2(s, d)


def given_ids():
    ids = []
    for rel in GIVEN_R:
        kind = None
        with open(os.path.join(JAVA, rel)) as f:
            for line in f:
                m = re.search(r"class (\w+) \{", line)
                if m:
                    kind = m.group(1)
                    continue
                m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
                if m and kind != "styleable":
                    ids.append((kind, m.group(1), int(m.group(2), 0)))
    return ids


def early_kinds():
    """Types that the given R files number before attr (anim, array). aapt1 must give attr the first type id, so
    these cannot keep their numbers: they are left unpinned, and the R files compiled from target/build-src carry
    aapt's numbers for them (renumber_early_kinds)."""
    ids = given_ids()
    attr = min(v >> 16 for k, _, v in ids if k == "attr")
    return {k for k, _, v in ids if (v >> 16) < attr and (v >> 24) == 0x7f}


def renumber_early_kinds():
    symbols = os.path.join(TARGET, "res-work", "R.txt")
    if not os.path.isfile(symbols):
        return
    built = {}
    with open(symbols) as f:
        for line in f:
            parts = line.split()
            if len(parts) == 4 and parts[0] == "int":
                built[(parts[1], parts[2])] = parts[3]
    early = early_kinds()
    for rel in GIVEN_R:
        path = os.path.join(BUILD_SRC, rel)
        if not os.path.isfile(path):
            continue
        out, kind = [], None
        with open(path) as f:
            for line in f:
                m = re.search(r"class (\w+) \{", line)
                if m:
                    kind = m.group(1)
                m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
                if m and kind in early and (kind, m.group(1)) in built:
                    line = line.replace(m.group(2), str(int(built[(kind, m.group(1))], 16)), 1)
                out.append(line)
        with open(path, "w") as f:
            f.writelines(out)


def aapt(res_dirs, packages, symbols_dir, gen_dir, apk=None):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "--output-text-symbols", symbols_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", gen_dir, "--extra-packages", ":".join(packages)]
    if apk:
        cmd += ["-F", apk]
    subprocess.run(cmd, check=True)


def defined_symbols(symbols_dir):
    out = set()
    with open(os.path.join(symbols_dir, "R.txt")) as f:
        for line in f:
            parts = line.split()
            if len(parts) >= 3 and parts[0] == "int" and parts[1] != "styleable":
                out.add((parts[1], parts[2]))
    return out


def inputs_key():
    parts = [MANIFEST, os.path.abspath(__file__)] + [os.path.join(JAVA, r) for r in GIVEN_R] + aar_dirs()
    for top in (RES, ASSETS):
        for dirpath, _, files in os.walk(top):
            parts += [os.path.join(dirpath, f) for f in files]
    return hashlib.sha1("\n".join(f"{p}:{os.path.getmtime(p)}" for p in sorted(parts)).encode()).hexdigest()


def copy_r_classes(gen):
    for dirpath, _, files in os.walk(gen):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), gen).replace(os.sep, "/")
            if rel in GIVEN_R:
                continue  # the given R.java files are the ones compiled
            dst = os.path.join(BUILD_SRC, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            with open(os.path.join(dirpath, name), encoding="utf-8") as f:
                text = f.read()
            # android:lStar is left out of the libraries' styleables (API 29 has no such attribute); the
            # index that their code reads for it is that of their own lStar attribute.
            text = re.sub(r"(\n\s*public static final int (\w+)_lStar = (\d+);)",
                          r"\1\n        public static final int \2_android_lStar = \3;", text)
            with open(dst, "w", encoding="utf-8") as f:
                f.write(text)


def build_resources():
    res_work = os.path.join(TARGET, "res-work")
    gen = os.path.join(res_work, "gen")
    stamp = os.path.join(TARGET, "resources.stamp")
    key = inputs_key()
    if os.path.isfile(stamp) and open(stamp).read() == key and os.path.isdir(gen):
        copy_r_classes(gen)
        return
    if os.path.isdir(res_work):
        shutil.rmtree(res_work)
    app_res = os.path.join(res_work, "app")
    shutil.copytree(RES, app_res)
    lib_dirs, packages = [], []
    macros = macros_of(os.path.join(d, "res") for d in aar_dirs())
    for d in aar_dirs():
        manifest = os.path.join(d, "AndroidManifest.xml")
        if os.path.isfile(manifest):
            packages.append(package_of(manifest))
        if os.path.isdir(os.path.join(d, "res")):
            dst = os.path.join(res_work, "lib", os.path.basename(d))
            copy_library_res(os.path.join(d, "res"), dst, macros)
            if os.path.isdir(dst):
                lib_dirs.append(dst)
    own = {"com.valsalix.credit", "com.valsalix.base", "com.sensorsdata.analytics.android.thirdparty"}
    # R classes that the eKYC SDK's files name (res.R, ui.R, com.drabelio.builder.R) and the face-liveness
    # SDK's files name (com.megvii.lv5.sdk.R), besides the libraries'; their AARs cannot be had.
    packages = sorted(set(packages) - own | {"res", "ui", "com.drabelio.builder", "com.megvii.lv5.sdk"})

    first = os.path.join(res_work, "symbols")
    os.makedirs(first)
    aapt([app_res] + lib_dirs, packages, first, first)
    defined = defined_symbols(first)
    public = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    early = early_kinds()
    # A style's R name writes the dots of its resource name as underscores.
    styles = {}
    for d in [app_res] + lib_dirs:
        for values in glob.glob(os.path.join(d, "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                for m in re.finditer(r'<style\s+name="([^"]+)"', f.read()):
                    styles[m.group(1).replace(".", "_")] = m.group(1)
    for kind, name, value in given_ids():
        if (kind, name) in defined and kind not in early:
            if kind == "style":
                name = styles.get(name, name)
            if kind == "id":  # aapt1 does not count the @+id of layouts as defined for public.xml
                public.append(f'    <item type="id" name="{name}" />')
            public.append(f'    <public type="{kind}" name="{name}" id="0x{value:08x}" />')
    public.append("</resources>")
    with open(os.path.join(app_res, "values", "public.xml"), "w") as f:
        f.write("\n".join(public) + "\n")

    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    aapt([app_res] + lib_dirs, packages, res_work, gen, apk)
    copy_r_classes(gen)

    assets = os.path.join(TARGET, "assets")
    if os.path.isdir(assets):
        shutil.rmtree(assets)
    if os.path.isdir(ASSETS):
        shutil.copytree(ASSETS, assets)
    else:
        os.makedirs(assets)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_merged_assets={assets}\n"
                f"android_resource_apk={apk}\n"
                "android_custom_package=com.valsalix.credit\n")
    with open(stamp, "w") as f:
        f.write(key)
    print(f"build.py: resources linked with {len(lib_dirs)} libraries' res")


def build_native_stand_ins():
    """Native libraries that the code loads by name (the face-liveness SDK's, webc-lite's) have C
    stand-ins in stubs/*/native; each NAME.c is built with gcc for the host into target/native/libNAME.so,
    which the tests' java.library.path names. JNI's headers come from the running JDK (JAVA_HOME, else
    the java.home of the java on PATH)."""
    home = os.environ.get("JAVA_HOME")
    if not home or not os.path.isfile(os.path.join(home, "include", "jni.h")):
        props = subprocess.run(["java", "-XshowSettings:properties", "-version"],
                               capture_output=True, text=True).stderr
        home = re.search(r"^\s*java\.home = (.*)$", props, re.M).group(1).strip()
    include = os.path.join(home, "include")
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    for c in sorted(glob.glob(os.path.join(ROOT, "stubs", "*", "native", "*.c"))):
        lib = os.path.join(out, "lib" + os.path.basename(c)[:-2] + ".so")
        if not os.path.isfile(lib) or os.path.getmtime(lib) < os.path.getmtime(c):
            subprocess.run(["gcc", "-shared", "-fPIC", "-I", include, "-I", os.path.join(include, "linux"),
                            "-o", lib, c], check=True)


def main():
    copy_sources()
    build_native_stand_ins()
    unpack_aars()
    unpack_classes()
    unpack_test_classes()
    build_resources()
    renumber_early_kinds()
    return 0


if __name__ == "__main__":
    sys.exit(main())
