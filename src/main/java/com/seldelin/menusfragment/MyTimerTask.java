/*
 * getInstance creates the single task lazily and schedules it on a daemon Timer, so one counter
 * serves the whole process. run is called on the timer's own thread, which is why every member
 * that touches listeners or seconds is synchronized on the instance.
 */
package com.seldelin.menusfragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts idle seconds on the menu pages. When IDLE_SECONDS pass without a touch, its listeners
 * are told once to hide their labels; reduction() starts the count again after a touch. The
 * shared instance runs on a background Timer, once a second.
 */
public class MyTimerTask extends TimerTask {
    public static final int IDLE_SECONDS = 5;
    private static MyTimerTask instance;
    private final List<OnHidenListener> listeners = new ArrayList<OnHidenListener>();
    private int seconds = 0;

    public static synchronized MyTimerTask getInstance() {
        if (instance == null) {
            instance = new MyTimerTask();
            new Timer(true).schedule(instance, 1000, 1000);
        }
        return instance;
    }

    public synchronized void addListener(OnHidenListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(OnHidenListener listener) {
        listeners.remove(listener);
    }

    /** A touch: the idle count starts from zero again. */
    public synchronized void reduction() {
        seconds = 0;
    }

    @Override
    public synchronized void run() {
        seconds++;
        // Equality rather than >= makes the listeners hear it once per idle spell: with
        // IDLE_SECONDS 5 the fifth tick after a reset fires, ticks six onward do not, and the
        // count keeps growing until reduction sets it to 0.
        if (seconds == IDLE_SECONDS) {
            for (OnHidenListener listener : listeners) {
                listener.onHiden(true);
            }
        }
    }
}
