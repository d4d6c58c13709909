package com.android.core.widget;

/**
 * 图片浏览的数据
 */
public class SimpleGallery {

    /**
     * 一张图片；BigPhotoActivity 以 JSON 列表收发
     */
    public static class PicInfo {
        /** 图片地址 **/
        public String uri;
    }
}
