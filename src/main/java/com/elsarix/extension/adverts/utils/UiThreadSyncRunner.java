/*
 * Runs a Callable on the main thread and blocks the caller until it returns. A caller already on
 * the main thread runs it directly. Any exception from the Callable, or an interrupt while
 * waiting, yields null.
 */
package com.elsarix.extension.adverts.utils;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

@SuppressWarnings({"RedundantIfStatement", "RedundantSuppression", "FieldCanBeLocal"})
public class UiThreadSyncRunner
{

    public static <T> T runOnUiThreadSync( Activity activity, Callable<T> callback )
    {
        final Object    lock    = new Object();
        final Object[]  result  = { null };

        Runnable task = () ->
                {
                    try
                    {
                        result[0] = callback.call();
                    }
                    catch (Exception e)
                    {
                        result[0] = null;
                    }
                    synchronized (lock)
                    {
                        lock.notify();
                    }
                };

        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            try
            {
                return callback.call();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        // The lock is held while posting, so the task's notify cannot run until wait has released
        // the lock, which keeps the wake-up from being missed.
        synchronized (lock)
        {
            activity.runOnUiThread( task );
            try
            {
                lock.wait();
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }

        return (T)result[0];
    }

}
