// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
