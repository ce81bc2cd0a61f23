// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share;

/**
 * Something that shares; its callbacks get a Result.
 */
public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
