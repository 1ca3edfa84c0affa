/*
 * Declares no members; the inherited MelmeNoBaseResponse header is all it holds.
 */
package com.melmeno.zbformhttpLib.response;

public class MelmeNoModifyRecordInfoMarkNameResponse extends MelmeNoBaseResponse {
}
