/*
 * Drives DelayedTask on Robolectric's paused main looper and moves the clock forward by hand. Each
 * task adds its name and whether it ran on the main looper to ran, so one list checks both order
 * and thread.
 */
package app.task

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Posted tasks run on the main looper after their delay, through TaskScheduler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelayedTaskTest {
    private val ran = mutableListOf<String>()

    /**
     * The fifth constructor argument is false for every task here.
     */
    private fun task(name: String, posted: Boolean, queue: Int, replace: Boolean, delay: Long) =
        object : DelayedTask<Unit>(posted, queue, replace, delay, false) {
            override fun run() {
                ran += "$name on ${if (Looper.myLooper() == Looper.getMainLooper()) "main" else "other"}"
            }
        }

    @Test
    fun postedTaskRunsAfterItsDelayOnTheMainLooper() {
        task("a", posted = true, queue = 1, replace = false, delay = 500).dispatch()
        // At 499 ms the 500 ms task has not run yet; one more millisecond reaches its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(emptyList<String>(), ran)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("a on main"), ran)
    }

    @Test
    fun replaceExistingDropsThePendingTasksOfItsQueueOnly() {
        task("a", posted = true, queue = 1, replace = false, delay = 100).dispatch()
        task("b", posted = true, queue = 2, replace = false, delay = 100).dispatch()
        // c replaces the pending a in queue 1 but leaves b in queue 2. After 200 ms, b (due at
        // 100) and c (due at 200) have run, in that order.
        task("c", posted = true, queue = 1, replace = true, delay = 200).dispatch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("b on main", "c on main"), ran)
    }

    @Test
    fun unpostedTaskRunsAtOnce() {
        task("a", posted = false, queue = 1, replace = false, delay = 500).dispatch()
        // Without posting, dispatch runs the task at once on the calling thread, which is the main
        // thread here.
        assertEquals(listOf("a on main"), ran)
    }
}
