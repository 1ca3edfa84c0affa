package com.melmeno.zbformhttpLib.response;

/**
 * No fields beyond the inherited header from MelmeNoBaseResponse.
 */
public class MelmeNoDeleteRecordResponse extends MelmeNoBaseResponse {
}
