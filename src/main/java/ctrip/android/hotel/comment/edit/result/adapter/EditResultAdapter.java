/*
 * Lists image edit results for the comment page, one tile per EditResult. setResults replaces the
 * whole list, and getView reuses rows through a ViewHolder, binding the image, delete button and
 * tag label from each result's local path. A result with an empty path is drawn as a bare tile
 * with a fixed background and no delete button or label. Tapping a delete button hands that row's
 * EditResult to the registered OnDeleteListener.
 */
package ctrip.android.hotel.comment.edit.result.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.view.UI.image.ImagePreviewFragment;
import ctrip.android.hotel.view.common.widget.ImageEditor;
import ctrip.android.hotel.view.common.widget.ImageEditor.EditResult;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

/**
 * 添加评论页面中，图片编辑结果Adapter
 */
public class EditResultAdapter extends ArrayAdapter<EditResult> implements View.OnClickListener {

	private LayoutInflater inflater;

	public EditResultAdapter(Context context) {
		// The -1 resource is not used by getView, which inflates its own item layout.
		super(context, -1);
		inflater = LayoutInflater.from(context);
	}

	public void setResults(ArrayList<EditResult> results) {
		// A null list leaves the adapter empty; in both cases the list view is told to redraw.
		clear();
		if (results != null) {
			addAll(results);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pg_hotel_order_comment_result_edit_image_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.pg_hotel_order_comment_result_edit_image);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.pg_hotel_order_comment_result_edit_image_delete);
			holder.tagText = (TextView) convertView.findViewById(R.id.pg_hotel_order_comment_result_edit_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EditResult result = getItem(position);
		// A null item leaves the recycled row showing whatever it last bound.
		if (result != null) {
			bindImage(result, holder);
			bindDeleteButton(result, holder);
			bindTagText(result, holder);
		}
		return convertView;
	}

	private void bindTagText(EditResult editResult, ViewHolder holder) {
		String localPath = editResult.getPath();
		if (!StringUtil.isEmpty(localPath)) {
			holder.tagText.setVisibility(View.VISIBLE);
			// Shows the result's tag, or the fixed text "选分类" when the tag is null or empty.
			holder.tagText.setText(StringUtil.emptyOrNull(editResult.getTag()) ? "选分类" : editResult.getTag());
		} else {
			holder.tagText.setVisibility(View.GONE);
		}

	}

	public void bindDeleteButton(EditResult result, ViewHolder viewHolder) {
		String localPath = result.getPath();
		viewHolder.deleteButton.setVisibility(!StringUtil.isEmpty(localPath) ? View.VISIBLE : View.GONE);
		// The result is stored in the button's tag so the shared onClick can tell which row was
		// tapped.
		viewHolder.deleteButton.setTag(result);
		viewHolder.deleteButton.setOnClickListener(this);
	}

	private void bindImage(EditResult result, ViewHolder holder) {
		String localPath = result.getPath();
		if (!TextUtils.isEmpty(localPath)) {
			// Clears any background that a recycled row kept from an empty-path tile.
			holder.imageView.setBackgroundResource(0);
			ImagePreviewFragment.ImageItem imageItem = ImagePreviewFragment.ImageManager.getImageManager().getBitmap(localPath);
			if (imageItem != null) {
				if (imageItem.bm != null && !imageItem.bm.isRecycled()) {
					holder.imageView.setImageBitmap(imageItem.bm);
				}else{
					// Setting a null bitmap clears the old image when the cached bitmap is missing
					// or already recycled, so a reused row does not show the previous picture.
					holder.imageView.setImageBitmap(null);
				}
			}else{
				holder.imageView.setImageBitmap(null);
			}
		} else {
			holder.imageView.setImageBitmap(null);
			holder.imageView.setBackgroundResource(R.drawable.bg_hotel_order_comment_result_add_image_exterior);
		}
	}

	class ViewHolder {
		ImageView imageView;
		ImageView deleteButton;
		TextView tagText;
	}

	@Override
	public void onClick(View view) {
		// Reads back the EditResult stored by bindDeleteButton; if no listener is set, the tap is
		// ignored.
		ImageEditor.EditResult result = (ImageEditor.EditResult) view.getTag();
		if (listener != null) {
			listener.onDelete(result);
		}
	}

	private OnDeleteListener listener;

	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	public interface OnDeleteListener {
		void onDelete(EditResult result);
	}
}
