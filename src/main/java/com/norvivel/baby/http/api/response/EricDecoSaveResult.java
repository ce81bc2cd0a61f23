/*
 * A response that adds no fields; only the inherited status fields apply.
 */
package com.norvivel.baby.http.api.response;

public class EricDecoSaveResult extends BaseResult {

}
