/*
 * Adds no fields, so the response carries only what BaseResult declares.
 */
package com.norvivel.baby.http.api.response;

public class UAAResult extends BaseResult {
}
