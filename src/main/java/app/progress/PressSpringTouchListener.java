/*
 * Shrinks a touched view while it is pressed and springs it back on release, using a rebound
 * spring whose value runs from 0 (rest) to 1 (pressed). Touch events set the spring's target,
 * onSpringUpdate turns each step's value into a scale, and a 100 ms timer chain relaxes the spring
 * once the view stops being pressed even if no up event reaches this listener.
 */
package app.progress;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PressSpringTouchListener implements View.OnTouchListener, SpringListener {

    /**
     * Read only in springConfig's initializer when a listener is built, so changing these affects
     * only listeners created afterwards.
     */
    public static double tension = 400;
    public static double friction = 20;

    /**
     * Each listener owns its spring system and spring, so both go with the listener.
     */
    private SpringSystem springSystem = SpringSystem.create();

    /**
     * Scale reached at full press; protected so subclasses can change the press depth.
     */
    protected float pressedScale = 0.85f;

    /**
     * Weak so the listener does not keep the view alive; it is set from the first view passed to
     * onTouch and never replaced, so one listener serves one view.
     */
    private WeakReference<View> targetView;
    private Spring spring = springSystem.createSpring();
    /**
     * Current timer subscriber, kept so a new press can signal the previous one before replacing
     * it.
     */
    private CompletableSubscriber pendingRelease;
    private SpringConfig springConfig = new SpringConfig(tension, friction);

    /**
     * Registering itself as listener routes every spring step into onSpringUpdate.
     */
    public PressSpringTouchListener() {
        spring.setSpringConfig(springConfig);
        spring.addListener(this);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        // Linear map from spring value to scale: 0 gives 1.0, and 1 gives 0.85 with the default
        // pressedScale; 0.5 gives 1 - 0.5 * 0.15 = 0.925, and overshoot past 1 shrinks slightly
        // further.
        float scale = 1f - (value * (1f - pressedScale));
        View touchedView = targetView.get();
        if (touchedView != null) {
            touchedView.setScaleX(scale);
            touchedView.setScaleY(scale);
        }
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (targetView == null) {
            targetView = new WeakReference<>(v);
        }
        // Down drives the spring toward 1 and starts the release polling; up, cancel and outside
        // drive it back to 0, while move and other actions leave the target as is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                spring.setEndValue(1);
                scheduleRelease();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                spring.setEndValue(0);
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and keeps isPressed current for the polling.
        return false;
    }

    // Re-checks every 100 ms and releases the spring once the view is no longer pressed.
    private void scheduleRelease() {
        try {
            if (pendingRelease != null) {
                pendingRelease.onError(new Exception());
            }
            pendingRelease = new CompletableSubscriber() {
                @Override
                public void onSubscribe(Subscription d) {}

                @Override
                public void onCompleted() {
                    View touchedView = targetView.get();
                    if (touchedView != null) {
                        // Still pressed: poll again 100 ms later; otherwise relax the spring,
                        // which covers releases that never reached onTouch.
                        if (touchedView.isPressed()) {
                            scheduleRelease();
                        } else {
                            spring.setEndValue(0);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {}
            };
            // Observing on the main thread keeps view and spring access on the UI thread.
            Completable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pendingRelease);
        } catch (Exception ignored) {}
    }


}
