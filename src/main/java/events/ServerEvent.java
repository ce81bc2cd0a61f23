package events;

/**
 * Session and server errors posted by ApiClient on the default EventBus; JActivity shows them.
 */
public class ServerEvent {

    /** com.norvivel.baby.AUTO_LOGIN_AGAIN, FORCE_LOG_OUT or CONNECTION_SERVER_ERROR */
    public String action;

    /** Text for the dialog. */
    public String message;

    /** Set when the stored account was removed with the forced logout. */
    public boolean clearAccount;
}
