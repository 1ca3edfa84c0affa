package com.melmeno.zbformhttpLib.response.MelmeNoCancelShareResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

/**
 * 取消分享的返回
 */
public class MelmeNoCancelShareResponse extends CommonMsg {
}
