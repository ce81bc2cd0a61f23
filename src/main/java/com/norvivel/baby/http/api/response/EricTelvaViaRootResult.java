/*
 * A root response whose array field holds the list of EricTelvaViaResult groups.
 */
package com.norvivel.baby.http.api.response;

import java.util.ArrayList;

public class EricTelvaViaRootResult extends BaseResult {
    public ArrayList<EricTelvaViaResult> array;
}
