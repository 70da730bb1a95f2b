/*
 * A mutable result bag that the behaviour module fills and posts through ResultBus; ext starts as
 * an empty map, so callers can add to it without a null check.
 */
package result;

import com.alipay.mobile.security.bio.service.BioUploadResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The behaviour module's end: its code (500 passed, 205 system error, 207 network, 209 too many
 * attempts, 301 user quit ...), the server's verdict when there was an upload, and extra fields.
 */
public class BehaviorResult {
    public int code;
    public BioUploadResult uploadResult;
    public Map<String, String> ext = new HashMap<>();
}
