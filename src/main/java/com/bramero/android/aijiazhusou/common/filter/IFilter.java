package com.bramero.android.aijiazhusou.common.filter;

import android.widget.LinearLayout;

public interface IFilter {
    /**
     * 将config 里的配置填充到布局中
     * @param config
     * @param root
     */
    void parse(FilterConfig config, LinearLayout root);

    /**
     * 重置筛选器
     * @param config
     */
    void reset(FilterConfig config);
    /**
     * 从layout 里获取选项到config中
     * @param config
     * @return
     */
    FilterConfig getValue(FilterConfig config);

    /**
     * Called on every filter from FilterActivity.finish, after super.finish.
     */
    void onDestory();
}
