/*
 * Holds the common status fields that every response class in this package inherits. Gson maps
 * isOK, status, message, errorcode and datetime from JSON keys with the same names.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResult {

    public int statusCode;

    @Expose
    @SerializedName("isOK")
    public boolean isOK;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("errorcode")
    public String errorcode;
    @Expose
    @SerializedName("datetime")
    public String datetime;

    public BaseResult() {
        // An object that nothing has filled in reads as not OK, with statusCode -1.
        statusCode = -1;
        isOK = false;
    }
}
