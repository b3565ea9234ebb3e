package tv.garralio.android.TurnOff;

public final class Logger {
    // Builds a message tagged with the caller's method name; it is not output anywhere.
    public static void log(final String message) {
        // Index 1 of the stack trace is the method that called log.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        String methodName = stackTrace[1].getMethodName();
        String text = "[" + methodName + "] " + message;
    }
}
