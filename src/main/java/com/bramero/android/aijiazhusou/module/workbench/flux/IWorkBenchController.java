/*
 * Contract for loading the work bench notice list, either whole or filtered by a keyword, for read
 * state 0 or 1. Each call returns a holder carrying the request's Subscription. The same holder
 * types also travel as events that carry the loaded data and the request parameters back to
 * listeners.
 */
package com.bramero.android.aijiazhusou.module.workbench.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanMessageWorkBench;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public interface IWorkBenchController {
    /**
     * @param isread 0：未读消息
     *               1：已读消息
     */
    WorkBenchList getWorkBenchList(int isread);


    /**
     * @param isread 0：未读消息
     *               1：已读消息
     */
    WorkBenchSearchList searchWorkBenchList(int isread, String keyword);

    class WorkBenchList {
        public ActionData<BaseBean<BeanMessageWorkBench>> data;
        public Subscription subscription;
        /**
         * Read state the response belongs to, so listeners can drop responses meant for the other
         * state.
         */
        public int isRead;
    }

    class WorkBenchSearchList {
        public ActionData<BaseBean<BeanMessageWorkBench>> data;
        public Subscription subscription;
        public int isRead;
        /**
         * Keyword the search was made with, recovered from the request arguments.
         */
        public String keyword;
    }
}
