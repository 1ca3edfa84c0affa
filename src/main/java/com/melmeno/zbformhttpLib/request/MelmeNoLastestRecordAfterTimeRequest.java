/*
 * Empty subclass whose type selects queryLastestRecordAfterTime in MelmeNoRequestService.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoLastestRecordAfterTimeRequest extends MelmeNoIsHasLastestRecordRequest {
}
