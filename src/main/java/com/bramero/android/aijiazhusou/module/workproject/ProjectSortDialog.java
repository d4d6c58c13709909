/*
 * Builds a full-width dropdown PopupWindow listing sort options above a dimmed backdrop, and
 * reports the user's pick through IType. The constructor lays a padded list into a LinearLayout
 * and binds the names with BinderListView; the option equal to checked, or the first one while
 * nothing has been picked, shows a check mark. show sizes the popup to reach from just under the
 * anchor to the bottom of the activity content. A click on an option or on the backdrop dismisses
 * it.
 */
package com.bramero.android.aijiazhusou.module.workproject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.core.view.FillListView;
import com.bramero.android.utils.ViewHelpUtil;
import com.bramero.android.widget.list.BaseIList;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.fresh.EmptyFresh;

import hy.comproducer.R;

import java.util.Arrays;

public class ProjectSortDialog {
	public PopupWindow popupWindow;
	/**
	 * Name of the last picked option; it stays empty until the first click, and while empty row 0
	 * appears checked.
	 */
	String checked = "";
	Context mCtx;
	IType iType;
	public interface IType{
		void onChecked(String value);
	}
	/**
	 * mCtx must be an Activity, because show casts it to reach the window's content view.
	 */
	public ProjectSortDialog(Context ctx,IType type,String... sortNames) {
		this.mCtx=ctx;
		this.iType=type;
		
		LinearLayout layout = new LinearLayout(ctx);
		final int pad10=ctx.getResources().getDimensionPixelSize(R.dimen.padding10dp);
		FillListView fillListView=new FillListView(ctx);
		fillListView.setPadding(pad10, 0, pad10, 0);
		fillListView.setBackgroundColor(Color.WHITE);
		fillListView.setDivider(new ColorDrawable(ctx.getResources().getColor(R.color.grey_divider_line)));
		// Divider thickness comes from the padding by integer division, for example 20 px padding
		// gives a 1 px divider.
		fillListView.setDividerHeight(pad10/20);
		layout.addView(fillListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		new BinderListView<String>(fillListView, new EmptyFresh()).setIList(new BaseIList<String>() {
			@Override
			public View BinderData(final String s, View item, LayoutInflater inflater, int position) {
				if(item==null){
					item = new CheckedTextView(mCtx);
					item.setPadding(0,pad10, 0, pad10);
				}
				CheckedTextView tv = ((CheckedTextView) item);
				tv.setText(s);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.textcolor_blue_grey_dark_light));
				// Both states set the check mark explicitly, because a passed-in row view may be
				// reused from another name.
				if (s.equals(checked) || (TextUtils.isEmpty(checked) && position == 0)) {
					tv.setChecked(true);
					tv.setCheckMarkDrawable(R.drawable.icon_selected);
				} else {
					tv.setCheckMarkDrawable(0);
					tv.setChecked(false);
				}
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the clicked label before the callback, so a later rebind marks
						// this option.
						checked = (((CheckedTextView) v).getText()).toString();
						iType.onChecked(checked);

						((CheckedTextView) v).setCheckMarkDrawable(R.drawable.icon_selected);
						dismiss();
					}
				});
				return item;
			}
		}).setData(Arrays.asList(sortNames));
		
		
		popupWindow=new PopupWindow();
		popupWindow.setContentView(layout);
				
		// Black at alpha 107 over the area outside the list works as a dimmed backdrop; clicking
		// it dismisses through the layout's listener.
		layout.setBackgroundColor(Color.argb(107, 0, 0, 0));

		popupWindow.setWidth(mCtx.getResources().getDisplayMetrics().widthPixels);

		ViewHelpUtil.measureViewWidth(fillListView);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// A non-null background together with outside touchability lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());     
		
		popupWindow.setOutsideTouchable(true);   
		popupWindow.setTouchable(true);  
	}
	
	/**
	 * Height example: content top 75, content height 1800, anchor at y 300 and 100 px tall, half
	 * dp of 1 px gives 1800 + 75 - 300 - 100 - 1 = 1474.
	 */
	public void show(View parent){

		int[] location = new int[2];
		parent.getLocationInWindow(location);

		View decorView= ((Activity) mCtx).getWindow().getDecorView().findViewById(android.R.id.content);

		int halfDp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0.5f,mCtx.getResources().getDisplayMetrics());
		// fill the space between the anchor view and the bottom of the content area
		popupWindow.setHeight(decorView.getHeight()+decorView.getTop()-location[1]-parent.getHeight()-halfDp);

		// Offsets by the same half dp that was taken off the height, so the popup starts just
		// below the anchor and still ends at the content bottom.
		popupWindow.showAsDropDown(parent, 0, halfDp);


	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
}
