// Stand-in for Firebase Crashlytics (a crash-reporting service that cannot be had here): see README.
package com.google.firebase.crashlytics;

import java.io.File;
import java.io.IOException;

/**
 * Knows whether the app's previous run ended in an uncaught exception: the instance catches the
 * app's uncaught exceptions and leaves a marker file behind, which the next run's instance finds
 * (and removes) when it starts.
 */
public class FirebaseCrashlytics {

    /**
     * Crashlytics keeps and reports its crash records itself. This stub keeps only one marker file
     * in the JVM's temp directory, read and cleared by every process using it.
     */
    private static final File MARKER = new File(System.getProperty("java.io.tmpdir"), "firebase-crashlytics.crashed");

    private static FirebaseCrashlytics instance;
    private static boolean handlerInstalled;

    private final boolean crashedBefore;

    private FirebaseCrashlytics() {
        crashedBefore = MARKER.delete();
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable e) {
                    try {
                        MARKER.createNewFile();
                    } catch (IOException ignored) {
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    } else {
                        e.printStackTrace();
                    }
                }
            });
        }
        return instance;
    }

    public boolean didCrashOnPreviousExecution() {
        return crashedBefore;
    }

    // Test side: the app process ends and starts again.
    public static synchronized void relaunch() {
        instance = null;
    }
}
