/*
 * MyTimerTask calls onHiden on its timer thread, with true once the idle time is reached.
 */
package com.seldelin.menusfragment;

/**
 * Told by MyTimerTask when the menu labels are to be hidden (after an idle time) or shown again.
 */
public interface OnHidenListener {
    void onHiden(boolean hiden);
}
