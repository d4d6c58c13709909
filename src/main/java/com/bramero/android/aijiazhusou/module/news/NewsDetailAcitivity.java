/*
 * Opens one message by the id passed in the launch Intent, asks the server for its detail, and
 * fills three text views when the answer is posted. The result arrives as HYNewsApigetNews through
 * the Dispatcher. The activity therefore registers before it sends the request and unregisters on
 * destroy, and the loading dialog covers that wait.
 */
package com.bramero.android.aijiazhusou.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.module.news.flux.BeanNewsDetail;
import com.bramero.android.aijiazhusou.module.news.flux.HYNewsApigetNews;
import com.bramero.android.aijiazhusou.module.news.flux.INewController;
import com.bramero.android.aijiazhusou.module.news.flux.NewsApi_Creator;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.utils.TimeUtils;
import com.bramero.android.utils.ToastUtil;

import hy.appmiddleware.Controller;
import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息详情：按 id 向服务器取一条消息并显示
 */
public class NewsDetailAcitivity extends BaseActivity {

    private static final String ID = "id";

    TextView title;
    TextView time;
    TextView content;

    /**
     * This is the only entry point that sets the id extra; any other start passes a null id to
     * getNews.
     */
    public static void startActivityNews(String id, Context context) {
        Intent intent = new Intent(context, NewsDetailAcitivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        title = (TextView) findViewById(R.id.news_detail_title);
        time = (TextView) findViewById(R.id.news_detail_time);
        content = (TextView) findViewById(R.id.news_detail_content);
        // The activity registers before getNews is called, so an answer posted quickly is not
        // missed.
        Dispatcher.getInstance().register(this);
        showLoadingDialog();
        NewsApi_Creator.getNews(getIntent().getStringExtra(ID), null);
    }

    @Subscribe
    public void onNewsResponse(HYNewsApigetNews response) {
        dismissDialog();
        // A failed call and a successful one with no detail both end in a toast of response.error.
        if (response.isSuccess && response.data.data != null) {
            BeanNewsDetail news = response.data.data;
            title.setText(news.title);
            // releasetime is an Object, so it is turned into text by concatenation before
            // conversion.
            time.setText(TimeUtils.convertTime("" + news.releasetime));
            content.setText(news.content);
            // 服务器已把这条记为已读：重取它所在列表的第一页，回到列表时未读标记已去掉
            Controller.getController(INewController.class).getNewsList(UserCompat.getUserCompat().getUserId(), "1", "20", String.valueOf(news.typeid));
        } else {
            ToastUtil.show(response.error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dispatcher.getInstance().unregister(this);
    }
}
