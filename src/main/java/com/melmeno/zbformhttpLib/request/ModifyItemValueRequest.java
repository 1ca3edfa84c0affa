/*
 * Four strings naming a form, a record, an item code and item data. modifyItemValue passes them,
 * with CommonPara's fields, to ModifyItemValueTask, whose callback receives a String.
 */
package com.melmeno.zbformhttpLib.request;

public class ModifyItemValueRequest extends CommonPara {

    private String formUuid;
    private String recordUuid;
    /**
     * Stored as given; this class applies no encoding or format to it.
     */
    private String itemData;
    private String itemCode;

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
