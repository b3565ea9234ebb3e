package tv.garralio.android.TurnOff;

import android.content.Context;

/**
 * The lock flow's step just before lockNow: it logs the lock as the other steps do, nothing more.
 */
public final class ActionReceiver {
    /**
     * Writes one log entry per call and keeps no state between calls.
     */
    public static void handleLock(final Context context) {
        Logger.log("Lock requested");
    }
}
