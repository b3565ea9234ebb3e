/*
 * Finishes the TurnOffActivity it was built with, after removing that activity's pending close
 * callback from its handler so it cannot run again.
 */
package tv.garralio.android.TurnOff;

final class CloseRunnable implements Runnable {
    final TurnOffActivity activity;

    CloseRunnable(final TurnOffActivity turnOffActivity) {
        this.activity = turnOffActivity;
    }
    
    @Override public final void run() {
        this.activity.handler.removeCallbacks(this.activity.closeRunnable);
        this.activity.finish();
        Logger.log("Close");
    }
}
