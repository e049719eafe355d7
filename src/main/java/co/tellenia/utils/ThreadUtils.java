/*
 * Runs tasks on a new background thread for each call, or posts them to the main thread, either
 * one optionally after a delay.
 */
package co.tellenia.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    public static void runInBackground(Runnable runnable) {
        runInBackgroundWithDelay(runnable, 0);
    }

    /**
     * Each call starts a new HandlerThread, which quits once the task has run.
     */
    public static void runInBackgroundWithDelay(Runnable runnable, long delayMilliseconds) {
        final HandlerThread handlerThread = new HandlerThread("Handler Thread");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(runnable, delayMilliseconds);
        // Both messages share the same delay and run in the order posted on the one thread, so the
        // task finishes before quit stops the looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerThread.quit();
            }
        }, delayMilliseconds);
    }

    public static void runInForeground(Runnable runnable) {
        // The task is always posted, even when called from the main thread, so it runs after the
        // current task returns rather than immediately.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void runInForegroundWithDelay(Runnable runnable, long delayMilliseconds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMilliseconds);
    }
}
