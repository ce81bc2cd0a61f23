// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share.model;

/**
 * What a share posts: a link, photos or a video.
 */
public abstract class ShareContent {
}
