/*
 * Posts a LockRunnable to run one millisecond later on the calling thread's looper.
 */
package tv.garralio.android.TurnOff;

import android.content.Context;
import android.os.Handler;

public final class LockScheduler {
    public static void scheduleLock(Context context) {
        new Handler().postDelayed(new LockRunnable(context), 1L);
    }
}
