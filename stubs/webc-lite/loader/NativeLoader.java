// Stand-in for loader.NativeLoader, the native-library loader that the tree's webc-lite ZipUtil calls
// (not in the tree): loads a library by its name from java.library.path.
package loader;

public class NativeLoader {
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
