/*
 * Each public method builds a small string map and passes it to write. write finds
 * ZbehaviorService through the current BioServiceManager at call time and stamps the page number
 * set by setPageNo. When either lookup gives null, the record is skipped without error. onRetry
 * uses the same lookup to call the service's retry.
 */
package track;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.drabelio.android.phone.zbehavior.service.ZbehaviorService;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes what the user meets and chooses (alerts, uploads, retries) as ZbehaviorService records,
 * each with the current page number. Nothing is written without a bio service manager.
 */
public class BehaviorTracker {
    /**
     * Starts at 1 until setPageNo changes it; each record carries the value current when it is
     * written.
     */
    private int pageNo = 1;

    private void write(String key, Map<String, String> content) {
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        ZbehaviorService service = manager == null ? null : manager.getBioService(ZbehaviorService.class);
        if (service != null) {
            // The page number is added after the caller's pairs, so a caller key equal to
            // PAGE_NUMBER is overwritten.
            content.put(ZbehaviorService.PAGE_NUMBER, Integer.toString(pageNo));
            service.write(key, content);
        }
    }

    private Map<String, String> of(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Reads pairs in order and drops an odd trailing key, so of("a","1","b") gives {a=1}. A
        // repeated key keeps its last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /** An alert the activity shows, named by its reason. */
    public void track(String reason) {
        onAlertShow(reason);
    }

    public void onAlertShow(String reason) {
        write(ZbehaviorService.ALERT_APPEAR, of(ZbehaviorService.REASON, reason));
    }

    public void onAlertChoose(String reason, String choice) {
        write(ZbehaviorService.ALERT_CHOOSE, of(ZbehaviorService.REASON, reason, ZbehaviorService.CLICK_ALERT, choice));
    }

    public void onUploadStart(int size) {
        // The key "size" is a literal, not a ZbehaviorService constant.
        write(ZbehaviorService.UPLOAD_START, of("size", Integer.toString(size)));
    }

    /** Whether the upload got an answer (1/0), whether it passed (1/0), and the server's code. */
    public void onUploadEnd(int uploaded, int passed, int serverCode) {
        write(ZbehaviorService.UPLOAD_END, of(ZbehaviorService.UPLOAD_RESULT, Integer.toString(uploaded),
                ZbehaviorService.VALIDATION_RESULT, Integer.toString(passed),
                ZbehaviorService.SERVER_RESULT, Integer.toString(serverCode)));
    }

    public void onFailQuit() {
        // The map is empty, so the record carries only the page number.
        write(ZbehaviorService.OVER_THRESHOLD, of());
    }

    public void onRetry() {
        // The same lookup as write, but the retry call sends no content and no page number.
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        ZbehaviorService service = manager == null ? null : manager.getBioService(ZbehaviorService.class);
        if (service != null) {
            service.retry();
        }
    }
}
