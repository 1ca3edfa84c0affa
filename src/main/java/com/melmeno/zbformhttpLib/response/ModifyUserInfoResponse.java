/*
 * Declares no members; only the header inherited from MelmeNoBaseResponse is carried.
 */
package com.melmeno.zbformhttpLib.response;

public class ModifyUserInfoResponse extends MelmeNoBaseResponse {
}
