package com.melmeno.zbformhttpLib.jsonparse.bean;

/**
 * One recognized item of a form's strokes: the item's code and the text read from its strokes.
 */
public class recognize {

    private String itemCode;

    private String itemData;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }
}
