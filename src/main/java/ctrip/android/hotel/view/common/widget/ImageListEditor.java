package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo area of the comment editor: the photo cells ({@link ImageEditor}) in a wrapping grid,
 * followed by an "add" cell while fewer than {@link #getMaxTotalCount()} photos are picked, and a
 * main and a sub hint next to the add cell while no photo is picked. A tap on a photo or on the
 * add cell goes to the image click listener with its position (the add cell's position is the
 * photo count); the delete button of a cell removes it.
 */
public class ImageListEditor extends LinearLayout {

    /**
     * The cap of nine holds on every path that adds a cell.
     */
    private static final int MAX_TOTAL_COUNT = 9;

    private final FilterLayout grid;
    private final LinearLayout adder;
    private final LinearLayout hintBox;
    private final TextView mainHintView;
    private final TextView subHintView;
    /**
     * The source of truth: rebuild() lays out the grid from this list, in order.
     */
    private final ArrayList<ImageEditor> imageEditors = new ArrayList<ImageEditor>();
    private OnImageClickListener onImageClickListener;
    private boolean perfectComment;

    public ImageListEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new FilterLayout(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adder = new LinearLayout(context);
        adder.setOrientation(HORIZONTAL);
        adder.setGravity(Gravity.CENTER_VERTICAL);
        TextView plus = new TextView(context);
        plus.setText("+");
        plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        plus.setTextColor(Color.parseColor("#999999"));
        plus.setGravity(Gravity.CENTER);
        plus.setBackgroundColor(Color.parseColor("#F0F0F0"));
        int size = dip(75);
        // Same 75dp square as a photo cell.
        adder.addView(plus, new LayoutParams(size, size));
        hintBox = new LinearLayout(context);
        hintBox.setOrientation(VERTICAL);
        hintBox.setPadding(dip(10), 0, 0, 0);
        mainHintView = new TextView(context);
        subHintView = new TextView(context);
        hintBox.addView(mainHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintBox.addView(subHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adder.addView(hintBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // The add cell's position is the photo count, one past the last photo.
                    onImageClickListener.onClick(v, imageEditors.size());
                }
            }
        });
        // Rebuilt once so an empty editor starts with the add cell and the hints.
        rebuild();
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static int getMaxTotalCount() {
        return MAX_TOTAL_COUNT;
    }

    /** Sets up the add cell; for a comment already submitted (being perfected) the hints stay hidden. */
    public void initPerfectCommentAdder(boolean isSubmitted) {
        this.perfectComment = isSubmitted;
        rebuild();
    }

    /** Version B shows the hints under the add cell instead of beside it. */
    public void setmIsHitB(boolean isHitB) {
        // Takes effect at once, without a rebuild; the hints get 10dp left padding beside the
        // cell, or 6dp top padding under it.
        adder.setOrientation(isHitB ? VERTICAL : HORIZONTAL);
        adder.setGravity(isHitB ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        hintBox.setPadding(isHitB ? 0 : dip(10), isHitB ? dip(6) : 0, 0, 0);
    }

    public void setMainHint(String hint) {
        mainHintView.setText(hint);
    }

    public void setSubHint(String hint) {
        subHintView.setText(hint);
    }

    /**
     * Sizes are in pixels, not sp.
     */
    public void setHintSize(int px) {
        mainHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setHintColor(int color) {
        mainHintView.setTextColor(color);
    }

    public void setSubHintSize(int px) {
        subHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setSubHintColor(int color) {
        subHintView.setTextColor(color);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public List<ImageEditor> getImageEditors() {
        // The live list; changing it does not rebuild the grid.
        return imageEditors;
    }

    /** The photos' edit results, in order (the editors' own objects). */
    public ArrayList<ImageEditor.EditResult> getResults() {
        // A new list of the cells' own result objects; changing one changes that cell's data
        // without rebinding its text.
        ArrayList<ImageEditor.EditResult> results = new ArrayList<ImageEditor.EditResult>();
        for (ImageEditor editor : imageEditors) {
            results.add(editor.getEditResult());
        }
        return results;
    }

    /**
     * Takes a list that starts with the current photos and has new ones at its tail: the current
     * cells get their (possibly updated) results, and a cell is added for each new one.
     */
    public void addNewEditItemsByTail(ArrayList<ImageEditor.EditResult> results) {
        if (results == null) {
            return;
        }
        // Cells are matched by index, not path. E.g. 8 cells and 11 results: 8 are updated, one is
        // added and two are dropped at the cap. Cells past a shorter list stay.
        for (int i = 0; i < results.size(); i++) {
            if (i < imageEditors.size()) {
                imageEditors.get(i).setEditResult(results.get(i));
            } else if (imageEditors.size() < MAX_TOTAL_COUNT) {
                imageEditors.add(newEditor(results.get(i)));
            }
        }
        rebuild();
    }

    /** Replaces all photos with these results. */
    public void setEditItems(ArrayList<ImageEditor.EditResult> results) {
        // Old cells are discarded along with their upload state.
        imageEditors.clear();
        if (results != null) {
            for (ImageEditor.EditResult result : results) {
                if (imageEditors.size() >= MAX_TOTAL_COUNT) {
                    break;
                }
                imageEditors.add(newEditor(result));
            }
        }
        rebuild();
    }

    /**
     * Makes the photos these paths, in this order: a photo already shown keeps its cell (and its
     * tag, description and upload state), a new path gets a new cell, a photo whose path is not
     * listed goes.
     */
    public void setBitmaps(List<String> paths) {
        ArrayList<ImageEditor> old = new ArrayList<ImageEditor>(imageEditors);
        imageEditors.clear();
        if (paths != null) {
            for (String path : paths) {
                // Empty paths, repeats and paths past the ninth are skipped; a repeated path keeps
                // its first place.
                if (TextUtils.isEmpty(path) || imageEditors.size() >= MAX_TOTAL_COUNT || indexOf(imageEditors, path) >= 0) {
                    continue;
                }
                int index = indexOf(old, path);
                if (index >= 0) {
                    // Taken out of the old list so each old cell is reused at most once.
                    imageEditors.add(old.remove(index));
                } else {
                    ImageEditor.EditResult result = new ImageEditor.EditResult();
                    result.setPath(path);
                    imageEditors.add(newEditor(result));
                }
            }
        }
        rebuild();
    }

    /** Adds the photo being edited (e.g. just taken) unless it is already shown. */
    public void setEditingBitmap(String path) {
        if (TextUtils.isEmpty(path) || indexOf(imageEditors, path) >= 0 || imageEditors.size() >= MAX_TOTAL_COUNT) {
            return;
        }
        ImageEditor.EditResult result = new ImageEditor.EditResult();
        result.setPath(path);
        imageEditors.add(newEditor(result));
        rebuild();
    }

    /** Shows the progress bar on every photo that is not uploaded yet. */
    public void startUploading() {
        for (ImageEditor editor : imageEditors) {
            // Uploaded photos keep their state; failed or partial ones restart at 0.
            if (editor.mProgress != 100) {
                editor.updateProgress(0);
                editor.setDisplayProgressBar(true);
            }
        }
    }

    /** Shows the thumbnail that became ready (resId is its path's hashCode). */
    public void updateImage(int resId) {
        for (ImageEditor editor : imageEditors) {
            String path = editor.getEditResult().getPath();
            // Paths can be null after setPath; colliding hash codes only cause an extra refresh.
            if (path != null && path.hashCode() == resId) {
                editor.refreshImage();
            }
        }
    }

    private static int indexOf(List<ImageEditor> editors, String path) {
        for (int i = 0; i < editors.size(); i++) {
            // Called with non-empty paths only; equals tolerates a null cell path.
            if (path.equals(editors.get(i).getEditResult().getPath())) {
                return i;
            }
        }
        return -1;
    }

    private ImageEditor newEditor(ImageEditor.EditResult result) {
        final ImageEditor editor = new ImageEditor(getContext());
        editor.setEditResult(result);
        editor.setOnDeleteListener(new ImageEditor.OnDeleteListener() {
            @Override
            public void onDelete(ImageEditor target) {
                // Later cells move down one position.
                imageEditors.remove(target);
                rebuild();
            }
        });
        editor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // Looked up at tap time, so deletions since the cell was made are counted; -1
                    // if it is no longer listed.
                    onImageClickListener.onClick(v, imageEditors.indexOf(editor));
                }
            }
        });
        return editor;
    }

    private void rebuild() {
        grid.removeAllViews();
        for (ImageEditor editor : imageEditors) {
            // A view with a parent can't be added again, so it is detached first.
            if (editor.getParent() != null) {
                ((android.view.ViewGroup) editor.getParent()).removeView(editor);
            }
            grid.addView(editor);
        }
        // At nine photos the add cell is left out.
        if (imageEditors.size() < MAX_TOTAL_COUNT) {
            // Hints show only while no photo is picked and the comment isn't being perfected.
            hintBox.setVisibility(imageEditors.isEmpty() && !perfectComment ? VISIBLE : GONE);
            if (adder.getParent() != null) {
                ((android.view.ViewGroup) adder.getParent()).removeView(adder);
            }
            grid.addView(adder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnImageClickListener {
        void onClick(View view, int position);
    }
}
