/*
 * Bmob table record with three settings, adstate, openstate and versioncode, all kept as text. It
 * has getters and setters only, with no parsing or defaults, so unset fields read as null.
 */
package com.example.administrator.diary.bmob;

import cn.bmob.v3.BmobObject;

public class Setting extends BmobObject{
    String adstate;
    String openstate;
    String versioncode;


    public String getAdstate() {
        return adstate;
    }

    public void setAdstate(String adstate) {
        this.adstate = adstate;
    }

    public String getOpenstate() {
        return openstate;
    }

    public void setOpenstate(String openstate) {
        this.openstate = openstate;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
