package com.melmeno.zbformhttpLib.response;

/**
 * No fields of its own beyond the header inherited from MelmeNoBaseResponse.
 */
public class MelmeNoMoveRecordsToOtherRecordGroupResponse extends MelmeNoBaseResponse {
}
