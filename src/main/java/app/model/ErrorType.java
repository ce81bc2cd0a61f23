/*
 * Plain constants with no data; NONE means nothing has been shown.
 */
package app.model;

/**
 * The last server event an activity has shown.
 */
public enum ErrorType {
    NONE,
    LOGOUT,
    AUTO_LOGIN,
    SERVER_ERROR
}
