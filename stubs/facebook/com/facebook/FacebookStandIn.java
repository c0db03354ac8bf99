// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
// The test side of the stand-in: which dialogs may show what, and what they were shown.
package com.facebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FacebookStandIn {

    private static final Set<String> showable = new HashSet<String>();
    private static final List<Object> shown = new ArrayList<Object>();

    private FacebookStandIn() {}

    /** No dialog can show any content until a test allows it. */
    public static synchronized void setCanShow(Class<?> dialog, Class<?> content, boolean canShow) {
        if (canShow) {
            showable.add(dialog.getName() + "/" + content.getName());
        } else {
            showable.remove(dialog.getName() + "/" + content.getName());
        }
    }

    public static synchronized boolean canShow(Class<?> dialog, Class<?> content) {
        return showable.contains(dialog.getName() + "/" + content.getName());
    }

    /** The content each dialog was asked to show, in order. */
    public static synchronized List<Object> shown() {
        return new ArrayList<Object>(shown);
    }

    public static synchronized void record(Object content) {
        shown.add(content);
    }

    public static synchronized void reset() {
        showable.clear();
        shown.clear();
    }
}
