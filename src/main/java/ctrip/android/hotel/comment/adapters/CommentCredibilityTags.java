/*
 * Builds three option rows into a container, one each for information accuracy, photo authenticity
 * and review credibility, and keeps one chosen option per row. buildOptions inflates each row and
 * gives every option view a numeric tag that encodes its row and its position. It also collects
 * those views so that setOptionClickListener and refreshSelection can reach them later. Because of
 * this, buildOptions must run before setOptionClickListener. selectOption decodes a tag into the
 * row field it belongs to and then re-marks every option view.
 */
package ctrip.android.hotel.comment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import ctrip.android.hotel.comment.R;

/**
 * <pre>
 * 点评提交流程中可信度标签的构建
 * </pre>
 * <pre>
 * 本类把可信度标签中的选项依次排列展示出来
 * 可信度中有3类选项，分别为（信息准确度、图片真实性、点评可信度），按照预设的各自的3个选项的文案，依次布局
 * </pre>
 *
 */
public class CommentCredibilityTags {

    private Context context;

    //view 的构造依赖于inflater
    private LayoutInflater inflater;

    //本view 将被添加到 container 中去
    private LinearLayout container;

    // 选项数据（按3类点评可信度排序，每一类包括标题和3个选项）
    private String[][] options = {
            {"信息准确度", "准确", "不准确", "一般"},
            {"图片真实性", "真实", "不真实", "一般"},
            {"点评可信度", "高", "低", "一般"}
    };

    // 被选中的信息准确度选项ID，真实性，可信度的选项ID
    private int selectedAccuracy;
    /**
     * Each of the three fields holds a full tag code, not an option index. Their default of 0
     * matches no option tag, so no option shows as selected until selectOption stores a code.
     */
    private int selectedRealism;
    private int selectedTrust;

    // 用于标签点击动作时，重置选中状态的选项集合
    private List<TextView> optionViews = new ArrayList<>();

  /**
   * @param context 上下文
   * @param container 本类的父布局，选项行被依次插入到其中
   */
    public CommentCredibilityTags(Context context, LinearLayout container) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.container = container;
    }

    // 将配置信息好的3类选项按序渲染
    public void buildOptions() {
        // Row j comes from options[j]. Element 0 is the row title and elements 1 to 3 are the
        // option texts, so each inner array must have at least four entries.
        for (int j = 0; j < options.length; j++) {
            // The row is inflated with the container as its parent for layout params but is not
            // attached yet. It is added to the container only after its texts and tags are set.
            View itemView = inflater.inflate(R.layout.item_grade_credibility, container, false);

            TextView titleTextView = (TextView) itemView.findViewById(R.id.title);
            TextView firstOptionTextView= (TextView) itemView.findViewById(R.id.first_option);
            TextView secondOptionTextView = (TextView) itemView.findViewById(R.id.second_option);
            TextView thirdOptionTextView = (TextView) itemView.findViewById(R.id.third_option);

            String[] optionTexts = options[j];
            titleTextView.setText(optionTexts[0]);

            firstOptionTextView.setText(optionTexts[1]);
            // Each tag is j * 4 + position, and multiples of 4 are never used. For example, the
            // second option of row 1 gets 1 * 4 + 2 = 6. selectOption can then recover the row as
            // 6 / 4 = 1 and the position as 6 % 4 = 2.
            firstOptionTextView.setTag(j * 4 + 1);
            optionViews.add(firstOptionTextView);

            secondOptionTextView.setText(optionTexts[2]);
            secondOptionTextView.setTag(j * 4 + 2);
            optionViews.add(secondOptionTextView);

            thirdOptionTextView.setText(optionTexts[3]);
            thirdOptionTextView.setTag(j * 4 + 3);
            optionViews.add(thirdOptionTextView);

            // 每构造一行选项，就添加到 container 中去
            container.addView(itemView);
        }
    }

    // 为3类选项中每一个选项都添加点击事件的处理方法
    public void setOptionClickListener(View.OnClickListener listener) {
        // Listeners reach only the option views collected by earlier buildOptions calls.
        if (optionViews == null || listener == null) return;
        for (TextView optionView : optionViews) {
            if (optionView != null) {
                optionView.setOnClickListener(listener);
            }
        }
    }

    // 点击动作处理逻辑，即点击可信度某个标签，应该走哪些的流程
    public void selectOption(int tag) {
        // A multiple of 4, including 0, is not an option code. It is ignored without refreshing
        // any view.
        if (tag % 4 == 0) return;

        // Integer division selects the row. Tags 1-3 go to accuracy, 5-7 to realism and 9-11 to
        // trust. For example, tag 7 gives 7 / 4 = 1, so it replaces selectedRealism.
        if (tag / 4 == 0) {
            selectedAccuracy = tag;
        } else if (tag / 4 == 1) {
            selectedRealism = tag;
        } else if (tag / 4 == 2) {
            selectedTrust = tag;
        } else {
            // A tag past the third row, such as 13, clears all three selections instead of storing
            // anything.
            selectedAccuracy = 0;
            selectedRealism = 0;
            selectedTrust = 0;
        }
        refreshSelection();
    }

    //  刷新各选项的选中状态
    private void refreshSelection() {
        for (TextView optionView : optionViews) {
            // The tag is an Integer set in buildOptions. It is read back through its string form.
            int optionTag = Integer.valueOf(optionView.getTag().toString());
            // A view is marked selected when its tag equals any of the three stored codes. Each
            // row has its own field, so choosing 5 and then 7 leaves only view 7 marked in the
            // realism row.
            if (optionTag == selectedAccuracy || optionTag == selectedRealism || optionTag == selectedTrust) {
                optionView.setSelected(true);
            } else {
                optionView.setSelected(false);
            }
        }
    }
}
