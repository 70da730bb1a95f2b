/*
 * Shows banners bundled as drawable resources in a RecyclerView, using the same full-width, inset
 * ImageView holders as the remote banner adapter. When a banner has a jump path, a click sends a
 * ClickBanner event and then opens that path in the in-app web destination, instead of leaving the
 * choice to a callback.
 */
package com.valsalix.credit.ui.home

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.dp
import org.json.JSONObject

class LocalImageAdapter(
    private val bannerItems: List<BannerItem>,
) :
    RecyclerView.Adapter<ImageHolder>() {

    var itemClick: ((String, Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            ImageView(parent.context).apply {
                // Margins of 16dp on each side inset the stretched image from the page edges, and
                // FIT_XY fills the remaining box without keeping the image's aspect ratio.
                layoutParams =
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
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
            val resId = bannerItem.localId
            imageView.setImageResource(resId)
            val jumpPath = bannerItem.jumpPath
            // Holders are recycled, so the listener is cleared when there is no jump path;
            // otherwise a reused view would keep the previous banner's click.
            if (jumpPath != null)
                imageView.setOnClickListener {
                    val promoContent = bannerItem.promoContent
                    SensorsDataAPI.sharedInstance()
                        .track("ClickBanner", JSONObject().put("promo_content", promoContent ?: ""))
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(jumpPath))
                }
            else
                imageView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return bannerItems.size
    }

}
