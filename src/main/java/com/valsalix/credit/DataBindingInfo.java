/*
 * Empty class whose only content is the BindingBuildInfo data binding annotation.
 */
package com.valsalix.credit;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
