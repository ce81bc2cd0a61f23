/*
 * A learning record response whose only own field is the ymary entry array.
 */
package com.norvivel.baby.http.api.response;

public class EriclearnRecordResult extends BaseResult {
    public EriclearnRecordYMaryResult[] ymary;
}
