/*
 * Pairs a file with a creation time, defaulting to construction-time epoch milliseconds.
 */
package com.valsalix.credit.ui.main

import java.io.File

class ShareFile(val file: File, val createTime: Long = System.currentTimeMillis())
