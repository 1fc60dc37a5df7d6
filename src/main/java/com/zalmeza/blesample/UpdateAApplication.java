/*
 * Bmob cloud data object carrying one string field, update, through its getter and setter; the
 * objectId overrides only delegate to BmobObject.
 */
package com.zalmeza.blesample;

import cn.bmob.v3.BmobObject;

public class UpdateAApplication extends BmobObject {

    private String     update;           //是否更新

    public UpdateAApplication() {
    }

    public String getupdate() {
        return update;
    }

    public void setupdate(String update) {
        this.update = update;
    }

    @Override
    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }
}
