/*
 * A full-screen image view: a FrameLayout wrapping a SubsamplingScaleImageView that first shows a
 * preview loaded through Glide and can then fetch the original on a DownOriginThread into the
 * external cache, under the MD5 of its URL, while a ProgressPieView shows progress.
 * mCurrentImageFile tracks the file on screen and is what saving copies into the system gallery
 * after the storage permission is granted. originUrl is shared between the two paths: showSimple
 * resets it to null, and once setOrigin sets it, late Glide callbacks leave the view and the file
 * alone.
 */
package com.bramero.android.aijiazhusou.module.custommade.photofollow.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.bramero.android.utils.MD5Util;
import com.bramero.android.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import hy.comproducer.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * 查看大图
 */

public class PhotoViewAttach extends FrameLayout {

    SubsamplingScaleImageView mImageView;
    ProgressPieView pieView;

    Disposable mPermissionRequest;
    /**
     * Glide's cache file after showSimple, or the MD5-named cache file after setOrigin; null until
     * one of them has set it.
     */
    File mCurrentImageFile;
    ImageSaveCallback mImageSaveCallback;

    String originUrl;
    DownOriginThread thread;

    public interface IDownListener{
        public void finish(int result);
    }

    public PhotoViewAttach(Context context) {
        this(context, null);
    }

    public PhotoViewAttach(Context context, AttributeSet attr) {
        super(context, attr);
        mImageView = new SubsamplingScaleImageView(context);
        addView(mImageView);
    }

    /**
     * Taps on the inner image view go to the same listener as taps on the frame.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mImageView.setOnClickListener(l);
    }

    //保存到相册
    public void saveToFile(){

        // Each call replaces any earlier callback with one that only shows a toast for the
        // outcome.
        mImageSaveCallback = new ImageSaveCallback() {
            @Override
            public void onSuccess(String uri) {
                toast("已保存到系统相册");
            }

            @Override
            public void onFail(Throwable throwable) {
                toast("保存失败");
            }
        };

        saveImageIntoGallery();
    }

    void toast(final String text){
        // Posting through the view runs the toast on the UI thread even when the callback comes
        // from elsewhere.
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });

    }


    /**
     * Looks for the same MD5-named cache file that setOrigin downloads into, so true means the
     * original is already on disk.
     */
    public boolean isDownOrigin(String url) {
        String name = MD5Util.getStringMD5String(url);
        return new File(getContext().getExternalCacheDir(), name).exists();
    }

    public File getOriginFile(){
        return mCurrentImageFile;
    }

    /**
     * Glide downloads into its own cache file, which becomes mCurrentImageFile, so saving works
     * before any original is fetched. The default_big placeholder is shown on start, on clear and
     * on failure. Once setOrigin has run, the load leaves the file and the image to the original.
     */
    public void showSimple(String uri) {
        originUrl = null;
        Glide.with(getContext()).load(uri).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (originUrl == null) {
                    mCurrentImageFile = resource;
                    mImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                if (originUrl == null) {
                    mImageView.setImage(ImageSource.resource(R.drawable.default_big));
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (originUrl == null) {
                    mImageView.setImage(ImageSource.resource(R.drawable.default_big));
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (originUrl == null) {
                    mImageView.setImage(ImageSource.resource(R.drawable.default_big));
                }
            }
        });
    }

    public void setOrigin(String uri) {
       setOrigin(uri, null);
    }

    public void setOrigin(String uri, IDownListener listener) {
        originUrl = uri;
        String name = MD5Util.getStringMD5String(originUrl);
        File file = new File(getContext().getExternalCacheDir(), name);
        // Three cases: no current file on disk means download; a current file at another path,
        // such as Glide's cache file, means download to the MD5 file; the same existing path
        // returns at once without calling the listener.
        if (mCurrentImageFile == null || !mCurrentImageFile.exists()) {
            mCurrentImageFile = file;
        } else if(!file.getAbsolutePath().equals(mCurrentImageFile.getAbsolutePath())){
            mCurrentImageFile = file;
        } else {
            return;
        }

        // The thread posts progress on the main looper: 0 at start, 1 when done or already
        // present, fractions capped at 0.99 in between, -2 or -1 on failure.
        thread = new DownOriginThread(originUrl, mCurrentImageFile.getAbsolutePath(), new DownOriginThread.IProgressListener() {
            @Override
            public void progress(float progress) {
                // Exact comparisons hold because the thread posts these exact constants; any
                // negative value reports -1 to the listener, whether it was -2 or -1.
                if (progress == 0) {
                    start();
                } else if (progress == 1) {
                    finish();
                    mImageView.setImage(ImageSource.uri(Uri.fromFile(mCurrentImageFile)));
                    if (listener != null) {
                        listener.finish(1);
                    }
                }else if (progress < 0) {
                    finish();
                    if (progress == -2) {
                        ToastUtil.show("图片不存在");
                    } else {
                        ToastUtil.show("下载失败");
                    }
                    if (listener != null) {
                        listener.finish(-1);
                    }
                } else {
                    setProgress(progress);
                }
            }
        });
        thread.start();
    }

    /**
     * The first call inflates the pie layout into this frame, where it is child 1 because the
     * constructor added the image view first; later calls only reset it to zero and show it.
     */
    void start(){
        if (pieView != null) {
            pieView.setProgress(0);
            pieView.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.ui_progress_pie_indicator, this, true);
            pieView = (ProgressPieView) getChildAt(1);
            pieView.setTextColor(getResources().getColor(R.color.font_color_gary_222222));
            pieView.setProgressColor(getResources().getColor(R.color.red));
            pieView.setStrokeColor(pieView.getProgressColor());
            pieView.setText(String.format(Locale.getDefault(), "%d%%", 0) );
        }
    }

    void setProgress(float progress){
        if (pieView != null) {
            // Fractions become whole percents by truncation, so 0.456 gives 45 and the text "45%".
            int progressInt = (int)(progress * 100);
            pieView.setProgress(progressInt);
            pieView.setText(String.format(Locale.getDefault(), "%d%%", progressInt) );
        }
    }

    void finish(){
        if (pieView != null) {
            pieView.setVisibility(View.GONE);
        }
    }



    public void saveImageIntoGallery() {
        // Fails at once, without asking for permission, while no image file is on disk yet.
        if (mCurrentImageFile == null || !mCurrentImageFile.exists()) {
            if (mImageSaveCallback != null) {
                mImageSaveCallback.onFail(new IllegalStateException("image not downloaded yet"));
            }
            return;
        }

        // Disposing a pending request first means only the latest save reports back.
        disposePermissionRequest();

        mPermissionRequest = RxPermissions.getInstance(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            doSaveImageIntoGallery();
                        } else if (mImageSaveCallback != null){
                            mImageSaveCallback.onFail(new RuntimeException("Permission denied"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mImageSaveCallback != null) {
                            mImageSaveCallback.onFail(throwable);
                        }
                    }
                });

    }

    private void doSaveImageIntoGallery(){
        try{
            // insertImage copies the file into the gallery, titled with the file name, and returns
            // the new entry's URL; a null or empty result counts as failure.
            String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                    mCurrentImageFile.getAbsolutePath(), mCurrentImageFile.getName(), "");
            if (mImageSaveCallback != null){
                if (!TextUtils.isEmpty(url)){
                    mImageSaveCallback.onSuccess(url);
                } else {
                    mImageSaveCallback.onFail(new RuntimeException("saveImageIntoGallery fail"));
                }
            }
        } catch (FileNotFoundException e){
            if (mImageSaveCallback != null) {
                mImageSaveCallback.onFail(e);
            }
        }
    }



    /**
     * The field is cleared only when it was still live; an already disposed subscription stays
     * referenced until the next request.
     */
    private void disposePermissionRequest() {
        if (mPermissionRequest != null && !mPermissionRequest.isDisposed()) {
            mPermissionRequest.dispose();
            mPermissionRequest = null;
        }
    }

    public interface ImageSaveCallback {
        void onSuccess(String url);
        void onFail(Throwable throwable);
    }
}
