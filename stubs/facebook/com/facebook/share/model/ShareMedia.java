// Stand-in for the Facebook SDK (sign-in and sharing service; cannot be had here): see README.
package com.facebook.share.model;

/** A photo or a video. */
public abstract class ShareMedia {
}
