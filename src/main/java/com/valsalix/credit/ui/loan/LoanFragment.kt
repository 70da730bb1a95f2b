/*
 * Shows the loan tab. Its view starts as an empty frame, and that frame is filled once the cash
 * whitelist answers: a two-page pager layout if the user is whitelisted, otherwise a scrollable
 * single layout built from home-node state. Six feature news streams all feed one listener, which
 * updates the HomeStatus view model, opens screens or dialogs, and picks the layout. HomeStatus
 * outlives the view, so each newly built layout is first filled from its stored node, quota and
 * button text. Requests for the whitelist, node, banner and coupon are sent again when the login
 * token changes or the tab is shown again.
 */
package com.valsalix.credit.ui.loan

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.TAG
import com.dylanc.longan.appendClickable
import com.dylanc.longan.appendSpace
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.config.BannerFeature
import com.valsalix.config.BannerWrapper
import com.valsalix.config.SystemAnnouncementFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.ui.home.ImageAdapter
import com.valsalix.credit.ui.home.widget.HomeStateWrapper
import com.valsalix.credit.ui.home.widget.HomeStatus
import com.valsalix.credit.ui.loan.cash.CashFragment
import com.valsalix.credit.ui.loan.kkc.KKCFragment
import com.valsalix.credit.ui.login.dispatch
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.YES
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.credit.utils.toastMiddleware
import com.valsalix.creditapi.CouponFeature
import com.valsalix.creditapi.CreditPointFeature
import com.valsalix.userinfo.CashWhiteFeature
import com.valsalix.userinfo.LoginStateFeature
import com.valsalix.userinfo.UserStateFeature
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Loan")
class LoanFragment : Fragment() {

  /**
   * Scoped to the fragment, not its view, so node, quota and button text survive view recreation
   * and are replayed into a rebuilt layout.
   */
  private val homeStatus: HomeStatus by viewModels()
  /**
   * Each feature is created once per fragment instance and reused across view recreations, so all
   * binds in onViewCreated reach the same objects.
   */
  private val creditPointFeature by lazy { CreditPointFeature() }
  private val userStateFeature by lazy { UserStateFeature() }
  private val bannerFeature by lazy { BannerFeature() }
  private val cashWhiteFeature by lazy { CashWhiteFeature() }
  val loginStateFeature by lazy { LoginStateFeature() }
  val couponFeature: CouponFeature by lazy { CouponFeature() }

  /**
   * Receives news from every bound feature and branches on its type. Types with no branch, and the
   * empty SystemAnnouncement branch, are ignored.
   */
  private val newsListener = Consumer<Any> {
    when (it) {
      is CreditPointFeature.News.OnNodeError -> {
        // A failed node lookup clears the home state, so observers see no current node.
        homeStatus.homeSate.value = null
      }
      is CreditPointFeature.News.ErrorExecutingRequest -> {
        it.throwable.printStackTrace()
      }
      is CreditPointFeature.News.NodeResult -> {
        homeStatus.homeSate.value = HomeStateWrapper(
          it.node.homeNode,
          it.node.isLowIncome ?: false
        )
        // Only node "06" triggers a quota request, and its answer comes back as QuotaResult below.
        if (it.node.homeNode == "06") {
          creditPointFeature.accept(CreditPointFeature.Wish.Quota)
        }
      }
      is CreditPointFeature.News.QuotaResult -> {
        homeStatus.quota.value = it.result
      }
      is UserStateFeature.News.ErrorExecutingRequest -> {
        // An expired login goes to the login screen tagged with this feature's class. Any other
        // failure shows a dialog with the error message and a contact-service link.
        if (it.throwable.isLoginExpire()) {
          NavManager.login(UserStateFeature::class.java.TAG)
        } else {
          val tipDialog = TipDialog(requireContext())
          // The popup is destroyed on dismiss and closes on an outside touch but not on back, so
          // each error builds a fresh dialog.
          val popupBuilder = XPopup.Builder(tipDialog.context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(true).isViewMode(true)
          tipDialog.title = it.throwable.message
          tipDialog.content(buildSpannedString {
            append(tipDialog.getString(R.string.quetion))
            // Converts 5 dp to pixels with the system display metrics, e.g. a density of 3 gives a
            // 15 px gap.
            appendSpace(
              TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
            )
            bold {
              appendClickable(
                tipDialog.getString(R.string.contact_service),
                tipDialog.getCompatColor(R.color.color6),
                false
              ) {
                contactService()
              }
            }
          })
          // The confirm action is empty.
          tipDialog.confirm(tipDialog.getString(R.string.know)) { }
          popupBuilder.asCustom(tipDialog).show()
        }
      }
      is UserStateFeature.News.OnSuccess -> {
        NavManager.navigate(MobileNavigationDirections.actionToWeb(it.url))
      }
      is BannerFeature.News.OnBanner -> {
        // Only image1 is used, as a one-item banner. It is shown only while the no-cash layout
        // exists, because loanLayout is null otherwise.
        it.banners.image1?.let { url ->
          loanLayout?.homeStateLess?.banner?.apply {
            val bannerAdapter =
              ImageAdapter(listOf(BannerWrapper(0, url, Apis.CREDIT_URL))).apply {
                // When check is true the url goes through a login check, and OnLogin then
                // dispatches that url as its tag. When check is false the url opens straight in
                // the web screen.
                itemClick = { url, check ->
                  if (check) {
                    loginStateFeature.accept(
                      LoginStateFeature.Wish.CheckLogin(
                        UserRepository.userId,
                        url
                      )
                    )
                  } else {
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(url))
                  }
                }
              }
            setAdapter(bannerAdapter)
          }
        }
      }
      is SystemAnnouncementFeature.News.OnResult -> {
      }
      is LoginStateFeature.News.ErrorExecutingRequest -> {
        if (it.throwable.isLoginExpire()) {
          NavManager.login(it.tag)
        } else {
          // Failures other than an expired login go to the shared toast middleware.
          toastMiddleware.accept(it.throwable)
        }
      }
      is LoginStateFeature.News.OnLogin -> {
        dispatch(it.tag)
      }
      is CashWhiteFeature.News.OnResult -> {
        // A YES whitelist answer builds the cash pager. A NO answer, or the OnError branch below,
        // builds the no-cash layout.
        if (it.result.YES) {
          addCashLayout()
        } else {
          addNoCashLayout()
        }
      }
      is CashWhiteFeature.News.OnError -> {
        addNoCashLayout()
      }
      is CouponFeature.News.OnResult -> {
        if (it.result.isHave.YES) {
          // A coupon answer starts or stops the animation. The helper is assigned in onViewCreated
          // before this stream is bound.
          couponAnimationHelper.start()
        } else {
          couponAnimationHelper.stop()
        }
      }
    }
  }

  private lateinit var couponAnimationHelper: CouponAnimationHelper
  /**
   * Set only by addNoCashLayout. onHiddenChanged uses it as a sign that the no-cash layout has
   * been built.
   */
  private var loanLayout: LoanLayout? = null
  /**
   * Points at the message-center view of the last built layout, which the coupon animation
   * rotates.
   */
  var couponView: View? = null

  /**
   * Does nothing if a LoanLayout2 is already attached, so repeated YES answers do not rebuild the
   * pager.
   */
  private fun addCashLayout() {
    (view as? ViewGroup)?.let { rootView ->
      if (rootView.children.firstOrNull { it is LoanLayout2 } != null) return
      lifecycleScope.launch {
        rootView.context.createLoanLayout2().also { layout ->
          couponView = layout.tabTitleBar.msgCenter
          couponView?.setOnClickListener {
            loginStateFeature.accept(
              LoginStateFeature.Wish.CheckLogin(
                UserRepository.userId,
                LINK_COUPON
              )
            )
          }
          layout.viewPager.apply {
            adapter = object :
              FragmentStatePagerAdapter(childFragmentManager) {
              // Always two pages: position 0 is CashFragment and any other position is
              // KKCFragment.
              override fun getCount(): Int = 2

              override fun getItem(position: Int): Fragment {
                return if (position == 0) CashFragment() else KKCFragment()
              }
            }
          }
          // Removes whatever the frame held, such as the no-cash scroll view, so only one layout
          // is shown at a time.
          rootView.removeAllViews()
          rootView.addView(layout)
          // The coupon is requested after couponView is set, so its result animates the new view.
          couponFeature.accept(CouponFeature.Wish.Get)
        }
      }
    }
  }

  /**
   * The guard looks for NestedScrollView because this layout is attached wrapped in one.
   */
  private fun addNoCashLayout() {
    (view as? ViewGroup)?.let { rootView ->
      if (rootView.children.firstOrNull { it is NestedScrollView } != null) return
      lifecycleScope.launch {
        rootView.context.noCashLayout().also { layout ->
          couponView = layout.tabTitleBar.msgCenter
          couponView?.setOnClickListener {
            loginStateFeature.accept(
              LoginStateFeature.Wish.CheckLogin(
                UserRepository.userId,
                LINK_COUPON
              )
            )
          }
          layout.findViewById<View>(R.id.id_view1).setOnClickListener {
            userStateFeature.accept(UserStateFeature.Wish.GetUserState(Apis.CREDIT_REPAY_ENTERANCE))
          }
          // Links the layout to HomeStatus for the life of the view.
          layout.registerHomeSate(homeStatus, viewLifecycleOwner)
          loanLayout = layout
          val scrollView = NestedScrollView(rootView.context).also {
            // The layout is -1 (MATCH_PARENT) wide and -2 (WRAP_CONTENT) tall, so the scroll view
            // can scroll it.
            it.addView(loanLayout, ViewGroup.LayoutParams(-1, -2))
          }
          // Current view-model values are pushed in at once, so a rebuilt layout shows the last
          // known node, quota and button text before fresh answers arrive.
          homeStatus.homeSate.value?.let { loanLayout?.onState(it) }
          homeStatus.quota.value?.let { loanLayout?.onQuotaResponse(it) }
          homeStatus.stateLessButtonText.value?.let {
            loanLayout?.homeStateLess?.loginButton?.text = it
          }
          rootView.removeAllViews()
          rootView.addView(scrollView)
          // Once the layout is attached, fresh node, banner and coupon data are requested, and
          // their news fills it.
          creditPointFeature.accept(CreditPointFeature.Wish.Node())
          bannerFeature.accept(BannerFeature.Wish.GetBanner)
          couponFeature.accept(CouponFeature.Wish.Get)
        }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): FrameLayout {
    // The empty frame is the root for both layouts, and the whitelist answer later fills it.
    val view = FrameLayout(requireContext())
    // The whitelist request goes out here, before onViewCreated binds the news listener.
    getWhite()
    return view
  }

  private fun getWhite() {
    cashWhiteFeature.accept(
      CashWhiteFeature.Wish.Get(if (LoginUser.accessToken.isEmpty()) 0L else UserRepository.userId)
    )
  }

  override fun onDestroyView() {
    // The pager's pages leave with its view: a page left in childFragmentManager looks for its
    // view_pager container when the view is made again, before the whitelist answer rebuilds it.
    (view as? ViewGroup)?.children?.filterIsInstance<LoanLayout2>()?.firstOrNull()?.viewPager?.adapter = null
    super.onDestroyView()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Refreshes only when the tab becomes visible and the no-cash layout has been built.
    if (!hidden) {
      if (loanLayout != null) {
        creditPointFeature.accept(CreditPointFeature.Wish.Node())
        bannerFeature.accept(BannerFeature.Wish.GetBanner)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    couponAnimationHelper = CouponAnimationHelper(viewLifecycleOwner)
    // Each token change asks the whitelist again, so the layout can switch. It also sets the
    // button text, and either clears the home state or refreshes coupon and node.
    LoginUser.tokenWrapper.observe(viewLifecycleOwner) {
      getWhite()
      homeStatus.stateLessButtonText.value = if (it.token.isEmpty()) getString(R.string.login_now) else getString(R.string.apply_now)
      if (it.token.isEmpty()) {
        homeStatus.homeSate.value = null
      } else {
        couponFeature.accept(CouponFeature.Wish.Get)
        creditPointFeature.accept(CreditPointFeature.Wish.Node())
      }
    }
    // All six news streams reach the listener only between the view's resume and pause.
    viewLifecycleOwner.lifecycle.resumePause {
      bind(creditPointFeature.news to newsListener)
      bind(userStateFeature.news to newsListener)
      bind(bannerFeature.news to newsListener)
      bind(loginStateFeature.news to newsListener)
      bind(cashWhiteFeature.news to newsListener)
      bind(couponFeature.news to newsListener)
    }
    // Each helper result rotates whichever couponView is current.
    couponAnimationHelper.result.observe(viewLifecycleOwner) {
      couponView?.rotation()
    }
  }
}
