/*
 * Declares no members; like its siblings, only the inherited MelmeNoBaseResponse header is
 * carried.
 */
package com.melmeno.zbformhttpLib.response;

public class MelmeNoDeleteRecordGroupInfoResponse extends MelmeNoBaseResponse {
}
