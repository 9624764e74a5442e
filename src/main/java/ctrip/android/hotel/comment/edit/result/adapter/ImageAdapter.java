/*
 * Shows a list of comment images, each as a plain image view built in code without a layout file.
 * setImages copies the given models into the adapter's own list and refreshes the view. getView
 * reuses views through a ViewHolder and asks the image loader to fill each one from the model's
 * small image URL.
 */
package ctrip.android.hotel.comment.edit.result.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.base.ui.image.CtripSelfImageView;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;

/**
 * 我的点评图片Adapter
 *
 */
public class ImageAdapter extends BaseAdapter {
	
	private ArrayList<HotelCommentImageViewModel> images = new ArrayList<HotelCommentImageViewModel>();
	private class ViewHolder{
		CtripSelfImageView imageView;
	}
	
	private Context context;
	
	public ImageAdapter(Context context){
		this.context = context;
	}
	
	public void setImages(ArrayList<HotelCommentImageViewModel> images){
		this.images.clear();
		// Copies the elements, so later changes to the caller's list do not reach the adapter
		// until setImages is called again.
		this.images.addAll(images);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = new CtripSelfImageView(context);
			holder.imageView = (CtripSelfImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The minimum height is 50 dp, converted to pixels for the device.
			holder.imageView.setMinimumHeight(DeviceInfoUtil.getPixelFromDip(50));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HotelCommentImageViewModel image = images.get(position);
		// Because displayImage is called on every bind, a recycled view switches to this row's
		// URL; the loader fetches the image asynchronously.
		ImageLoader.getInstance().displayImage(image.smallImage.imageUrl, holder.imageView);
		return convertView;
	}

}
