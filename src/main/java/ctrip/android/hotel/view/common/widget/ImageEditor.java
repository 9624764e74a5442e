/*
 * Builds one fixed 75 dp square photo cell that stacks a thumbnail, a tag strip along the bottom,
 * a corner delete button and a hidden horizontal progress bar. The cell's data lives in an
 * EditResult, and bind redraws the tag text and the thumbnail from it both at construction and
 * whenever the result is replaced. Upload runs through updateProgress, which records mProgress,
 * and then finishUpload, which hides the bar and shows either the failure text or the tag. The
 * delete button only calls the listener; removing the cell is left to that listener.
 */
package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.hotel.view.UI.image.ImagePreviewFragment;

/**
 * One photo cell of the comment editor: the thumbnail, a delete button, a text with the photo's
 * tag ("编辑" while it has none), and an upload progress bar. Its {@link EditResult} holds the
 * photo's path, tag, description and uploaded URL.
 */
public class ImageEditor extends FrameLayout {

    /** Upload progress: 0 not uploaded, 100 uploaded, -1 failed. */
    public int mProgress = 0;

    /**
     * Never null, because setEditResult replaces a null argument with an empty result, so bindText
     * and refreshImage can read it without checks.
     */
    private EditResult editResult = new EditResult();
    private final ImageView imageView;
    private final TextView deleteButton;
    private final TextView editText;
    private final ProgressBar progressBar;
    private OnDeleteListener onDeleteListener;

    public ImageEditor(Context context) {
        this(context, null);
    }

    public ImageEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3.0 this gives a 225 px square.
        int size = dip(75);
        setLayoutParams(new LayoutParams(size, size));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new TextView(context);
        editText.setTextColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        editText.setBackgroundColor(Color.parseColor("#99000000"));
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        editText.setEllipsize(TextUtils.TruncateAt.END);
        // Children are drawn in the order they are added, so the strip lies over the thumbnail and
        // the delete button added next lies over both.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        deleteButton = new TextView(context);
        deleteButton.setText("×");
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setBackgroundColor(Color.parseColor("#CC333333"));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(ImageEditor.this);
                }
            }
        });
        // A 20 dp square pinned to the top-right corner.
        addView(deleteButton, new LayoutParams(dip(20), dip(20), Gravity.TOP | Gravity.RIGHT));

        // The horizontal style is needed for setMax and setProgress to show as a filled bar; the
        // bar stays hidden until an upload shows it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dip(4), Gravity.CENTER));
        // Runs last because it needs every child to exist; with the empty default result it shows
        // the placeholder text and no image.
        bind();
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    public EditResult getEditResult() {
        return editResult;
    }

    public void setEditResult(EditResult editResult) {
        // Rebinds at once, so the cell always matches its current result.
        this.editResult = editResult == null ? new EditResult() : editResult;
        bind();
    }

    public void setEditTvVisible(boolean visible) {
        editText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteBtnVisiblity(boolean visible) {
        deleteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDisplayProgressBar(boolean display) {
        progressBar.setVisibility(display ? VISIBLE : GONE);
    }

    public void updateProgress(int progress) {
        mProgress = progress;
        // A negative value such as the failure code -1 is stored but not passed to the bar, so the
        // bar keeps its last value: after updateProgress(40) and then updateProgress(-1), the bar
        // still shows 40 and mProgress is -1.
        if (progress >= 0) {
            progressBar.setProgress(progress);
        }
    }

    /** The upload of this photo ended: the bar goes; a failed photo says so. */
    public void finishUpload() {
        setDisplayProgressBar(false);
        // Only -1 counts as failure; any other value, including 0, puts the tag text back.
        if (mProgress == -1) {
            editText.setVisibility(VISIBLE);
            editText.setText("上传失败");
        } else {
            bindText();
        }
    }

    /** Shows the thumbnail if it is ready (the image manager decodes it otherwise). */
    public void refreshImage() {
        String path = editResult.getPath();
        // An empty path skips the lookup and leaves item null.
        ImagePreviewFragment.ImageItem item = TextUtils.isEmpty(path) ? null
                : ImagePreviewFragment.ImageManager.getImageManager().getBitmap(path);
        // A recycled bitmap cannot be drawn, so it is handled like a missing one, and the image is
        // cleared so that no earlier thumbnail stays in place.
        if (item != null && item.bm != null && !item.bm.isRecycled()) {
            imageView.setImageBitmap(item.bm);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    private void bindText() {
        String tag = editResult.getTag();
        // TextUtils.isEmpty also accepts null, so a null tag shows the placeholder as well.
        editText.setText(TextUtils.isEmpty(tag) ? "编辑" : tag);
    }

    private void bind() {
        bindText();
        refreshImage();
    }

    interface OnDeleteListener {
        void onDelete(ImageEditor editor);
    }

    /**
     * A photo being edited: local path, category tag, description, and the URL it was uploaded
     * to. mImageId is the server's id of a photo already sent, 0 for a new one; the editor leaves a photo
     * marked -1 out of the comment.
     */
    public static class EditResult implements Serializable {

        private static final long serialVersionUID = 1L;

        public int mImageId = 0;
        /**
         * The fields start as empty strings, so the getters return null only after a setter has
         * been given null.
         */
        private String path = "";
        private String tag = "";
        private String description = "";
        private String remoteUrl = "";

        public EditResult() {
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /** The title shown for the photo: its description. */
        public String getTitle() {
            return description;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        /** The paths of the results, in order. */
        public static List<String> getPathes(ArrayList<EditResult> results) {
            // A null list gives an empty list rather than null, and the paths keep the order of
            // the results.
            List<String> paths = new ArrayList<String>();
            if (results != null) {
                for (EditResult result : results) {
                    paths.add(result.getPath());
                }
            }
            return paths;
        }
    }
}
