// Stand-in for the app framework's ViewModel: the base of the screens' view models, which travel in Serializable extras.
package ctrip.business;

import java.io.Serializable;

public class ViewModel implements Serializable {

    public boolean isValidate() {
        return true;
    }

    public void clean() {
    }
}
