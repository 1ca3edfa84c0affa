/*
 * Adds no fields, so deleteRecord carries only what CommonPara holds.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoDeleteRecordRequest extends CommonPara {
}
