/*
 * Recognized text of one form item, kept as the server's string and null when absent.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse;

/**
 * 一个表单项的识别文本
 */
public class CloudRecognizedData {

    private String itemData;

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }
}
