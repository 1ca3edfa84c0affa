/*
 * Declares no members; it carries only the header inherited from MelmeNoBaseResponse.
 */
package com.melmeno.zbformhttpLib.response;

public class MelmeNoCreateRecordGroupInfoResponse extends MelmeNoBaseResponse {
}
