/*
 * ViewModel used as a bus: onShare pushes a ShareFile into a private LiveDataWrapper, and
 * observers read it through the read-only shareFile.
 */
package com.valsalix.credit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.valsalix.credit.lifecycle.LiveDataWrapper
import com.valsalix.credit.ui.main.ShareFile

class AppBus:ViewModel() {
    private val _shareFile = LiveDataWrapper<ShareFile>()
    val shareFile:LiveData<ShareFile> = _shareFile

    fun onShare(shareFile:ShareFile){
        _shareFile.value = shareFile
    }


}
