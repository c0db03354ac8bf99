/*
 * Static helpers that build platform objects: a delegate-last class loader from a path string and
 * parent loader, and a comparator-ordered priority queue; two helpers do nothing.
 */
package com.google.common.base;

import dalvik.system.DelegateLastClassLoader;

import java.util.Comparator;
import java.util.PriorityQueue;

public final /* synthetic */ class Internal$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    /**
     * The queue starts empty; a null comparator makes it use natural ordering.
     */
    public static /* synthetic */ PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ void m$1() {
    }
}
