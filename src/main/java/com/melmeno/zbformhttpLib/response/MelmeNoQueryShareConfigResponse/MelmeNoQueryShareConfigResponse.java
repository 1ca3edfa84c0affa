/*
 * Extends CommonMsg directly and adds a single ShareSetConfigInfo under data; getData returns null
 * until setData has stored a value.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryShareConfigResponse;

import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoQueryShareConfigResponse extends CommonMsg{
    private ShareSetConfigInfo data;

    public ShareSetConfigInfo getData() {
        return data;
    }

    public void setData(ShareSetConfigInfo data) {
        this.data = data;
    }
}
