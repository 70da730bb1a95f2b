/*
 * Holds a process-wide face SDK flag, which is false until something sets it.
 */
package com.valsalix.credit.ui.credit

/**
 * 人脸SDK配置
 *
 */
object FaceConfig {
    var facePlus = false
}
