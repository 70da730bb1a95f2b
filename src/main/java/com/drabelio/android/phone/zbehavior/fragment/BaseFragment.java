/*
 * Inflates a layout chosen by the subclass once and keeps it in rootView, running onInitView only
 * on that first inflation, and gives subclasses a Handler that holds them weakly and the system
 * Vibrator, both obtained in onCreate. The lifecycle callbacks that the tracking helper needs are
 * passed on to FragmentTrackHelper after the platform call, and onDestroy drops all messages still
 * queued on the handler.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    
    
    /**
     * Created in onCreate and non-null from then on; onDestroy removes all of its pending
     * callbacks and messages.
     */
    protected WeakHandler handler;
    protected Vibrator vibrator;
    protected View rootView;

    /**
     * Searches inside the cached rootView, so it only works after onCreateView has inflated the
     * layout.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initView() {
        onInitView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WeakHandler(this);
        // Obtained once per fragment instance; subclasses call vibrate on it for tick and success
        // feedback.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates the layout and runs onInitView; later calls hand back the
        // already built view, so subclass view setup is not repeated.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } catch (Throwable t) {
                // A failed inflation is only reported through alertSystemError, and rootView then
                // stays null.
                alertSystemError();
            }
            this.initView();
        } else {
            // Reuse the cached view after detaching it from its previous parent.
            ViewParent viewParent = rootView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(rootView);
            }
        }
        return rootView;
    }

    

    @Override
    public void onDestroy() {
        // Clears all pending work so queued messages cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract void alertSystemError();

    protected abstract int getLayoutId();

    public boolean onBackPressed() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each @SensorsDataInstrumented override below calls the framework method first and then
        // reports the same event to FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    protected abstract void onInitView();

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }


    
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds its fragment only through a WeakReference, so queued messages do not keep the fragment
     * reachable; once the fragment has been collected, incoming messages are ignored.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<BaseFragment> reference;

        public WeakHandler(BaseFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null || reference.get() == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }
}
