/*
 * A member-update response that adds no fields to the inherited status fields.
 */
package com.norvivel.baby.http.api.response;

public class EricUpdateMemberDataResult extends BaseResult {
}
