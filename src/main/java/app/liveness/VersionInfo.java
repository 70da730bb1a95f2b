package app.liveness;

public abstract class VersionInfo {

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;

    /**
     * Both getters return fixed strings; nothing is read at runtime.
     */
    public String getBuildVersion() {

        return "6fb3142e26bc3afa3e4f217461d5cce949ded9f1,590,20231202202407";
    }

    public String getLibraryName() {

        return "MegLiveStill 5.7.0A";
    }
}
