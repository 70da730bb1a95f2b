/*
 * Shows remote banner images in a RecyclerView, one full-size ImageView per banner, each loaded by
 * URL with Coil. A click sends a ClickBanner analytics event, then hands the banner's jump path
 * and login flag to the itemClick callback, which the host sets after construction.
 */
package com.valsalix.credit.ui.home

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.config.BannerWrapper
import com.valsalix.credit.R
import com.valsalix.credit.dp
import com.valsalix.credit.language
import org.json.JSONObject

class ImageAdapter(
    private val bannerItems: List<BannerWrapper>,
) :
    RecyclerView.Adapter<ImageHolder>() {

    var itemClick: ((String, Boolean) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ImageHolder {
        return ImageHolder(
            ImageView(parent.context).apply {
                layoutParams =
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .also {
                            it.marginStart = dp(16)
                            it.marginEnd = dp(16)
                        }
                scaleType = ImageView.ScaleType.FIT_XY
            }
        )
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        with(holder) {
            val bannerItem = bannerItems[position]
            val url = bannerItem.url
            imageView.load(url) {
                // The same bundled banner serves as both placeholder and error image, and the
                // English one is used only when language is exactly "en".
                placeholder(if (language == "en") R.mipmap.banner1_en else R.mipmap.banner1)
                error(if (language == "en") R.mipmap.banner1_en else R.mipmap.banner1)
            }
            val jumpPath = bannerItem.jumpPath
            // Holders are reused, so a banner without a jump path clears the listener; otherwise a
            // recycled view would still react with the previous banner's target.
            if (jumpPath != null)
                imageView.setOnClickListener {
                    val promoContent = bannerItem.promoContent
                    // A missing promoContent is sent as an empty string, and a null login flag is
                    // passed as false. With no itemClick set, the click is only tracked.
                    SensorsDataAPI.sharedInstance()
                        .track("ClickBanner", JSONObject().put("promo_content", promoContent ?: ""))
                    itemClick?.invoke(jumpPath, bannerItem.login == true)
                }
            else
                imageView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return bannerItems.size
    }

}
