/*
 * Declares no members; it carries only the header inherited from MelmeNoBaseResponse.
 */
package com.melmeno.zbformhttpLib.response;

public class MelmeNoModifyRecordGroupInfoNameResponse extends MelmeNoBaseResponse {
}
