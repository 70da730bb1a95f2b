/*
 * Singleton that resolves resource ids by name and type through getIdentifier, searching the
 * package of the first context it was given. A name that is not found yields 0.
 */
package app.liveness;

import android.content.Context;

public class ResourceLookup {
    public static ResourceLookup instance;
    public static String packageName;
    public Context context;

    public ResourceLookup(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ResourceLookup getInstance(Context context) {
        if (instance == null) {
            if (packageName == null) {
                // The package name is captured once and kept even if getInstance is later called
                // with another context.
                packageName = context.getPackageName();
            }
            instance = new ResourceLookup(context);
        }
        return instance;
    }

    public int getColorId(String name) {
        return this.context.getResources().getIdentifier(name, "color", packageName);
    }

    public int getRawId(String name) {
        return this.context.getResources().getIdentifier(name, "raw", packageName);
    }

    public int getStringId(String name) {
        return this.context.getResources().getIdentifier(name, "string", packageName);
    }

    public int getDrawableId(String name) {
        return this.context.getResources().getIdentifier(name, "drawable", packageName);
    }
}
