/*
 * Binds list rows that pair a sample picture with a slot where the user adds their own photo for
 * comparison. Chosen photo paths live in imagePathsHashMap, keyed by row position, and createView
 * reads that map on every bind to show either a decoded thumbnail or a camera placeholder. When
 * uploads are allowed, tapping a slot opens a popup offering the camera or the gallery, and
 * registers a callback on CaseActivity for that row. When the activity invokes the callback with a
 * path, the path is stored under the row's key and the whole list is rebound.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.widget.SelectPicPopupWindow;
import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;
import com.bramero.android.aijiazhusou.module.workproject.UI.MaskImageView;
import com.bramero.android.aijiazhusou.module.workproject.activity.CaseActivity;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.utils.FilesCommon;
import com.bramero.android.utils.ImageUtils;
import com.bramero.android.utils.L;
import com.bramero.android.utils.ToastUtil;

import hy.comproducer.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AdapterPictureCase extends BaseAdapter<BeanProPicListItem.Faqentity> {

    /**
     * Keys are row positions written as decimal strings, such as "0" or "3", and values are local
     * file paths. A row with no entry shows the camera placeholder. getPaths returns this same
     * map, so callers also see entries added later.
     */
    private HashMap<String, String> imagePathsHashMap = new HashMap<>();
    private CaseActivity mActivity;
    /**
     * Stays false until setIsCanUpLoadPicture(true) is called; while it is false, a tap on a slot
     * only shows a toast.
     */
    private boolean isCanUpLoadPicture = false;
    /**
     * Created on the first allowed tap and reused for every later tap; the popup's button listener
     * dismisses it.
     */
    private SelectPicPopupWindow popupWindow;

    public HashMap<String, String> getPaths() {
        return imagePathsHashMap;
    }

    public void setIsCanUpLoadPicture(boolean isCanUpLoadPicture) {
        this.isCanUpLoadPicture = isCanUpLoadPicture;
    }

    public AdapterPictureCase(CaseActivity context, List<BeanProPicListItem.Faqentity> data) {
        super(context, data);
        mActivity = context;
        imagePathsHashMap.clear();
    }

    /**
     * Title backgrounds alternate by position parity: position 3 gives 3 % 2 = 1, so it gets the
     * second color, and even positions get the first.
     */
    int[] colors = new int[]{0xfff48678, 0xff86c4f5};
    @Override
    public View createView(int position, View convertView, LayoutInflater inflater) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_listview_picturecase, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanProPicListItem.Faqentity faqentity = data.get(position);
        holder.title_picture.setText(faqentity.title);
        holder.title_picture.setBackgroundColor(colors[position%2]);
        holder.tip.setText(faqentity.descriptions);
        // The label counts from 1, so the row at position 0 reads 例图1.
        holder.casePicture.addMaskView(createCasePictureMask(position + 1));
        // A new listener is attached on each bind so that a recycled row view carries the position
        // it currently shows, not the one it was first inflated for.
        holder.uploadPicture.setOnClickListener(new CameraClickListener(position, mActivity, holder.uploadPicture));
        if (!TextUtils.isEmpty(faqentity.picurl)) {
            // The helper receives 400 together with picurl, and only the first URL it returns is
            // displayed.
            List<String> pictureUrls = ImageUtils.changeImgToSmall(400, faqentity.picurl);
            DisplayImage.displayImage(pictureUrls.get(0), holder.casePicture);

        } else {
            holder.casePicture.setImageResource(R.drawable.default_middle);
        }

        // Both branches set the image and the scale type, so a recycled view never keeps the
        // previous row's picture or cropping.
        if (!TextUtils.isEmpty(imagePathsHashMap.get(String.valueOf(position)))) {
            // The bitmap is decoded to the slot's measured size; before the first measure pass,
            // both the width and the height read 0.
            holder.uploadPicture.setImageBitmap(ImageUtils.decodeSampledBitmapFromSdCard(imagePathsHashMap.get(String.valueOf(position)), holder.uploadPicture.getMeasuredWidth(), holder.uploadPicture.getMeasuredHeight()));
            holder.uploadPicture.addMaskView(createUpLoadPictureSingleLineMask());
            holder.uploadPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.uploadPicture.setImageResource(R.drawable.icon_default_upload_camera_middle);
            holder.uploadPicture.addMaskView(createUpLoadPictureMask());
            holder.uploadPicture.setScaleType(ImageView.ScaleType.CENTER);
        }

        return convertView;
    }

    /**
     * The position passed in here is already 1-based.
     */
    private View createCasePictureMask(int position) {
        TextView caseTextView = new TextView(context);
        caseTextView.setText("例图" + position);
        caseTextView.setGravity(Gravity.CENTER);
        caseTextView.setPadding(10, 10, 10, 10);
        caseTextView.setTextSize(12);
        caseTextView.setTextColor(Color.WHITE);
        caseTextView.setBackgroundColor(context.getResources().getColor(R.color.font_color_gary_333333));
        caseTextView.setAlpha(0.4f);

        return caseTextView;
    }

    /**
     * Builds two stacked labels: a grey "添加图片" prompt above a translucent dark "对比上传" band. It is
     * used while the slot is empty.
     */
    private View createUpLoadPictureMask() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView wordTextView = new TextView(context);
        wordTextView.setText("添加图片");
        wordTextView.setGravity(Gravity.CENTER);
        wordTextView.setPadding(10, 16, 10, 16);
        wordTextView.setTextSize(12);
        wordTextView.setTextColor(context.getResources().getColor(R.color.font_color_gary_999999));
        layout.addView(wordTextView);
        TextView uploadTextView = new TextView(context);
        uploadTextView.setText("对比上传");
        uploadTextView.setGravity(Gravity.CENTER);
        uploadTextView.setPadding(10, 10, 10, 10);
        uploadTextView.setTextSize(12);
        uploadTextView.setTextColor(Color.WHITE);
        uploadTextView.setBackgroundColor(context.getResources().getColor(R.color.font_color_gary_333333));
        uploadTextView.setAlpha(0.4f);
        layout.addView(uploadTextView);

        return layout;
    }

    /**
     * Once a photo is shown, only the translucent band is used and the prompt line is dropped.
     */
    private View createUpLoadPictureSingleLineMask() {
        TextView uploadTextView = new TextView(context);
        uploadTextView.setText("对比上传");
        uploadTextView.setGravity(Gravity.CENTER);
        uploadTextView.setPadding(10, 10, 10, 10);
        uploadTextView.setBackgroundColor(context.getResources().getColor(R.color.font_color_gary_333333));
        uploadTextView.setAlpha(0.4f);
        uploadTextView.setTextSize(12);
        uploadTextView.setTextColor(Color.WHITE);

        return uploadTextView;
    }


    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView title_picture;
        public MaskImageView casePicture;
        public TextView tip;
        public MaskImageView uploadPicture;

        public ViewHolder(View view) {
            title_picture = (TextView) view.findViewById(R.id.title_picture);
            casePicture = (MaskImageView) view.findViewById(R.id.casePicture);
            uploadPicture = (MaskImageView) view.findViewById(R.id.uploadPicture);
            tip = (TextView) view.findViewById(R.id.tip);
        }
    }

    /**
     * Tied to a single row position; the path it receives becomes that row's entry, and
     * notifyDataSetChanged makes createView show the thumbnail.
     */
    class CallPictureGalleryImp implements CaseActivity.ImageCallBack {
        private int mArg;
        private MaskImageView mImageView;

        public CallPictureGalleryImp(int arg, MaskImageView imageView) {
            mArg = arg;
            mImageView = imageView;
        }

        @Override
        public void callback(String picturePath) {
            L.i("picturePath == " + picturePath);
            L.i("mArg ==" + mArg);
            imagePathsHashMap.put(String.valueOf(mArg), picturePath);
            notifyDataSetChanged();
        }
    }

    class CameraClickListener implements View.OnClickListener {
        private int mArg;
        private MaskImageView mImageView;
        private CaseActivity mActivity;

        public CameraClickListener(int arg, CaseActivity activity, MaskImageView imageView) {
            mArg = arg;
            mActivity = activity;
            mImageView = imageView;
        }

        @Override
        public void onClick(View v) {
            if (isCanUpLoadPicture) {
                if (popupWindow == null) {
                    popupWindow = new SelectPicPopupWindow(mActivity, new PopupWindowOnClickListener(mActivity, mArg, mImageView));
                }
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                // The callback is replaced on every tap, so the activity ends up holding the one
                // for the most recently tapped row.
                mActivity.setImageCallBack(new CallPictureGalleryImp(mArg, mImageView));
            } else {
                ToastUtil.show("施工未开始，不能上传图片");
            }
        }
    }


    /**
     * Chooses its action by button id; for any other id it only dismisses the popup.
     */
    class PopupWindowOnClickListener implements View.OnClickListener {
        private MaskImageView mImageView;
        private CaseActivity mActivity;

        public PopupWindowOnClickListener(CaseActivity activity, int arg, MaskImageView imageView) {
            mActivity = activity;
            mImageView = imageView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_take_photo) {
                L.i("打开相机");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = createFile();
                // createFile returns null only when external storage is not mounted.
                if (file == null) {
                    // No storage to write the photo to.
                    ToastUtil.show("存储卡不可用，不能拍照");
                } else {
                    // The activity receives the target path before the camera starts, and
                    // EXTRA_OUTPUT tells the camera to write into that same file.
                    mActivity.setCarameImagePath(file.getAbsolutePath());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FilesCommon.cameraUri(mActivity, file));
                    mActivity.startActivityForResult(intent, CaseActivity.requestCodeCarame);
                }
            } else if (v.getId() == R.id.btn_pick_photo) {
                L.i("打开图库");
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The gallery and the camera use different request codes, so the activity can tell
                // their results apart.
                mActivity.startActivityForResult(i, CaseActivity.requestCode);
            }
            // Runs after either choice, and after a failed camera setup as well.
            popupWindow.dismiss();
        }
    }

    /**
     * Returns a file named from the current milliseconds plus ".jpg", in a "temple" folder under
     * the image dir. If createNewFile throws, the stack trace is printed and the File is still
     * returned even though nothing was created.
     */
    private File createFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = FilesCommon.getImageDir() + "/temple";

            File directory = new File(path);
            if (!directory.exists()) {
                // mkdir creates only the last level of the path, so the image dir itself must
                // already exist.
                directory.mkdir();
            }

            file = new File(path, System.currentTimeMillis() + ".jpg");
            // Removes any file already at that name, so that createNewFile starts from nothing.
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
