/*
 * Connects MainActivity's navigation UI to the NavController. A destination listener uses three
 * fixed lists to choose, for each new destination, whether the bottom bar container, the tab view
 * and the online-service button are visible, and which status-bar style to use. The setup function
 * sizes the bar for the system navigation inset, fills in four tabs and then hands the tab view
 * and controller to BottomNavigationHelper.
 */
package com.valsalix.credit.ui.main

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.findNavController
import com.dylanc.longan.dp
import com.valsalix.credit.R
import com.valsalix.credit.bottomnavigation.BottomNavigationHelper
import com.valsalix.credit.bottomnavigation.BottomNavigationItem
import com.valsalix.credit.ui.home.HomeFragment

/**
 * These are the top-level tab destinations. The bar shows only while one of them is current. Only
 * membership matters here, so the order can differ from the tab items below.
 */
private val showBottomList: Set<Int> = setOf(
    R.id.navigation_home,
    R.id.navigation_loan,
    R.id.navigation_my,
    R.id.navigation_bill
)

/**
 * Unlike showBottomList, this leaves out navigation_my and adds passwordFragment and
 * brandFragment. On the My tab, for example, the bar shows but the button hides.
 */
private val showOnlineServiceList: List<Int> = listOf(
    R.id.navigation_home,
    R.id.navigation_loan,
    R.id.navigation_bill,
    R.id.passwordFragment,
    R.id.brandFragment
)

// Pages whose status bar uses light icons
private val darkPage: Set<String> = setOf(
    HomeFragment::class.java.name,
    // By name: these fragments are not in the build yet (README, "Files left out").
    "com.valsalix.credit.ui.loan.LoanFragment",
    "com.valsalix.credit.ui.login.register.RegisterLoginFragment",
    "com.valsalix.credit.ui.login.password.PasswordLoginFragment",
    "com.valsalix.credit.ui.password.forgot.ForgotFragment",
    "com.valsalix.credit.ui.password.reset.ResetPasswordFragment",
    "com.valsalix.credit.ui.brand.BrandFragment",
    "com.valsalix.credit.ui.bill.BillFragment"
)

/**
 * Each change recomputes every visibility from the new destination alone, so no state carries over
 * between pages. Destinations that are not fragments skip the status-bar step and keep the
 * previous style.
 */
fun MainActivity.addOnDestination(navController: NavController) {
    navController.addOnDestinationChangedListener { _, destination, _ ->
        val showBottom = showBottomList.contains(destination.id)
        // The navbar container and bottomNavi are switched together. bottomNavi uses its own show
        // and hide calls rather than a visibility value.
        binding.navbar.visibility = if (showBottom) View.VISIBLE else View.GONE
        if (showBottom) {
            binding.bottomNavi.show()
        } else {
            binding.bottomNavi.hide()
        }
        binding.btOnline.visibility =
            if (showOnlineServiceList.contains(destination.id)) View.VISIBLE else View.GONE
        (destination as? FragmentNavigator.Destination)?.let {
            // The lookup uses the fully qualified class name, so each string in darkPage must
            // match className exactly. Pages outside the set pass true.
            immerseStatusBar(!darkPage.contains(it.className))
        }
    }
}

fun MainActivity.setBottomNavigationWithNavController() {
    // 设置底部导航栏
    val navController = findNavController(R.id.nav_host_fragment_activity_main)
    navController.addOnDestination()

    // The container height is the system navigation bar inset plus 50 dp. For example, a 48 px
    // inset at density 3 gives 48 + 150 = 198 px.
    val height = binding.navbar.layoutParams
    height.height = navigationBarHeight + 50.dp
    // Reassigning layoutParams makes the view take the changed height.
    binding.navbar.layoutParams = height

    // The list order sets the tab order on screen: home, loan, bill, my. Each item pairs a
    // destination id with a title and checked and normal icons.
    binding.bottomNavi.setItems(
        listOf(
            BottomNavigationItem(
                R.id.navigation_home,
                getString(R.string.title_home),
                R.mipmap.tab_home_checked,
                R.mipmap.tab_home_normal
            ),
            BottomNavigationItem(
                R.id.navigation_loan,
                getString(R.string.title_loan),
                R.mipmap.tab_loan_checked,
                R.mipmap.tab_loan_normal
            ),
            BottomNavigationItem(
                R.id.navigation_bill,
                getString(R.string.title_bill),
                R.mipmap.tab_bill_checked,
                R.mipmap.tab_bill_normal
            ),
            BottomNavigationItem(
                R.id.navigation_my,
                getString(R.string.title_my),
                R.mipmap.tab_my_checked,
                R.mipmap.tab_my_normal
            )
        )
    )


    val params = binding.bottomNavi.layoutParams
    val paddingBottom = binding.bottomNavi.paddingBottom
    // The inset is added on top of the existing bottom padding so the tabs sit above the system
    // bar. Because the change is additive, each call adds the inset again.
    binding.bottomNavi.setPadding(0, 0, 0, paddingBottom + navigationBarHeight)
    binding.bottomNavi.layoutParams = params

    // The view and controller are handed over only after the items and padding are in place.
    BottomNavigationHelper.setup(binding.bottomNavi, navController)
}
