package behavior;

import android.content.Context;

/** Background sensor collection: start, stop, and the last seconds of rows as JSON. */
public interface SensorControl {
    void init(Context context);

    void release();

    void stopCollecting();

    String getRecentData(int nSeconds);

    void startCollecting(Context context);
}
