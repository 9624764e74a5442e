// Stand-in for the app framework's BasicItemSettingModel: a typed key/value item of a service message.
package ctrip.android.basebusiness.sotp.models;

import ctrip.business.CtripBusinessBean;

public class BasicItemSettingModel extends CtripBusinessBean implements Cloneable {
    public int itemType = 0;
    public String itemValue = "";
}
