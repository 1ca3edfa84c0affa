/*
 * Declares no members of its own; everything it holds comes from CommonMsg.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoCommitFeedBackResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoCommitFeedBackResponse extends CommonMsg {
}
