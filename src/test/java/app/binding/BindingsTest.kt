/*
 * Robolectric tests for the app's generated view bindings. A Material Components theme wraps the
 * application context so that Material widgets in the layouts can inflate. Each test inflates
 * bindings and checks that their fields are the same views that findViewById returns, that list
 * items carry their ids on the root, and that bind names a missing id.
 */
package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valsalix.credit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Bindings inflate their layouts through their own inflate() and hold the views that the app's code looks up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    /**
     * Material widgets do not inflate without a MaterialComponents theme, so the inflater carries
     * one.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )
    )

    @Test
    fun dialogsAndSheetsFindTheirViews() {
        val confirm = DialogConfirm2Binding.inflate(inflater)
        assertSame(confirm.title, confirm.root.findViewById(R.id.title))
        assertSame(confirm.btConfirm, confirm.root.findViewById(R.id.bt_confirm))
        val tip = DialogCodeErrorBinding.inflate(inflater)
        assertSame(tip.tvContent, tip.root.findViewById(R.id.tv_content))
        val sheet = ExemptingSheetBinding.inflate(inflater)
        assertSame(sheet.rvExempt, sheet.root.findViewById(R.id.rv_exempt))
        val input = PopupInputBinding.inflate(inflater)
        // Setting and then reading the text shows that the field is a working edit field, not only
        // a found view.
        input.etInput.setText("12")
        assertEquals("12", input.etInput.text.toString())
    }

    @Test
    fun listItemsCarryTheRootIdsTheirListsClick() {
        val parent = FrameLayout(inflater.context)
        // Passing true attaches the root to parent, so parent.findViewById reaches both the root
        // and its children.
        val todo = TodoGroupBinding.inflate(inflater, parent, true)
        assertSame(todo.root, parent.findViewById(R.id.item_todo_group))
        assertSame(todo.overdueText, parent.findViewById(R.id.tv_overdue))
        val legend = PieLegendItemBinding.inflate(inflater)
        assertSame(legend.root, legend.root.findViewById(R.id.item_legend))
        assertSame(legend.iv, legend.root.findViewById(R.id.iv))
        val bank = ItemIntroductionBankBinding.inflate(inflater)
        // This item's root itself carries R.id.text, so the id is checked on the root directly.
        assertEquals(R.id.text, bank.root.id)
        val plain = ItemSettingPlainBinding.inflate(inflater)
        assertSame(plain.text, plain.root.findViewById(R.id.text))
        // This layout inflates to a root with no children.
        assertTrue(FragmentRegisterLoginBinding.inflate(inflater).root.childCount == 0)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val root = inflater.inflate(R.layout.item_check, null)
        // Clearing the id makes the view unfindable, so bind must throw and name the id it could
        // not find.
        root.findViewById<android.view.View>(R.id.iv_check).id = 0
        val error = runCatching { CheckItemBinding.bind(root) }.exceptionOrNull()
        // The message uses the full resource name: package, then type, then entry.
        assertEquals("Missing required view with ID: com.valsalix.credit:id/iv_check", error?.message)
    }
}
