/*
 * Holds the filter criteria passed to and returned from the filter screen as JSON. FilterTime
 * reads the bits of keys and fills startTime and endTime.
 */
package com.bramero.android.aijiazhusou.common.filter;

import android.util.Pair;

public class FilterConfig {

    /**
     * Bit flags. 1 gives FilterTime a blank date range and 2 gives a default range ending
     * yesterday; 1 takes precedence when both are set.
     */
    public int keys;

    public int deliveryWay = -1 ;
    /**
     * 0 待预约 1 待洽谈 2 待量房
     */
    public int deliveryStatus = 0;


    /**
     * Boxed, so it can stay null.
     */
    public Integer workProgressStatus;

    public String projectDelay;

    public String projectStageId;

    public String startTime;
    public String endTime;

    /**
     * Rows of label/value pairs. Rows hold two to four entries, and values repeat across rows, so
     * a value has meaning only within its row.
     */
    public final static Pair<String, String>[][] _status = (Pair<String, String>[][])(new Pair[][]{
            new Pair[]{Pair.create("待预约", "0"), Pair.create("待洽谈", "1"), Pair.create("待量房", "2")},
            new Pair[]{Pair.create("待预约", "0"), Pair.create("待洽谈", "1"), Pair.create("待量房", "2")},
            new Pair[]{Pair.create("待预约", "0"), Pair.create("待洽谈", "1")},
            new Pair[]{Pair.create("待预约", "0"), Pair.create("待洽谈", "1"), Pair.create("待量房", "2")},
            new Pair[]{Pair.create("异常", "3"), Pair.create("量房失败", "2")},
            new Pair[]{Pair.create("超时", "100"), Pair.create("未超时", "101")},
            new Pair[]{Pair.create("已指派业务组长", "3"), Pair.create("已指派施工方", "2")},
            new Pair[]{Pair.create("A", "A"), Pair.create("B", "B"), Pair.create("C", "C"), Pair.create("D", "D")},
    });
}
