// Stand-in for the app framework's CtripTitleView: a title bar with a logo (back) view, the title
// text and a button, each reporting its clicks to the OnTitleClickListener. From XML the title is
// android:text and the button's word is android:hint (no hint, no button).
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CtripTitleView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnTitleClickListener {
        void onTitleClick(View view);

        void onLogoClick(View view);

        void onButtonClick(View view);
    }

    public static class SimpleTitleClickListener implements OnTitleClickListener {
        @Override
        public void onTitleClick(View view) {
        }

        @Override
        public void onLogoClick(View view) {
        }

        @Override
        public void onButtonClick(View view) {
        }
    }

    private TextView logoView;
    private TextView titleView;
    private TextView buttonView;
    private OnTitleClickListener titleClickListener;

    public CtripTitleView(Context context) {
        super(context);
        init(null);
    }

    public CtripTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        logoView = new TextView(context);
        logoView.setText("<");
        logoView.setPadding(pad, pad, pad, pad);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonView = new TextView(context);
        buttonView.setPadding(pad, pad, pad, pad);
        buttonView.setVisibility(GONE);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            titleView.setText(attributeText(attrs, "text"));
            CharSequence button = attributeText(attrs, "hint");
            if (button != null) {
                buttonView.setText(button);
                buttonView.setVisibility(VISIBLE);
            }
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener == null) {
                    return;
                }
                if (v == logoView) {
                    titleClickListener.onLogoClick(v);
                } else if (v == buttonView) {
                    titleClickListener.onButtonClick(v);
                } else {
                    titleClickListener.onTitleClick(v);
                }
            }
        };
        logoView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        buttonView.setOnClickListener(clickListener);
    }

    private CharSequence attributeText(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (resId != 0) {
            return getResources().getText(resId);
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }
}
