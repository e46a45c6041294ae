/*
 * Logging helpers that tag a message with the calling method, file and line taken from a stack
 * trace. recordCaller fills three shared static fields that formatMessage then reads, so the two
 * must run in that order.
 */
package io.legado.app.utils;

public class DebugLog {
    static String fileName;
    static String methodName;
    static int lineNumber;

    private static String formatMessage(String msg) {
        return new StringBuffer().append(methodName).append("(").append(fileName).append(":")
                .append(lineNumber).append(")").append(msg).toString();
    }

    private static boolean isLogEnabled() {
        // Returning false makes logDebug and logInfo return before any stack trace is built.
        return false;
    }

    public static void logDebug(String msg) {
        if (!isLogEnabled()) {
            return;
        }
        recordCaller(new Throwable().getStackTrace());
        formatMessage(msg);
    }

    public static void logInfo(String msg) {
        if (!isLogEnabled()) {
            return;
        }
        recordCaller(new Throwable().getStackTrace());
        formatMessage(msg);
    }

    private static void recordCaller(StackTraceElement[] stackTrace) {
        // Index 0 is the logging method that created the Throwable, so index 1 is the code that
        // called it.
        fileName = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }
}
