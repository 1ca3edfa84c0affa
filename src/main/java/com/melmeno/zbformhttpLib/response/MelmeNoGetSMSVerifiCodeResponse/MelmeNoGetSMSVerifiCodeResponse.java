/*
 * Declares no members of its own; all of its state comes from CommonMsg.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoGetSMSVerifiCodeResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoGetSMSVerifiCodeResponse extends CommonMsg {
}
