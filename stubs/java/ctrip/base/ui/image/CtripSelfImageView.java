// Stand-in for the app framework's CtripSelfImageView: a plain ImageView.
package ctrip.base.ui.image;

import android.content.Context;
import android.widget.ImageView;

public class CtripSelfImageView extends ImageView {

    public CtripSelfImageView(Context context) {
        super(context);
    }
}
