/*
 * Each check is a static method that takes plain strings and lists, so it can be looked up and
 * invoked by name, and the lists it returns hold only positive findings. getInstance lazily makes
 * a single shared instance.
 */
package app.liveness;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The device checks that DeviceUtil.filterRules runs by reflection on bridgeClass: file
 * existence, file contents under a path, installed apps, system properties and shell commands.
 * Each gives what it found (a rule that finds nothing is dropped by the caller).
 */
public class RiskCheckBridge {
    public static RiskCheckBridge instance;
    /**
     * The class that the reflective lookups search, which defaults to this one.
     */
    public Class<?> bridgeClass = RiskCheckBridge.class;

    public static synchronized RiskCheckBridge getInstance() {
        if (instance == null) {
            instance = new RiskCheckBridge();
        }
        return instance;
    }

    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }

    /** The names of files under path that contain any of the given texts. */
    public static List<String> checkFilesByPath(String path, List<String> contents) {
        List<String> found = new ArrayList<>();
        // A directory is listed; any other path is checked as the single file it names, even if
        // that file does not exist.
        File[] files = new File(path).isDirectory() ? new File(path).listFiles() : new File[]{new File(path)};
        // listFiles gives null for an unreadable directory; that, or a null list of texts, yields
        // an empty result.
        if (files == null || contents == null) {
            return found;
        }
        for (File file : files) {
            for (String text : contents) {
                // Matching is on the file's name, not its content, and each name is added once.
                // Texts "su" and "box" checked against names "su" and "busybox" give ["su",
                // "busybox"].
                if (file.getName().contains(text) && !found.contains(file.getName())) {
                    found.add(file.getName());
                }
            }
        }
        return found;
    }

    public static List<String> checkAppList(Context context, List<String> packages) {
        List<String> installed = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for a package it cannot find, so
                // only the packages it finds are kept.
                pm.getPackageInfo(name, 0);
                installed.add(name);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return installed;
    }

    public static String getProperty(String name) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; any
            // failure gives an empty string.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    /** The property (name as given) if its value holds any of the texts. */
    public static List<String> getCustomProperty(Context context, String name, List<String> values) {
        List<String> found = new ArrayList<>();
        String value = getProperty(name);
        // The property's value, not its name, is added, and at most once: value "test-keys" with
        // texts ["test", "keys"] gives ["test-keys"]. An empty value gives an empty list.
        for (String text : values) {
            if (value != null && !value.isEmpty() && value.contains(text)) {
                found.add(value);
                break;
            }
        }
        return found;
    }

    /** The output lines of a shell command. */
    public static List<String> exec_cus(Context context, String command) {
        List<String> lines = new ArrayList<>();
        try {
            // Runs the command through sh -c, collects standard output line by line, then waits
            // for the process; on any exception, the lines read so far are returned.
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            process.waitFor();
        } catch (Exception e) {
            return lines;
        }
        return lines;
    }
}
