/*
 * Holds the behaviour module's cfg in public fields with plain getters; modules lists the pages in
 * order.
 */
package config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour module's cfg as the server sends it: inputMode 0 is the screen pattern, 1 a captcha;
 * inputType "enroll" or "verify"; one module per page.
 */
public class BehaviorConfig implements Serializable {
    public int inputMode;
    public String inputType;
    /**
     * Starts as an empty list, so an instance built without modules iterates to nothing instead of
     * failing on null.
     */
    public List<ModuleConfig> modules = new ArrayList<>();

    public int getInputMode() {
        return inputMode;
    }

    public String getInputType() {
        return inputType;
    }

    public List<ModuleConfig> getModules() {
        return modules;
    }
}
