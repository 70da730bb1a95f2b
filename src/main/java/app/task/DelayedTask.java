/*
 * Wraps a Runnable so it either runs at once on the calling thread or goes to the TaskScheduler
 * with its queue, replace, delay and front-of-queue options. Subclasses put their work in run and
 * can store an outcome with setResult.
 */
package app.task;

public abstract class DelayedTask<T> implements Runnable {
    /**
     * Holds whatever the task stored through setResult; it stays null until then.
     */
    public T result = null;
    /**
     * Chooses the path taken by dispatch: false runs inline, true goes to the scheduler.
     */
    public boolean posted;
    public int queueId;
    public boolean replaceExisting;
    public long delayMillis;
    public boolean atFront;

    public DelayedTask(boolean posted, int queueId, boolean replaceExisting, long delayMillis, boolean atFront) {
        this.posted = posted;
        this.queueId = queueId;
        this.replaceExisting = replaceExisting;
        this.delayMillis = delayMillis;
        this.atFront = atFront;
    }

    /**
     * Delay defaults to 0 and front placement to false.
     */
    public DelayedTask(boolean posted, int queueId, boolean replaceExisting) {
        this.posted = posted;
        this.queueId = queueId;
        this.replaceExisting = replaceExisting;
        this.delayMillis = 0L;
        this.atFront = false;
    }

    /**
     * Also defaults replaceExisting to false.
     */
    public DelayedTask(boolean posted, int queueId) {
        this.posted = posted;
        this.queueId = queueId;
        this.replaceExisting = false;
        this.delayMillis = 0L;
        this.atFront = false;
    }

    /**
     * Runs the task on the caller's thread, or hands it to the scheduler when posted.
     */
    public final void dispatch() {
        // An inline run finishes before dispatch returns, so result is readable right after; a
        // posted task may not have run yet.
        if (!posted) {
            run();
        } else {
            TaskScheduler.getInstance().schedule(this, queueId, replaceExisting, delayMillis,
                    atFront);
        }
    }

    /**
     * Final, so subclasses cannot change how the result is stored.
     */
    public final void setResult(T result) {
        this.result = result;
    }

}
