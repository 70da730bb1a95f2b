/*
 * Runnable that refreshes the given EggView's presenter when run, so the refresh can be queued.
 */
package app.liveness;

import com.megvii.lv5.sdk.view.EggView;

public class EggViewTask implements Runnable {

    public final EggView eggView;

    public EggViewTask(EggView view) {
        eggView = view;
    }
    @Override
    public void run() {
        eggView.presenter.refresh();
    }
}
