package ctrip.android.hotel.view.common.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a text and two buttons; each button calls the listener and closes the dialog.
 */
public class HotelCustomDialog extends DialogFragment {

    private CharSequence content;
    private String leftText;
    private String rightText;
    private HotelDialogBtnClickListener dialogBtnClickListener;

    public void setContent(CharSequence content, String leftText, String rightText) {
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setDialogBtnClick(HotelDialogBtnClickListener listener) {
        this.dialogBtnClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView contentView = new TextView(getActivity());
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(content);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        Button leftButton = new Button(getActivity());
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.leftBtnClick(HotelCustomDialog.this);
                }
            }
        });
        Button rightButton = new Button(getActivity());
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.rightBtnClick(HotelCustomDialog.this);
                }
            }
        });
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public interface HotelDialogBtnClickListener {
        void leftBtnClick(HotelCustomDialog dialog);

        void rightBtnClick(HotelCustomDialog dialog);
    }
}
