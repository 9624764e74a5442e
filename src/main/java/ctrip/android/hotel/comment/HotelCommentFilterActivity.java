/*
 * Lets the user pick a room and a travel type to filter reviews. The picks are written straight
 * into the filter view model of the list cache bean received as view data. Each grid's item click
 * stores the pick in that bean and highlights it in the adapter. Confirm logs the chosen filters
 * and returns RESULT_OK with an empty Intent, so the caller finds the result in the shared bean.
 * When there are more than eight rooms the grid starts collapsed to the first eight, and a toggle
 * switches the adapter between the short and the full list.
 */
package ctrip.android.hotel.comment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.hotel.comment.adapters.HotelBasicItemSettingAdapter;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelCommentFilterActivity extends CtripBaseActivity implements View.OnClickListener{

	private CtripTextView backButton;
	private Button confirmButton;
	
	private HotelCommentListCacheBean cacheBean;
	private HotelBasicItemSettingAdapter roomAdapter;
	
	/**
	 * Holds the first eight rooms when there are more than eight, and stays empty otherwise.
	 */
	private List<HotelBasicItemSettingModel> visibleRooms = new ArrayList<HotelBasicItemSettingModel>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mViewData instanceof HotelCommentListCacheBean){
			cacheBean = (HotelCommentListCacheBean)mViewData;
		}
		// finish only schedules the close, so onCreate goes on. Both setup methods check cacheBean
		// for null before touching it.
		if(cacheBean == null){
			finish();
		}
		setContentView(R.layout.comment_filter_list_layout);
		backButton = (CtripTextView)findViewById(R.id.comment_filter_title_back);
		backButton.setOnClickListener(this);
		confirmButton = (Button)findViewById(R.id.comment_filter_confirm_btn);
		confirmButton.setOnClickListener(this);
		
		setupRoomFilter();
		setupTravelTypeFilter();
	}
	
	private void setupRoomFilter(){
		if(cacheBean != null && cacheBean.filterViewModel != null){
			int roomCount = 0;
			if(cacheBean.filterViewModel.roomInfoList != null){
				roomCount = cacheBean.filterViewModel.roomInfoList.size();
			}
			// The room section is hidden when the list is empty or null.
			findViewById(R.id.comment_filter_room_layout).setVisibility(roomCount == 0 ? View.GONE : View.VISIBLE);
			
			GridView gridView = (GridView) findViewById(R.id.comment_filter_room_gridview);
			// Two columns, each 173 dp wide, converted to pixels for this device.
			gridView.setColumnWidth(DeviceInfoUtil.getPixelFromDip(173.0F));
			gridView.setNumColumns(2);
			
			// 房型超过8个时默认只显示前8个，可展开
			if(roomCount > 8){
				TextView expandTextView = (TextView) findViewById(R.id.comment_filter_expand_textView);
				expandTextView.setVisibility(View.VISIBLE);
				expandTextView.setOnClickListener(this);
				// Also sets the toggle's tag to false, which onClick reads as the collapsed state.
				updateExpandToggle(false, expandTextView);
				for(int i=0;i<8;i++){
					visibleRooms.add(cacheBean.filterViewModel.roomInfoList.get(i));
					roomAdapter = new HotelBasicItemSettingAdapter(HotelCommentFilterActivity.this, visibleRooms);
				}
			}else{
				roomAdapter = new HotelBasicItemSettingAdapter(HotelCommentFilterActivity.this, cacheBean.filterViewModel.roomInfoList);
			}
			// Highlights the room already stored in the bean, so reopening the screen shows the
			// earlier choice.
			roomAdapter.selectItem(cacheBean.filterViewModel.selectRoom);
			gridView.setAdapter(roomAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(parent.getAdapter() instanceof HotelBasicItemSettingAdapter){
						HotelBasicItemSettingAdapter adapter = (HotelBasicItemSettingAdapter)parent.getAdapter();
						HotelBasicItemSettingModel model = adapter.getItem(position);
						if(model != null){
							// The choice is written into the shared bean at click time, before
							// confirm is pressed.
							cacheBean.filterViewModel.selectRoom = model;
							adapter.selectItem(model);
							CtripActionLogUtil.logCode("c_roomtype_" + model.itemName);
						}
					}
				}
			});
			}
		}
	
	private void setupTravelTypeFilter(){
		if(cacheBean != null && cacheBean.filterViewModel != null){
			int travelTypeCount = 0;
			if(cacheBean.filterViewModel.travelTypeList != null){
				travelTypeCount = cacheBean.filterViewModel.travelTypeList.size();
			}
			findViewById(R.id.comment_filter_travel_type_layout).setVisibility(travelTypeCount == 0 ? View.GONE : View.VISIBLE);
			GridView gridView = (GridView) findViewById(R.id.comment_filter_travel_type_gridview);
			// Travel types use four columns, each 82 dp wide.
			gridView.setColumnWidth(DeviceInfoUtil.getPixelFromDip(82.0F));
			gridView.setNumColumns(4);
			
			HotelBasicItemSettingAdapter adapter = new HotelBasicItemSettingAdapter(HotelCommentFilterActivity.this, cacheBean.filterViewModel.travelTypeList);
			adapter.selectItem(cacheBean.filterViewModel.selectTravelType);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(parent.getAdapter() instanceof HotelBasicItemSettingAdapter){
						HotelBasicItemSettingAdapter adapter = (HotelBasicItemSettingAdapter)parent.getAdapter();
						HotelBasicItemSettingModel model = adapter.getItem(position);
						if(model != null){
							// As with rooms, the travel type is stored in the bean immediately and
							// the adapter highlights it.
							cacheBean.filterViewModel.selectTravelType = model;
							adapter.selectItem(model);
							CtripActionLogUtil.logCode("c_shift_" + model.itemName);
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View view) {
		// A second tap inside the double-click window is ignored for every button.
		if(CheckDoubleClick.isFastDoubleClick()){
			return;
		}
		final int viewId = view.getId();
		if(viewId == R.id.comment_filter_title_back){
			CtripActionLogUtil.logCode("c_back");
			goBack();
		}
		if(viewId == R.id.comment_filter_expand_textView && view.getTag() instanceof Boolean){
			if(roomAdapter != null && visibleRooms != null){
				// The tag holds the current state. With tag false, the toggle becomes expanded and
				// the adapter gets the full room list; with tag true, it collapses back to the
				// eight rooms in visibleRooms.
				Boolean isExpand = (Boolean)view.getTag();
				updateExpandToggle(!isExpand, view);
				// 更新展开折叠
				roomAdapter.setItems(!isExpand ? cacheBean.filterViewModel.roomInfoList : visibleRooms);
				roomAdapter.notifyDataSetChanged();
			}
		}
		if(viewId == R.id.comment_filter_confirm_btn){
			logFilterResult();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			// The empty result Intent carries nothing; the filters live in the shared cache bean.
			finish();
		}
	}
	
	private void logFilterResult(){
		if(cacheBean != null && cacheBean.filterViewModel != null){
			Map<String, Object> logMap = new HashMap<String, Object>();
			logMap.put("c_sort", cacheBean.filterViewModel.commentOrderType);
			logMap.put("c_roomtype", cacheBean.filterViewModel.selectRoom != null ? cacheBean.filterViewModel.selectRoom.itemName : "");
			StringBuilder travelTime = new StringBuilder();
			// Travel-time names are joined with no separator, so "A" and "B" log as "AB", and a
			// null entry adds nothing.
			int travelTimeCount = cacheBean.filterViewModel.selectTravelTime != null ? cacheBean.filterViewModel.selectTravelTime.size() : 0;
			for(int i=0;i< travelTimeCount;i++){
				HotelBasicItemSettingModel model = cacheBean.filterViewModel.selectTravelTime.get(i);
				travelTime.append(model != null ? model.itemName : "");
			}
			logMap.put("c_traveltime", travelTime.toString());
			logMap.put("c_shift", cacheBean.filterViewModel.selectTravelType != null ? cacheBean.filterViewModel.selectTravelType.itemName : "");
			CtripActionLogUtil.logTrace("c_comment_list_filter_ok", logMap);
		}
	}
	
	private void goBack(){
		// A synthetic back key press routes the title back button through the same onKeyDown
		// handling as the hardware key.
		onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
	/**
	 * 更新展开折叠控件
	 */
	private void updateExpandToggle(boolean isExpand, View view){
		// Returns early with a null view or null resources, and then the tag is not updated
		// either.
		if(view == null || getResources() == null){
			return;
		}
		Drawable updatedDrawable;
		if(isExpand){
			updatedDrawable = getResources().getDrawable(R.drawable.hotel_comment_filter_expand_arrow_collapse);
		}else{
			updatedDrawable = getResources().getDrawable(R.drawable.hotel_comment_filter_expand_arrow);
		}
		
		String viewText = isExpand ? "收起" : "展开";
		
		// Logged on every update, including the initial collapsed call made by setupRoomFilter.
		String actionCode = isExpand ? "c_comment_list_filter_roomtype_expand" : "c_comment_list_filter__roomtype_collapse";
		CtripActionLogUtil.logCode(actionCode);
		
		if(view instanceof TextView){
			if(updatedDrawable != null){
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to a
				// 16 dp square first.
				updatedDrawable.setBounds(0, 0, DeviceInfoUtil.getPixelFromDip(16),DeviceInfoUtil.getPixelFromDip(16));
			}
			((TextView)view).setCompoundDrawables(null, null, updatedDrawable, null);
			((TextView)view).setText(viewText);
		}
		// Stores the new state as a Boolean so onClick can read it and flip it on the next tap.
		view.setTag(isExpand);
	}
}
