/*
 * Uploads image files after compressing them: compression runs on an RxJava io thread, the
 * multipart request is built on the main thread, and UploadAPI_Creator sends it. uploadFile sends
 * all files in one request and forwards the outcome to an optional CallBack. uploadFileSeries
 * drops duplicate paths, uploads each file in its own request on a six-thread pool, retries failed
 * files and fills a shared PicSeriesInfo that is returned at once and completed later. Its inner
 * CallBack and UploadRunnable link each finished request back to that shared state.
 */
package com.bramero.android.aijiazhusou.common.upload;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.utils.FileUtils;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadControllerImpl implements IUploadController {

    @Override
    public HYUploadAPIuploadFile uploadFile(final String type, final IUploadController.CallBack callBack, final File... files) {

        // A null array yields an empty result and starts no work.
        if (files == null) {
            return new HYUploadAPIuploadFile();
        }

        // Compression runs on Schedulers.io(); observeOn then hands the compressed array to onNext
        // on the main thread.
        Observable.create(new Observable.OnSubscribe<File[]>() {
            @Override
            public void call(Subscriber<? super File[]> subscriber) {
                File[] fs = new File[files.length];
                for (int i = 0; i < fs.length; i++) {
                    fs[i] = FileUtils.compressFile(files[i].getPath());
                }
                subscriber.onNext(fs);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(File[] fs) {

                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);

                        // Every compressed file becomes an "image" part of the same form, followed
                        // by one "type" field, so all files travel in a single request.
                        for (int i = 0; i < fs.length; i++) {
                            File file = fs[i];

                            builder.addFormDataPart("image", file.getName(), RequestBody
                                    .create(MediaType.parse("image/*"), file));
                        }

                        builder.addFormDataPart("type", type);

                        UploadAPI_Creator.uploadFile(builder.build(),
                                new IActionDataParse<BaseBean<List<PicInfo>>>() {
                                    @Override
                                    public ActionData<BaseBean<List<PicInfo>>> parse(ActionData<BaseBean<List<PicInfo>>> actionData) {

                                        // The response is copied into a new HYUploadAPIuploadFile
                                        // because parse receives the generic ActionData while
                                        // CallBack takes the subclass; the subscription field is
                                        // not copied.
                                        if(callBack != null) {

                                            HYUploadAPIuploadFile ret = new HYUploadAPIuploadFile();

                                            ret.data = actionData.data;
                                            ret.isSuccess = actionData.isSuccess;
                                            ret.e = actionData.e;
                                            ret.error = actionData.error;
                                            ret.postData = actionData.postData;

                                            callBack.callback(ret);
                                        }

                                        return actionData;
                                    }
                                });
                    }
                });

        // This returned object is a new instance with no link to the request and carries no
        // result; results reach the caller only through callBack.
        return new HYUploadAPIuploadFile();
    }

    @Override
    public HYUploadAPIuploadFile uploadFile(final String type, final File... files) {

        return uploadFile(type, null, files);
    }

    public HYUploadAPIuploadFile uploadFileByPath(final String type, final IUploadController.CallBack callBack, final String... paths) {

        // Wraps each path in a File, keeping order, and delegates to uploadFile.
        File[] files = new File[paths.length];
        for (int i = 0; i < files.length; i++) {

            files[i] = new File(paths[i]);
        }

        return uploadFile(type, callBack, files);
    }

    @Override
    public HYUploadAPIuploadFile uploadFileByPath(String type, String... paths) {
        return uploadFileByPath(type, null, paths);
    }

    @Override
    public PicSeriesInfo uploadFileSeries(String type, String... paths) {
        return uploadFileSeries(type, null, paths);
    }

    public PicSeriesInfo uploadFileSeries(final String type, final IUploadController.SeriesCallBack callBack, String... paths) {

        // A null or empty array throws IllegalAccessError before any work starts.
        if (paths == null || paths.length <= 0) {
            throw new IllegalAccessError("上传文件长度必须大于0");
        }

        // Duplicate paths are dropped, keeping first-seen order, because results are keyed by
        // path: for paths a, b, a the map can only ever hold two entries, so count becomes 2 and
        // completion can still be detected.
        ArrayList<String> fileList = new ArrayList<>();

        for (String path : paths) {

            if (!fileList.contains(path)) {
                fileList.add(path);
            }
        }

        final String[] uniquePaths = fileList.toArray(new String[0]);

        // count is the number of distinct paths the pics map must reach before the series is
        // reported successful.
        final int count = uniquePaths.length;

        final File[] files = new File[uniquePaths.length];

        for (int i = 0; i < files.length; i++) {

            files[i] = new File(uniquePaths[i]);
        }

        // A new pool is created for each call. It is shut down once every path succeeds or one
        // file runs out of retries; failures after that are ignored.
        final ExecutorService uploadExecutor = Executors.newFixedThreadPool(6);

        // Returned to the caller at once and filled in later as results arrive, so its fields are
        // incomplete until the callback or Dispatcher post.
        final PicSeriesInfo info = new PicSeriesInfo();

        Observable.create(new Observable.OnSubscribe<File[]>() {
            @Override
            public void call(Subscriber<? super File[]> subscriber) {

                // Compression keeps index order, so fs[i] still corresponds to uniquePaths[i] when
                // the runnables are created.
                File[] fs = new File[files.length];
                for (int i = 0; i < fs.length; i++) {
                    fs[i] = FileUtils.compressFile(files[i].getPath());
                }
                subscriber.onNext(fs);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File[]>() {

                    // Counts retries per UploadRunnable; an entry exists only after that runnable
                    // has failed at least once and is removed when it succeeds.
                    Hashtable<UploadRunnable, Integer> retryCounts = new Hashtable<>();

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(File[] fs) {

                        final CallBack resultCallBack = new CallBack() {
                            @Override
                            public void onResult(Map.Entry<String, PicInfo> picInfo, UploadRunnable run) {
                                // Locking on one class object makes each update to info and
                                // retryCounts happen one at a time, whichever thread reports the
                                // result.
                                synchronized (CallBack.class) {

                                    if (picInfo != null) {

                                        info.pics.put(picInfo.getKey(), picInfo.getValue());

                                        // 上传成功，删除线程标识
                                        if (retryCounts.containsKey(run)) {
                                            retryCounts.remove(run);
                                        }

                                        // With 3 distinct paths, the third successful result
                                        // brings the size to 3, which sets isSuccess, posts to
                                        // Dispatcher, calls the callback and shuts down the pool.
                                        if (info.pics.entrySet().size() == count) {

                                            info.isSuccess = true;

                                            Dispatcher.getInstance().post(info);

                                            if (callBack != null) {

                                                callBack.callback(info);
                                            }

                                            uploadExecutor.shutdown();
                                        }
                                    } else if (!uploadExecutor.isShutdown()) {

                                        // 首次失败时尚无重试记录
                                        Integer stored = retryCounts.get(run);
                                        int retries = stored == null ? 0 : stored;

                                        // Allows five resubmissions: the first failure finds no
                                        // entry (0) and stores 1, and so on until the stored value
                                        // is 5; the next failure of that file ends the series,
                                        // giving six attempts in all.
                                        if (retries < 5) {

                                            // 可以重试一下
                                            retryCounts.remove(run);

                                            retries ++;

                                            retryCounts.put(run, retries);

                                            // The same runnable is resubmitted, so its entry in
                                            // retryCounts keeps counting.
                                            uploadExecutor.submit(run);
                                        } else {
                                            // One file running out of retries fails the whole
                                            // series, even if other files already succeeded; their
                                            // entries stay in info.pics.
                                            info.isSuccess = false;
                                            info.error = "上传图片失败";

                                            if (callBack != null) {

                                                callBack.callback(info);
                                            }

                                            Dispatcher.getInstance().post(info);
                                            uploadExecutor.shutdown();
                                        }
                                    }
                                }
                            }
                        };


                        // Each file gets its own runnable, paired with its original path rather
                        // than the compressed file's path.
                        for (int i = 0; i < fs.length; i++) {

                            uploadExecutor.submit(new UploadRunnable(type, fs[i], uniquePaths[i],resultCallBack));
                        }
                    }
                });

        return info;
    }

    /**
     * Uploads one compressed file and reports the outcome to resultCallBack, passing itself as the
     * retry key, so the same instance can be resubmitted unchanged.
     */
    class UploadRunnable implements Runnable {

        File file;
        String originPath;
        String type;
        CallBack resultCallBack;

        public UploadRunnable(String type, File file, String originPath,
                              CallBack resultCallBack) {
            this.type = type;
            this.file = file;
            this.originPath = originPath;
            this.resultCallBack = resultCallBack;
        }

        @Override
        public void run() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("image", file.getName(), RequestBody
                    .create(MediaType.parse("image/*"), file));

            builder.addFormDataPart("type", type);

            UploadAPI_Creator.uploadFile(builder.build(),
                    new IActionDataParse<BaseBean<List<PicInfo>>>() {
                        @Override
                        public ActionData<BaseBean<List<PicInfo>>> parse(ActionData<BaseBean<List<PicInfo>>> actionData) {

                            // 上传错误，直接返回
                            if (!actionData.isSuccess) {

                                // A null entry signals failure; the shared callback decides
                                // whether to retry.
                                UploadRunnable.this.resultCallBack.onResult(null, UploadRunnable.this);
                                return actionData;
                            }

                            // Only the first PicInfo of the response list is used, paired with the
                            // original path so the result keys match the paths the caller passed
                            // in.
                            Map.Entry<String, IUploadController.PicInfo> entry = new
                                    AbstractMap.SimpleEntry<>(originPath, actionData.data.data.get(0));

                            UploadRunnable.this.resultCallBack.onResult(entry, UploadRunnable.this);

                            return actionData;
                        }
                    });
        }
    }

    /**
     * Internal result channel: a non-null entry means that path succeeded, and null means the
     * runnable failed.
     */
    interface CallBack {
        void onResult(Map.Entry<String, PicInfo> picInfo, UploadRunnable runnable);
    }
}
