package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Runs posted {@link DelayedTask}s on the main looper. Tasks of one queue id share a token, so a
 * task posted with replaceExisting removes the ones of its queue that have not run yet.
 */
public final class TaskScheduler {
    private static volatile TaskScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Object> queues = new SparseArray<>();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the task to run after delayMillis; with no delay, atFront puts it before the messages
     * already waiting.
     */
    public void schedule(DelayedTask<?> task, int queueId, boolean replaceExisting, long delayMillis,
            boolean atFront) {
        Object queue = queue(queueId);
        if (replaceExisting) {
            handler.removeCallbacksAndMessages(queue);
        }
        Message message = Message.obtain(handler, task);
        message.obj = queue;
        if (delayMillis > 0) {
            handler.sendMessageDelayed(message, delayMillis);
        } else if (atFront) {
            handler.sendMessageAtFrontOfQueue(message);
        } else {
            handler.sendMessage(message);
        }
    }

    private Object queue(int queueId) {
        synchronized (queues) {
            Object queue = queues.get(queueId);
            if (queue == null) {
                queue = new Object();
                queues.put(queueId, queue);
            }
            return queue;
        }
    }
}
