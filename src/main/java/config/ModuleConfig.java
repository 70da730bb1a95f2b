/*
 * Wraps one page's CaptchaConfig in coll, which starts as a default config rather than null.
 */
package config;

import java.io.Serializable;

/** One page of the behaviour module: what it collects. */
public class ModuleConfig implements Serializable {
    public CaptchaConfig coll = new CaptchaConfig();

    public CaptchaConfig getColl() {
        return coll;
    }
}
