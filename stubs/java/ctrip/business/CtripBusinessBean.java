// Stand-in for the app framework's CtripBusinessBean: the base of every service request, response and sub-model.
package ctrip.business;

import java.io.Serializable;

public class CtripBusinessBean implements Serializable {
    /** The service code the bean travels under. */
    public String realServiceCode = "";
}
