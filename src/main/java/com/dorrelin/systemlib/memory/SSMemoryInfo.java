/*
 * Every getter takes a fresh snapshot through memoryInfo, which reaches ActivityManager via the
 * static context's activity. context must therefore be set before any getter runs, or a
 * NullPointerException follows.
 */
package com.dorrelin.systemlib.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.adobe.fre.FREContext;

/**
 * The device's memory in bytes, read from ActivityManager.MemoryInfo of the context's activity.
 */
public class SSMemoryInfo {

  /** Set by each function before it reads a value. */
  public static FREContext context;

  private static ActivityManager.MemoryInfo memoryInfo() {
    ActivityManager manager = (ActivityManager) context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    manager.getMemoryInfo(info);
    return info;
  }

  public static double getFree() {
    return memoryInfo().availMem;
  }

  public static long getTotal() {
    return memoryInfo().totalMem;
  }

  public static double getUsed() {
    ActivityManager.MemoryInfo info = memoryInfo();
    // Both values come from one snapshot, so they belong to a single reading; e.g. 4 GB total with
    // 1.5 GB available gives 2.5 GB.
    return info.totalMem - info.availMem;
  }
}
