/*
 * Runs the app in Robolectric from a script of user steps and writes a text report of each screen
 * that follows. run starts the app through AppHarness against the stub backend, then for each step
 * line calls perform on the activity in front and screen on the activity in front afterwards.
 * perform dispatches on the step's first word, then settles the main looper and moves its clock
 * one second on. screen draws the frame first, then appends the screen's state to out. out,
 * toasts, bridged and callback carry state from one step to the next, so screens must be reported
 * in step order.
 */
package com.valsalix.credit

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.lxj.xpopup.core.BasePopupView
import org.junit.Test
import org.junit.runner.RunWith
import com.valsalix.credit.ui.main.MainActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (tools/run-app.sh): the app under Robolectric, driven by a script of user
 * steps, one a line, and the screen printed after each.
 *
 *   tap <text or id name>                or a link of that text inside a text
 *   type <text> into <text or id name>   the field, or the first field after that label
 *   tap-outside                          a tap beside the showing popup, on its dimmed backdrop
 *   close-keyboard                       the soft keyboard closes (the app may take that as the end of typing)
 *   slide to <text>                      drags the first slider to above that label (e.g. a period under it)
 *   back
 *   wait [minutes]                       until idle; with minutes, the app's clock first runs on that long
 *   login-as <phone> [state]   a session from the stub backend, handed to the app as a login does;
 *                              state: JSON merged first into the user's record on the backend
 *                              (/stub/state), e.g. {"apply":{"KKC":{"node":"2"}}}
 *
 *   install <package> <label>  an app so labelled installed beside the app, as its user installs one
 *
 *   push <type> [<title> | <body>]   a push message with data type=<type> (and a notification), as FCM delivers it
 *   push-token <token>               a new push token, as FCM hands it to the app
 *   home                             the home button: the app goes to the background
 *   notification                     taps the notification posted last, which brings the app back
 *   bridge <method> [json args]      a JS-bridge call on the showing web page, as its script makes it; prints
 *                                    the call's answer and what the app hands the page's callback
 *   answer <allow | deny | cancel | FILE>   answers the app's pending request to the system as its own
 *                              screen would: a permission request (allow, deny), the photo picker or
 *                              the camera (FILE: the picked or taken image; cancel)
 *   answer biometric <ok | fail | cancel>   the showing biometric prompt: an enrolled finger, an unknown
 *                              one (the prompt stays), the user backs out
 *   answer contact <name> <phone>   the contact picker: the contact, put into the phone's contacts
 *
 *   tap-at, swipe, shake, tilt, share, page, stub   touches at points, the phone's motion, shares from other
 *                              apps, the page's own script, the backend's controls (see otherStep)
 *
 * The steps act on the activity in front: one that the app starts is created over MainActivity and the
 * report shows it by class (AppHarness.switchActivities); other apps' intents are reported with their data.
 *
 * System properties: app.script (the script), app.backend (the stub backend's URL), app.out (the
 * report file), app.shots (the folder for a PNG of each screen). The environment variable
 * APP_NEW_INSTALL (any value) starts as a new install, before the privacy statement is agreed to.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xhdpi", shadows = [FinishingActivity::class, PageScript::class])
class AppHost {
    /**
     * The whole report so far. screen prints only the part it has just added, found by that step's
     * "== N: " header.
     */
    private val out = StringBuilder()
    /**
     * The toast count already reported. A toast is printed only when ShadowToast's shown count
     * rises above this, so one toast does not appear again on later screens.
     */
    private var toasts = 0
    /**
     * Set in run before any step runs; scriptFile resolves relative names for share and answer
     * against it.
     */
    private var scriptDir: File? = null
    /**
     * Fetched from AppHarness on each read, so it is always MainActivity's controller, even while
     * another activity is in front; home, notification and bridgeReport use it.
     */
    private val main: ActivityController<MainActivity> get() = AppHarness.main()

    @Test
    fun run() {
        // A missing app.script or app.backend fails the run before the app starts. The report path
        // has a default, and screenshots are optional.
        val script = File(System.getProperty("app.script") ?: error("no app.script"))
        scriptDir = script.absoluteFile.parentFile
        val backend = System.getProperty("app.backend") ?: error("no app.backend")
        val report = File(System.getProperty("app.out") ?: "target/run/screens.txt")
        // A null here means no PNGs are written; the folder is created once, up front.
        val shots = System.getProperty("app.shots")?.let { File(it).apply { mkdirs() } }
        report.parentFile?.mkdirs()

        // The flag is cleared after startApp and before launchMain, so MainActivity starts as it
        // would on a new install.
        AppHarness.startApp(backend)
        // APP_NEW_INSTALL set: a new install, on which the privacy statement has not been agreed to.
        if (System.getenv("APP_NEW_INSTALL") != null) com.valsalix.base.AppRepository.isAgreeStatement = false
        AppHarness.launchMain()
        var step = 0
        // Step 0 is the screen right after launch, with the title "start".
        screen(AppHarness.front(), step, "start", shots)
        for (raw in script.readLines()) {
            val line = raw.trim()
            // Blank and # lines are skipped before counting, so step numbers count only real
            // steps: "# log in" followed by "tap Next" reports "tap Next" as step 1.
            if (line.isEmpty() || line.startsWith("#")) continue
            step++
            try {
                // Any throwable from a step, including an unknown step word, is recorded as "!
                // step failed" and the script goes on; that step's screen is still reported.
                perform(AppHarness.front(), backend, line)
            } catch (e: Throwable) {
                out.append("! step failed: ").append(e.message ?: e.javaClass.simpleName).append('\n')
            }
            screen(AppHarness.front(), step, line, shots)
            // The report is rewritten after every step, so a run that dies part-way still leaves
            // every screen reported so far.
            report.writeText(out.toString())
        }
        // Also writes the report for a script with no steps, which only has the start screen.
        report.writeText(out.toString())
    }

    private fun perform(activity: Activity, backend: String, line: String) {
        // A line with no space gives rest "" through the default of substringAfter, so "back" has
        // word "back" and rest "".
        val word = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        // back uses the dispatcher on MainActivity and real key events elsewhere. answer tries the
        // biometric and contact prompts first, then passes allow, deny or cancel as they are, and
        // any other word as a script-relative file path.
        when (word) {
            "tap" -> tap(activity, rest)
            "type" -> {
                // Splits on the last " into ", so the typed text may itself contain " into ":
                // "type go into town into name" types "go into town" into "name". With no " into "
                // at all, both text and key are the whole rest.
                val text = rest.substringBeforeLast(" into ")
                val key = rest.substringAfterLast(" into ")
                typeInto(activity, AppHarness.find(activity, key) ?: error("no view \"$key\""), text)
            }
            "tap-outside" -> {
                // The last popup AppHarness.popups lists is taken as the one in front.
                val popup = AppHarness.popups(activity).lastOrNull() ?: error("no popup showing")
                for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                    // A down and an up at the popup view's own point (1,1), its top-left corner.
                    // Each event is recycled after it is dispatched.
                    android.view.MotionEvent.obtain(0, 0, action, 1f, 1f, 0).also { popup.dispatchTouchEvent(it); it.recycle() }
                }
            }
            "close-keyboard" -> AppHarness.closeKeyboard(activity)
            "slide" -> {
                // The first NiftySlider in screen order among the visible views of the window.
                val slider = AppHarness.visible(activity.window.decorView).firstOrNull { it is com.litao.slider.NiftySlider } ?: error("no slider")
                // The "to " is optional: "slide to 30 days" and "slide 30 days" both look for the
                // label "30 days".
                val key = rest.removePrefix("to ").trim()
                // The target is the first visible TextView, from the slider on, whose whole text
                // equals the key.
                AppHarness.slide(slider, after(activity, slider) { (it as? TextView)?.text?.toString() == key } ?: error("no \"$key\" after the slider"))
            }
            "back" -> if (activity is MainActivity) activity.onBackPressedDispatcher.onBackPressed() else backKey(activity)
            // wait <minutes>: the app's clock runs on that long (e.g. in the background after home).
            "wait" -> rest.toLongOrNull()?.let { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(it)) }
            "push" -> {
                // The first word of rest is the data type. The rest is split on " | " into title
                // and body, and an empty part becomes null. "push loan Approved | Tap to see"
                // gives type loan, title "Approved" and body "Tap to see". "push loan" gives no
                // title and no body.
                val note = rest.substringAfter(' ', "")
                AppHarness.push(
                    mapOf("type" to rest.substringBefore(' ')),
                    note.substringBefore(" | ").trim().ifEmpty { null },
                    note.substringAfter(" | ", "").trim().ifEmpty { null }
                )
            }
            "push-token" -> AppHarness.push(token = rest)
            // The home button: the app goes to the background (MainActivity paused and stopped).
            "home" -> AppHarness.toBackground(main)
            "notification" -> AppHarness.tapLatestNotification(main)
            "bridge" -> bridge(activity, rest)
            "answer" -> if (!answerPrompt(activity, rest)) AppHarness.answer(activity, if (rest in listOf("allow", "deny", "cancel")) rest else scriptFile(rest).path)
            "install" -> AppHarness.install(rest.substringBefore(' '), rest.substringAfter(' '))
            "login-as" -> AppHarness.loginAs(backend, rest.substringBefore(' '), rest.substringAfter(' ', "").ifBlank { null })
            // Touches at points, the phone's motion, shares from other apps, the page's script, the backend's controls.
            "tap-at", "swipe", "shake", "tilt", "share", "page", "stub" -> otherStep(activity, backend, word, rest)
            else -> error("unknown step \"$line\"")
        }
        // Runs work the step posted, then moves the clock a second on and settles again, so that
        // work released by the later clock has also run before the screen is read.
        AppHarness.settle()
        // A second on the app's clock, as between a user's steps: animations such as a page scroll end.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        AppHarness.settle()
        // Application locales the app set in the step take effect, as the system applies them.
        AppHarness.applyLocales()
    }

    /**
     * The answers to the system's biometric prompt and contact picker: `answer biometric ok | fail | cancel`,
     * `answer contact <name> <phone>`. False for any other answer.
     */
    private fun answerPrompt(activity: Activity, answer: String): Boolean {
        // split always yields at least one element, so words[0] exists even for an empty answer.
        val words = answer.split(Regex("\\s+"))
        when (words[0]) {
            "biometric" -> AppHarness.answerBiometric(words.getOrElse(1) { "" })
            "contact" -> {
                // Fewer than three words fails the step, with the usage as its message.
                check(words.size >= 3) { "answer contact <name> <phone>" }
                // Every word between the first and the last forms the name, so names with spaces
                // work: "contact Front Desk 22223333" gives name "Front Desk" and phone
                // "22223333".
                AppHarness.answerContact(activity, words.subList(1, words.size - 1).joinToString(" "), words.last())
            }
            else -> return false
        }
        // True tells perform the answer was taken here, so AppHarness.answer is not called.
        return true
    }

    /**
     *   tap-at X Y [seconds]        a finger at that point of the screen (the PNG's pixels), lifted at once or
     *                               after the seconds given (press and hold)
     *   swipe X1 Y1 X2 Y2 ...       a finger drawn through the points
     *   shake [seconds]             the phone is shaken (1.5 s unless told)
     *   tilt AZIMUTH PITCH ROLL     the phone is held at that orientation (degrees) for half a second
     *   share FILE                  another app shares the file into the app (ACTION_SEND, its content Uri)
     *   page HANDLER answers JSON   what the page's script returns to the app's calls of that handler
     *   stub PATH JSON              a POST to the stub backend's control path (/stub/settings, /stub/state)
     */
    private fun otherStep(activity: Activity, backend: String, word: String, rest: String) {
        // A lambda, so only the steps that need numbers parse them. A token that is not a number
        // throws NumberFormatException, which run reports as a failed step.
        val numbers = { rest.split(Regex("\\s+")).filter { it.isNotEmpty() }.map { it.toDouble() } }
        // tap-at holds for 0.05 s when no time is given, that is 50 ms; "tap-at 100 200 2" holds
        // for 2000 ms. swipe pairs the numbers in order, so "swipe 10 20 10 400" draws from
        // (10,20) to (10,400). stub posts "{}" when no body is given.
        when (word) {
            "tap-at" -> numbers().let { n -> AppHarness.touch(activity, listOf(n[0].toFloat() to n[1].toFloat()), ((n.getOrNull(2) ?: 0.05) * 1000).toLong()) }
            "swipe" -> AppHarness.touch(activity, numbers().chunked(2) { it[0].toFloat() to it[1].toFloat() }.also { check(it.size >= 2) { "swipe needs two points" } })
            "shake" -> AppHarness.shake(rest.toDoubleOrNull() ?: 1.5)
            "tilt" -> numbers().let { AppHarness.tilt(it[0], it[1], it[2]) }
            "share" -> AppHarness.share(scriptFile(rest))
            "page" -> AppHarness.pageAnswers(rest.substringBefore(' '), rest.substringAfter(" answers "))
            "stub" -> AppHarness.stub(backend, rest.substringBefore(' '), rest.substringAfter(' ', "{}"))
        }
    }

    /** The file [name]: a relative name is taken from the script's folder. */
    private fun scriptFile(name: String): File = File(name).let { if (it.isAbsolute) it else File(scriptDir, name) }

    /** The back key as the phone sends it: down and up through the window, to the activity's onKeyDown/onKeyUp. */
    private fun backKey(activity: Activity) {
        // Down then up, each through dispatchKeyEvent, as one press of the key.
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) {
            activity.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        }
    }

    /**
     * Taps [key] in what takes the touches, the dialog or popup in front, else the window: the view, or the link
     * of that text inside a text (a text that is all one link, e.g. a fail screen's service link, on its link).
     * A view behind the dialog or popup is not reached, as on a phone.
     */
    private fun tap(activity: Activity, key: String) {
        // The dialog, popup or window that now takes touches; the lookup of the key is limited to
        // it.
        val front = AppHarness.inFront(activity)
        val v = AppHarness.find(activity, key, front)
        when {
            // A view whose own text holds a link with exactly the key's text is not tapped as a
            // view; the link branch below clicks that link instead.
            v != null && link(v, key) == null -> AppHarness.tap(v)
            // Looks for a link of that text anywhere in the front root.
            tapLink(front, key) -> Unit
            // Found in the activity but not in the front root: the step fails and names the popup
            // class, or "dialog", that covers the view.
            AppHarness.find(activity, key) != null ->
                error("\"$key\" is behind the ${(front as? BasePopupView)?.javaClass?.simpleName ?: "dialog"} in front: the tap did nothing")
            else -> error("no view \"$key\"")
        }
    }

    /** Taps the link [text] inside a text under [root], such as "Withdraw" at the end of a sentence; false when there is none. */
    private fun tapLink(root: View, text: String): Boolean {
        // Visible views in screen order; the first one holding a matching link wins.
        for (v in AppHarness.visible(root)) {
            val link = link(v, text)
            // The span's onClick is called directly with its view; no touch event is sent.
            if (link != null) return true.also { link.onClick(v) }
        }
        return false
    }

    /** The link [text] inside [v]'s text, if any. */
    private fun link(v: View, text: String): android.text.style.ClickableSpan? {
        // Anything but a TextView with spanned text has no links and gives null.
        val spanned = (v as? TextView)?.text as? android.text.Spanned ?: return null
        // The span's text is trimmed and must equal [text] exactly, including case.
        return spanned.getSpans(0, spanned.length, android.text.style.ClickableSpan::class.java)
            .firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)).trim() == text }
    }

    /**
     * The answer line of the latest bridge call, reported by the next screen and then cleared.
     */
    private var bridged = ""
    /**
     * The last callback script already reported, kept so that the same script is not reported
     * again on later screens.
     */
    private var callback: String? = null

    /** The showing DWebView, if any. */
    private fun page(v: View): wendu.dsbridge.DWebView? = v as? wendu.dsbridge.DWebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { page(g.getChildAt(it)) } }

    /** Types as the user does: into the field, or the first field after the label [v]. */
    private fun typeInto(activity: Activity, v: View, text: String) {
        // For a label, the search starts at the label itself in screen order and takes the first
        // EditText after it.
        val field = v as? EditText ?: after(activity, v) { it is EditText }
            ?: error("no text field at \"${AppHarness.idName(v) ?: v}\"")
        AppHarness.type(field, text)
    }

    /** The first view shown from [v] on, in screen order, that [match]es. */
    private fun after(activity: Activity, v: View, match: (View) -> Boolean): View? =
        AppHarness.visible(activity.window.decorView).let { all -> all.drop(all.indexOf(v)).firstOrNull(match) }

    private fun bridge(activity: Activity, call: String) {
        val page = page(activity.window.decorView) ?: error("no web page showing")
        // The JSON after the method name may be any value JSONTokener reads (object, array,
        // string, number). With none, the call gets {}. "bridge getToken" calls getToken with {}.
        val args = org.json.JSONTokener(call.substringAfter(' ', "").trim().ifEmpty { "{}" }).nextValue()
        // "bridgeCallback" is the callback name given to the page; bridgeReport later looks for it
        // in the JavaScript the app evaluates.
        bridged = "bridge answer: " + AppHarness.bridge(page, call.substringBefore(' '), args, "bridgeCallback") + "\n"
    }

    /** The last bridge call's answer, and what the app handed its callback since the last screen. */
    private fun bridgeReport(activity: Activity): String {
        // The last JavaScript the WebView's shadow recorded as evaluated, or null when no page is
        // showing.
        val script = page(activity.window.decorView)?.let { org.robolectric.Shadows.shadowOf(it).lastEvaluatedJavascript }
        // Reported only if it names bridgeCallback and is not the very String object reported
        // before. The call's arguments are cut out from between "f.apply(null,[" and "])})()".
        val text = bridged + (script?.takeIf { "bridgeCallback" in it && it !== callback }
            ?.let { "bridge callback: " + it.substringAfter("f.apply(null,[").substringBeforeLast("])})()") + "\n" } ?: "")
        // A later script without bridgeCallback leaves the remembered one unchanged.
        callback = script.takeIf { "bridgeCallback" in it.orEmpty() } ?: callback
        bridged = ""
        return text
    }

    private fun screen(activity: Activity, step: Int, title: String, shots: File?) {
        // Drawn first, as a device draws each frame: scrolls such as a pager's tab change move on when drawn.
        val shot = runCatching { activity.window.decorView.drawToBitmap() }
        // Idles after drawing, so work started by the draw has run before the screen is read.
        AppHarness.idle()
        out.append("== ").append(step).append(": ").append(title).append('\n')
        // Activities and intents started since the last screen, each listed once.
        AppHarness.takeStarted().forEach { out.append("started: ").append(it).append('\n') }
        // MainActivity is reported by its navigation destination, and any other activity by its
        // class name.
        if (activity is MainActivity) out.append("destination: ").append(AppHarness.destination(activity)).append('\n')
        else out.append("activity: ").append(activity.javaClass.simpleName).append('\n')
        // Bridge results are read from MainActivity's page, whichever activity is in front.
        out.append(bridgeReport(main.get()))
        AppHarness.takePageCalls().forEach { out.append("page call: ").append(it).append('\n') }
        // The front activity's view tree, as AppHarness renders it.
        out.append(AppHarness.tree(activity))
        // Appends one line per visible popup straight to out.
        popups(activity.window.decorView)
        // Only the latest dialog is reported, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            out.append("dialog:\n").append(AppHarness.tree(it).prependIndent("  ")).append('\n')
        }
        // A permission, picker or camera request still waiting for an answer step.
        AppHarness.pendingRequest(activity)?.let { out.append("system request: ").append(it).append('\n') }
        AppHarness.biometricPrompt()?.let { out.append("biometric prompt: ").append(it).append('\n') }
        val shown = ShadowToast.shownToastCount()
        // When several toasts were shown since the last screen, only the latest is printed.
        if (shown > toasts) {
            val toast = ShadowToast.getLatestToast()
            // A toast with no text of its own is reported by the texts of its custom view, joined
            // with spaces.
            val text = ShadowToast.getTextOfLatestToast()
                ?: toast?.view?.let { v -> texts(v).joinToString(" ") }
            out.append("toast: ").append(text).append('\n')
            toasts = shown
        }
        if (shots != null) {
            try {
                // The step number is padded to two digits: step 7 gives step-07.png, and step 123
                // gives step-123.png.
                File(shots, "step-%02d.png".format(step)).outputStream().use {
                    // getOrThrow rethrows a failure from the earlier draw; the catch below reports
                    // it instead of a PNG.
                    shot.getOrThrow().compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            } catch (e: Throwable) {
                out.append("(no screenshot: ").append(e.message).append(")\n")
            }
        }
        out.append('\n')
        // Prints only this step's part of the report, from its header to the end.
        print(out.substring(out.lastIndexOf("== $step: ")))
    }

    private fun popups(root: View) {
        // A view that is not VISIBLE hides its whole subtree, so popups inside it are not listed.
        if (root.visibility != View.VISIBLE) return
        // The walk goes on into a popup's children, so popups nested inside it are listed too.
        if (root is BasePopupView) out.append("popup: ").append(root.javaClass.simpleName).append('\n')
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) popups(root.getChildAt(i))
    }

    /**
     * Depth-first, so the texts come in child order.
     */
    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else emptyList()
}
