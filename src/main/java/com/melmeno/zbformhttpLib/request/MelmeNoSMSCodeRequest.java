package com.melmeno.zbformhttpLib.request;

/**
 * 获取短信验证码
 */

public class MelmeNoSMSCodeRequest extends CommonPara{
}
