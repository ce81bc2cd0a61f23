/*
 * Names the kinds of member-data update a request can carry, one constant per kind.
 */
package enums;

/**
 * Kind of updatememberdata.aspx request. The ordinal is sent as the server's "type", so the order
 * is fixed: 0 password, 1 e-mail, 2 mobile, 3 push switches (PushMessageActivity sends "3"
 * itself), 4 unbind a device.
 */
public enum RequestType {
    PASS_WORD,
    EMAIL,
    CELL_PHONE,
    PUSH_SETTING,
    BINDING_DEVICE
}
