// Stand-in for the app framework's CtripCustomerFragmentCallBack: gives the view of a custom dialog by its tag.
package ctrip.base.component.dialog;

import android.view.View;

public interface CtripCustomerFragmentCallBack {
    View getCustomerView(String tag);
}
