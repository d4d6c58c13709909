/*
 * Horizontal picture strip for one progress item: it lists the item's pictures and ends with an
 * "add picture" cell. setmList copies the pictures and appends an empty placeholder, and the
 * adapter always renders the last position as that camera cell. Tapping the camera cell opens a
 * camera/gallery popup and gives ProjectActivity a CallPictureGalley, whose callback later passes
 * the chosen file path to UpLoadPicture. Tapping a picture's badge posts a delete request. Upload
 * and delete responses both go to the listener set by setListener. Failures go to errorListener,
 * which picks its toast from the static UpLoadFragment.netRequestSign that each request sets
 * first. The context is cast to ProjectActivity and Activity, so the view must live in a
 * ProjectActivity.
 */
package com.bramero.android.wedget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.util.FilesCommon;
import com.android.core.util.ImageUtils;
import com.android.core.util.ToastUtil;
import com.android.core.widget.SelectPicPopupWindow;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.ProgressPicList;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.workproject.UI.BadgeMaskImageView;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.UpLoadFragment;
import com.bramero.android.net.BaseStringRequset;
import com.bramero.android.utils.ImageUpLoadUtils;
import com.bramero.android.utils.L;
import com.bramero.android.utils.VolleyErrorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONStringer;

public class PictureGallery extends RecyclerView {
	private BeanProPicListItem mItemData;
	private Context mContext;
	private int typeUploadPicture = 1;
	/**
	 * The camera cell refuses uploads while mItemData.progressid is greater than this value.
	 */
	private int tagProgressId;
	private int itemWidth;
	/**
	 * Receives the responses of both upload and delete requests.
	 */
	private Response.Listener<String> mListener;

	private static final int TYPE_UPLOADPICTURE_NOTICE = 0;
	private static final int TYPE_UPLOADPICTURE_PICTURE = 1;

	public PictureGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initThis();
	}

	/**
	 * A null argument is ignored, so the previously set listener stays.
	 */
	public void setListener(Response.Listener<String> listener) {
		if (listener != null) {
			mListener = listener;
		}
	}
	
	public void setTagProgressId(int tProgressid){
		tagProgressId = tProgressid;
	}
	
	public void setItemWidth(int width){
		itemWidth = width;
	}
	
	/**
	 * Returns this class's own adapter field rather than RecyclerView's stored adapter.
	 */
	@Override
	public RecyclerView.Adapter getAdapter() {
		return this.mAdapter;
	}

	private BaseRecyclerAdapter mAdapter;

	/**
	 * Runs from the constructor, so mAdapter exists before any public setter can reach it.
	 */
	private void initThis() {
		// 设置固定的size
		this.setHasFixedSize(true);
		// 配置LayoutManager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.setLayoutManager(mLayoutManager);
		// 为RecyclerView配置适配器
		mAdapter = new BaseRecyclerAdapter(mContext);
		this.setAdapter(mAdapter);
	}

	/**
	 * Null is ignored and the old data kept; the scroll target is always the camera cell, e.g. 3
	 * pictures give 4 items and a scroll to index 3.
	 */
	public void setmList(BeanProPicListItem itemData) {
		if(itemData != null) {
			mItemData = itemData;
			mAdapter.setmList(mItemData.progresspiclist);
			this.scrollToPosition(mAdapter.getItemCount() - 1);
		}
	}

	public void setBadgeViewVisibility(boolean visibility) {
		mAdapter.setBadgeViewVisibility(visibility);
	}
	public void setMaskViewVisibility(boolean visibility) {
		mAdapter.setMaskViewVisibility(visibility);
	}
	
	/**
	 * Badge是否为显示状态，update的依据
	 */
	public boolean isBadgeViewVisibility() {
		return mAdapter.isBadgeViewVisibility();
	}
	
	public boolean isMaskViewVisibility() {
		return mAdapter.isMaskViewVisibility();
	}

	/**
	 * Its list always ends in a placeholder entry that is drawn as the camera cell; every real
	 * picture sits before it.
	 */
	class BaseRecyclerAdapter extends RecyclerView.Adapter<MyViewHolder> {
		List<ProgressPicList> mList = new ArrayList<ProgressPicList>();

		private boolean isShowBadgeView = false;
		private boolean isShowMaskView = false;
		/**
		 * Created lazily on the first camera tap, then reused by every later tap on this adapter.
		 */
		SelectPicPopupWindow popupWindow;
		private Context mCContext;
		public BaseRecyclerAdapter(){
		}
		
		/**
		 * This context is used for inflation and is also cast to ProjectActivity when the popup
		 * opens.
		 */
		public BaseRecyclerAdapter(Context context){
			mCContext = context;
		}

		/**
		 * Item count becomes the picture count plus one; a null or empty list leaves just the
		 * camera cell.
		 */
		public void setmList(List<ProgressPicList> list) {
			this.mList.clear();
			if(list != null) {
				this.mList.addAll(list);
			}
			ProgressPicList defaultPictureInfo = new ProgressPicList();
			mList.add(defaultPictureInfo);
			this.notifyDataSetChanged();
		}

		/**
		 * Position must be between 0 and the list size, inclusive, or List.add throws
		 * IndexOutOfBoundsException.
		 */
		public void add(ProgressPicList item, int position) {
			mList.add(position, item);
			this.notifyItemInserted(position);
		}

		/**
		 * indexOf compares with equals; an item not in the list gives -1, and remove(-1) throws.
		 */
		public void remove(ProgressPicList item) {
			int position = mList.indexOf(item);
			mList.remove(position);
			this.notifyItemRemoved(position);
		}

		@Override
		public int getItemCount() {
			return null == mList ? 0 : mList.size();
		}
		
		/**
		 * Each visibility setter triggers a full rebind, so every cell picks up the new flag.
		 */
		public void setBadgeViewVisibility(boolean visibility) {
			isShowBadgeView = visibility;
			L.i(isShowBadgeView + "");
			this.notifyDataSetChanged();
		}
		
		public void setMaskViewVisibility(boolean visibility) {
			isShowMaskView = visibility;
			this.notifyDataSetChanged();
		}
		
		public boolean isBadgeViewVisibility(){
			return isShowBadgeView;
		}
		public boolean isMaskViewVisibility(){
			return isShowMaskView;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflated with a null parent, so the row's own layout size attributes are not
			// applied.
			View view = LayoutInflater.from(mCContext)
					.inflate(R.layout.view_item_picturegallery, null);
			BadgeMaskImageView mBadgeMaskImageView = (BadgeMaskImageView) view
					.findViewById(R.id.itemPicture);
			mBadgeMaskImageView.setBadgeMaskImageView();
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			final ProgressPicList pictureInfo = mList.get(position);
			// The last position always holds the appended placeholder, so it becomes the camera
			// cell.
			if (position == mList.size() - 1) {
				setLastCameraImage(holder, position, pictureInfo);
			}else {
				setPictureGalleryUpLoadPicture(holder, position, pictureInfo);
			}
		}
		
		private void setPictureGalleryUpLoadPicture(MyViewHolder holder,
				int position, final ProgressPicList pictureInfo) {
			// FIT_XY is set again on each bind because a recycled holder may come from the camera
			// cell, which uses CENTER.
			holder.mBadgeMaskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (isShowBadgeView) {
				holder.mBadgeMaskImageView.setBadgeViewVisibility(View.VISIBLE);
				holder.mBadgeMaskImageView.getBadgeView().setOnClickListener(new DeletePictureListener(pictureInfo));
			}else {
				holder.mBadgeMaskImageView.setBadgeViewVisibility(View.INVISIBLE);
			}
			// The first picture always shows its mask with either the title or the fixed text for
			// state 2; later pictures show the mask only for state 2.
			if (position == 0) {
				holder.mBadgeMaskImageView.setMaskViewV(View.VISIBLE);
				if (pictureInfo.state == 2) {
					((TextView) holder.mBadgeMaskImageView.getMaskView()).setText("不合格");
				}else {
					((TextView) holder.mBadgeMaskImageView.getMaskView()).setText(pictureInfo.title);
				}
				
			}else {
				if (pictureInfo.state == 2) {
					((TextView) holder.mBadgeMaskImageView.getMaskView()).setText("不合格");
					holder.mBadgeMaskImageView.setMaskViewV(View.VISIBLE);
				}else {
					holder.mBadgeMaskImageView.setMaskViewV(View.INVISIBLE);
				}
			}
			if (!TextUtils.isEmpty(pictureInfo.picurl)) {
				// The first URL returned by changeImgToSmall for size 90 is the one displayed.
				List<String> picUrls = ImageUtils.changeImgToSmall(90, pictureInfo.picurl);
				AijiaApplication.getInstance().displayImage(picUrls.get(0), holder.mBadgeMaskImageView);
			}else {
				// With no URL the default drawable is set as the background instead of loading an
				// image.
				holder.mBadgeMaskImageView.setBackgroundResource(R.drawable.default_middle);
			}
			holder.mBadgeMaskImageView.getBadgeView().setOnClickListener(new DeletePictureListener(pictureInfo));
			// Opens the full-size viewer at this picture's index.
			holder.mBadgeMaskImageView.setOnClickListener(new LookBigPictureActivity(position));
		}

		//最后的功能是相机操作
		private void setLastCameraImage(MyViewHolder holder, int position,
				final ProgressPicList pictureInfo) {
			holder.mBadgeMaskImageView.setScaleType(ImageView.ScaleType.CENTER);
			holder.mBadgeMaskImageView.setImageResource(R.drawable.icon_default_upload_camera_small);
			holder.mBadgeMaskImageView.setBackgroundColor(getResources().getColor(R.color.mainGary));
			holder.mBadgeMaskImageView.setMaskViewV(View.VISIBLE);
			// A recycled picture view may still show its badge, with that picture's delete listener.
			holder.mBadgeMaskImageView.setBadgeViewVisibility(View.INVISIBLE);
			holder.mBadgeMaskImageView.getMaskView().setBackgroundColor(getResources().getColor(R.color.mainGary));
			((TextView) holder.mBadgeMaskImageView.getMaskView()).setText("添加图片");
			((TextView) holder.mBadgeMaskImageView.getMaskView()).setTextColor(getResources().getColor(R.color.font_color_gary_666666));
			((TextView) holder.mBadgeMaskImageView.getMaskView()).setTextSize(10);
			// Holder and position are captured so the upload callback created on click can be tied
			// to this cell.
			holder.mBadgeMaskImageView.setOnClickListener(new CarameClickListener(holder, position));
		}
		
		/**
		 * 相机或图库
		 */
		class CarameClickListener implements OnClickListener{
			private MyViewHolder mHolder;
			private int mArg;
			public CarameClickListener(MyViewHolder holder, int position){
				mHolder = holder;
				mArg = position;
			}
			@Override
			public void onClick(View v) {
				// For example, progressid 5 with tagProgressId 3 shows the toast and opens
				// nothing.
				if(mItemData.progressid > tagProgressId) {
					ToastUtil.show("施工未开始，不能上传图片");
					return;
				}
				// The popup is created once per adapter and then reused. The activity callback is
				// set again on every open, since another gallery of the activity may have taken it.
				// mCContext must be a ProjectActivity.
				if (popupWindow == null) {
					popupWindow = new SelectPicPopupWindow((ProjectActivity) mCContext, new PopupWindowOnClickListener((ProjectActivity) mCContext, mHolder, mArg));
				}
		        //设置SelectPicPopupWindow弹出窗体可点击
		        popupWindow.setFocusable(true);
		        popupWindow.setOutsideTouchable(true);
		        popupWindow.update();
		        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		        ((ProjectActivity) mCContext).setCallPictureGalley(new CallPictureGalleyImp(mHolder, mArg));
			}
		}

		/**
		 * Building this listener also registers a fresh upload callback with the activity as a
		 * side effect.
		 */
		class PopupWindowOnClickListener implements OnClickListener{
			private ProjectActivity mActivity;
			public PopupWindowOnClickListener(ProjectActivity activity, MyViewHolder holder, int position){
				mActivity = (ProjectActivity) activity;
				mActivity.setCallPictureGalley(new CallPictureGalleyImp(holder, position));
			}
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_take_photo: // 打开相机
					L.i("打开相机");
					// The photo is written to a file created here, and its path is stored on the
					// activity so it is available when the camera result comes back.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = createFile();
					if (file == null) {
						ToastUtil.show("存储卡不可用，不能拍照");
						break;
					}
					String filePath = file.getAbsolutePath();
					mActivity.setCarameImagePath(filePath);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					// Request codes 2000 for the camera and 1000 for the gallery tell the two
					// results apart.
					mActivity.startActivityForResult(intent, 2000);
					break;
				case R.id.btn_pick_photo: // 打开图库
					L.i("打开图库");
					Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					mActivity.startActivityForResult(i, 1000);
					break;
					
				default:
					break;
				}
				// The popup is dismissed after any button, including when the photo file could not
				// be created.
				popupWindow.dismiss();
			}
			//创建文件
			private File createFile() {
				File file = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String filePath = FilesCommon.getImageDir() + "/temple";
					File parentFile = new File(filePath);
					if (!parentFile.exists()) {
						parentFile.mkdir();
					}
					file = new File(filePath, System.currentTimeMillis() + ".jpg");
					file.delete();
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return file;
			}
		}
		
		class DeletePictureListener implements OnClickListener{

			private ProgressPicList mPictureInfo;
			public DeletePictureListener(ProgressPicList pictureInfo) {
				mPictureInfo = pictureInfo;
			}

			@Override
			public void onClick(View v) {
				String customerid = AijiaApplication.getInstance().getUserInfo().customerid;
				// The shared sign is set before sending so that errorListener shows the
				// delete-failure toast for this request.
				UpLoadFragment.netRequestSign = "assistant.deletepicture";
				String[] urlParams = new String[]{
						"app/assistantapi","v1.0", UpLoadFragment.netRequestSign};
				JSONStringer jsonString = new JSONStringer();
				try {
					jsonString.object()
					.key("customerid").value(customerid)
					.key("progressid").value(mPictureInfo.progressid)
					.key("stageid").value(mPictureInfo.stageid)
					.key("picid").value(mPictureInfo.id)
					.endObject();
				} catch (Exception e) {
				}
				// The success response goes to mListener, which is null if setListener was never
				// called with a listener.
				BaseStringRequset requset = BaseStringRequset.requsetByPost(jsonString.toString(), null, mListener, errorListener, urlParams);
				AijiaApplication.getInstance().runVolleyRequest(requset);
			}
		}
	}
	/**
	 * Shared by the upload and delete requests. The message is chosen from the static sign, so it
	 * reflects whichever request last set that sign.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			VolleyErrorUtils.showError(error);
			if (UpLoadFragment.netRequestSign.equals("assistant.uploadpicture")) {
				ToastUtil.show("上传失败");
			}else if (UpLoadFragment.netRequestSign.equals("assistant.deletepicture")) {
				ToastUtil.show("删除失败");
			}
		}
	};
	
	/**
	 * Uploads one file with form field type=progress. The path parameters are the customer id,
	 * version, item id, stage id and stage title. The holder and position arguments are not read
	 * here.
	 */
	public void UpLoadPicture(String paths, MyViewHolder holder, int position){
		ArrayList<File> files = new ArrayList<File>();
		File file = new File(paths);
		files.add(file);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "progress");
		UpLoadFragment.netRequestSign = "assistant.uploadpicture";
		String[] urlParams = new String[]{
				"app/assistantapi","v1.0", UpLoadFragment.netRequestSign};
		String[] paramsTows = new String[]{
				AijiaApplication.getInstance().getUserInfo().customerid,
				"v1.0"
				,mItemData.id + "", mItemData.stageid + "" , mItemData.stagetitle
		};
		ImageUpLoadUtils.upLoadPicture(errorListener, mListener, "imageupload", files, map, urlParams, paramsTows, (Activity)mContext);
	}
	
	/**
	 * Bridges the activity's picture result to UpLoadPicture for the cell that opened the popup.
	 */
	class CallPictureGalleyImp implements ProjectActivity.CallPictureGalley{
		private MyViewHolder mHolder;
		private int mArg;
		public CallPictureGalleyImp(MyViewHolder holder, int position){
			mHolder = holder;
			mArg = position;
		}

		@Override
		public void callPictureGalley(String picturePath) {
			UpLoadPicture(picturePath, mHolder, mArg);
		}
	}
	
	static class BeanUpLoadPicture{
		public String customerid;
		public String version;
		public String checkid;
		public String progressid;
		public String stageid;
		public String stagename;
		public ArrayList<String> pictures;
	}
	static class PicInfo{
		public String picname;
		public String picurl;
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public BadgeMaskImageView mBadgeMaskImageView;

		public MyViewHolder(View itemView) {
			super(itemView);
			mBadgeMaskImageView = (BadgeMaskImageView) itemView.findViewById(R.id.itemPicture);
		}

	}
	
	/**
	 * URLs come from mItemData.progresspiclist, which has no placeholder, so a picture's adapter
	 * position is also its index in the array.
	 */
	class LookBigPictureActivity implements OnClickListener{
		
		private int position;
		public LookBigPictureActivity(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String [] urls = new String[mItemData.progresspiclist.size()];
			for (int i = 0; i < mItemData.progresspiclist.size(); i++) {
				urls[i] = mItemData.progresspiclist.get(i).picurl;
			}
			Intent intent = new Intent(mContext, ShowBigPitureActivity.class);
			intent.putExtra("PICURL", urls);
			intent.putExtra("POSITION", position);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Delegates with null attributes, so creating the view in code gets the same setup as
	 * inflating it.
	 */
	public PictureGallery(Context context) {
		this(context, null);
	}
}
