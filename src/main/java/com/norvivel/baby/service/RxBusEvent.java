/*
 * Each nested class is its own event type, so a subscriber picks events by its parameter type.
 * Because they are posted sticky, the latest event of each class is also handed to a subscriber
 * that registers later. Every field is final and set once in the constructor.
 */
package com.norvivel.baby.service;

/**
 * Events MusicService posts (sticky) on the default EventBus for MusicActivity.
 */
public class RxBusEvent {

    /** The player stopped for good; the screen closes. */
    public static class FinishEvent {
        public final String message;

        public FinishEvent(String message) {
            this.message = message;
        }
    }

    /** A new track started. */
    public static class UpdatCDEvent {
        /**
         * Reached through getters, unlike the public message fields of the other events.
         */
        private final String titleText;
        private final String iconUrl;

        public UpdatCDEvent(String titleText, String iconUrl) {
            this.titleText = titleText;
            this.iconUrl = iconUrl;
        }

        public String getTitleText() {
            return titleText;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * Asks the screen to show its loading indicator.
     */
    public static class ShowLoadingEvent {
        public final String message;

        public ShowLoadingEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Asks the screen to close that indicator.
     */
    public static class CancelLoadingEvent {
        public final String message;

        public CancelLoadingEvent(String message) {
            this.message = message;
        }
    }

    /** Playback failed. */
    public static class ShowErrorEvent {
        public final String message;

        public ShowErrorEvent(String message) {
            this.message = message;
        }
    }

    /** Playback position and track length, in milliseconds. */
    public static class ProgressEvent {
        /**
         * Int milliseconds cover up to about 24 days.
         */
        private final int currentTime;
        private final int duration;

        public ProgressEvent(int currentTime, int duration) {
            this.currentTime = currentTime;
            this.duration = duration;
        }

        public int getCurrentTime() {
            return currentTime;
        }

        public int getDuration() {
            return duration;
        }
    }
}
