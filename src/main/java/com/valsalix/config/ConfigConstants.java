/*
 * Declares no members, and its private constructor stops the class from being instantiated.
 */
package com.valsalix.config;

public final class ConfigConstants {
    private ConfigConstants() {
    }

}
