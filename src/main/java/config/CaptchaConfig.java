/*
 * Holds one page's capture settings in public fields with plain getters. The defaults apply to any
 * field the server leaves out. They are one page and one display, a 1000 ms stop time, no upper
 * point-count limit, full 0 to 360 angle windows and a stack count of 2.
 */
package config;

import java.io.Serializable;

/**
 * What one page collects and the limits it checks: the captcha type (press, shake, swipe, flip), its
 * text (URL-safe Base64) and image (Base64), hold or shake time (ms), shake threshold, point-count
 * limits for a stroke, the pattern score, the flip window (degrees) and how many ticks it must hold.
 */
public class CaptchaConfig implements Serializable {
    public String captchaType;
    public String captchaContent;
    public String captchaImage;
    /**
     * pageNo and displayNum both default to 1.
     */
    public int pageNo = 1;
    public int displayNum = 1;
    public long arrowStackTime;
    public int stopTime = 1000;
    public float shakeThreshold = 0.08f;
    public int noiseData = 1;
    public int tooShort;
    /**
     * Integer.MAX_VALUE means that by default no stroke is too long; tooShort defaults to 0, so by
     * default no stroke is too short either.
     */
    public int tooLong = Integer.MAX_VALUE;
    public float patternScore;
    /**
     * Only the High fields have initialisers; each Low defaults to 0, so every angle window spans
     * 0 to 360 unless the server narrows it.
     */
    public float yawLow, yawHigh = 360, pitchLow, pitchHigh = 360, rollLow, rollHigh = 360;
    public int stackTimes = 2;

    public String getCaptchaType() { return captchaType; }
    public String getCaptchaContent() { return captchaContent; }
    public String getCaptchaImage() { return captchaImage; }
    public int getPageNo() { return pageNo; }
    public int getDisplayNum() { return displayNum; }
    public long getArrowStackTime() { return arrowStackTime; }
    public int getStopTime() { return stopTime; }
    public float getShakeThreshold() { return shakeThreshold; }
    public int getNoiseData() { return noiseData; }
    public int getTooShort() { return tooShort; }
    public int getTooLong() { return tooLong; }
    public float getPatternScore() { return patternScore; }
    public float getYawLow() { return yawLow; }
    public float getYawHigh() { return yawHigh; }
    public float getPitchLow() { return pitchLow; }
    public float getPitchHigh() { return pitchHigh; }
    public float getRollLow() { return rollLow; }
    public float getRollHigh() { return rollHigh; }
    public int getStackTimes() { return stackTimes; }
}
