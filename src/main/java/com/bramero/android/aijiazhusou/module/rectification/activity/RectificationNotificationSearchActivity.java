/*
 * Search screen for rectification notifications: the launching intent's page type picks which
 * presenter list is searched, and that presenter is bound to a paged ListView. A search, typed or
 * tapped from history, runs through fresh(). It puts the keyword first in a history list capped at
 * 10, saves that list as JSON under this class's name in KeyValue storage, then sets the
 * presenter's filter and requests the list. addHistory() reloads the saved history into tag views
 * during onCreate, and the clear button deletes the stored entry.
 */
package com.bramero.android.aijiazhusou.module.rectification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationNotificationListController;
import com.bramero.android.aijiazhusou.module.rectification.presenter.RectificationNotificationPresenter;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.db.impl.KeyValue;
import com.bramero.android.widget.TagGroup;
import com.bramero.android.widget.list.BinderListView;
import com.bramero.android.widget.list.common.Page;
import com.bramero.android.widget.list.fresh.ReloadingEmptyFresh;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class RectificationNotificationSearchActivity extends BaseActivity {

    private View            cancelView;
    private View            clear;
    private EditText   contentView;
    private View            history;
    private TagGroup   tagGroup;
    private ListView   listView;

    private RectificationNotificationPresenter mPresenter;

    /**
     * The pageType extra is read back in onCreate and compared with the PageType type values to
     * choose the presenter's list.
     */
    public static void startActivity(Context context, int pageType) {
        context.startActivity(new Intent(context, RectificationNotificationSearchActivity.class)
                .putExtra("pageType", pageType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);

        cancelView = findViewById(R.id.cancel);
        contentView = (EditText) findViewById(R.id.content);
        clear = findViewById(R.id.clear);
        history = findViewById(R.id.history);
        tagGroup = (TagGroup) findViewById(R.id.tagGroup);
        listView = (ListView) findViewById(R.id.list);
        // When the field loses focus it is briefly disabled while the soft keyboard is hidden. It
        // is re-enabled on the next animation frame, so it can be typed in again.
        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    RectificationNotificationSearchActivity.this.contentView.setEnabled(false);
                    android.view.inputmethod.InputMethodManager inputManager = (android.view.inputmethod.InputMethodManager) RectificationNotificationSearchActivity.this.contentView
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            RectificationNotificationSearchActivity.this.contentView.getWindowToken(), 0);
                    ViewCompat.postOnAnimation(RectificationNotificationSearchActivity.this.contentView,
                            new Runnable() {

                                @Override
                                public void run() {
                                    RectificationNotificationSearchActivity.this.contentView.setEnabled(true);
                                }
                            });
                }
            }
        });
        contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done, send and unspecified actions all count as a search request. Each
                // of them hides the history panel, even when the throttle below skips the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    RectificationNotificationSearchActivity.this.history.setVisibility(View.GONE);
                    // ignore repeated search actions within 500 ms
                    if (System.currentTimeMillis() - RectificationNotificationSearchActivity.this.lastTime >= 500) {

                        RectificationNotificationSearchActivity.this.fresh();
                        // lastTime only moves when a search runs. Actions at 0, 300 and 600 ms run
                        // at 0, skip 300, and run at 600, because 600 minus 0 is at least 500.
                        RectificationNotificationSearchActivity.this.lastTime = System.currentTimeMillis();
                    }
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still happens.
                return false;
            }
        });
        tagGroup.removeAllViews();
        history.setVisibility(View.INVISIBLE);
        contentView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RectificationNotificationSearchActivity.this.finish();
            }
        });
        // Result code 1 is set at creation, so the caller receives it when finish() closes the
        // screen.
        setResult(1);

        contentView.setHint("输入工长或业主姓名、手机搜索");
        tagGroup.removeAllViews();
        // addHistory replaces the histories field with the saved list and adds one tag per entry.
        addHistory();
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing removes the stored JSON and empties the in-memory list, so the next
                // fresh() starts a new history.
                new KeyValue(RectificationNotificationSearchActivity.this)
                        .delete(RectificationNotificationSearchActivity.this.getClass().getName());
                RectificationNotificationSearchActivity.this.histories.clear();
                RectificationNotificationSearchActivity.this.history.setVisibility(View.INVISIBLE);
            }
        });

        // A missing extra gives -1, which matches none of the branches below.
        int pageType = getIntent().getIntExtra("pageType", -1);
        if (pageType == RectificationNotificationPresenter.PageType.WAIT_RECTIFICATION.type) {
            mPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class,
                    RectificationNotificationPresenter.PageType.WAIT_RECTIFICATION);
        } else if (pageType == RectificationNotificationPresenter.PageType.WAIT_AUDIT.type) {
            mPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class,
                    RectificationNotificationPresenter.PageType.WAIT_AUDIT);
        } else if (pageType == RectificationNotificationPresenter.PageType.RECTIFIED.type) {
            mPresenter = new RectificationNotificationPresenter(this, IRectificationNotificationListController.class,
                    RectificationNotificationPresenter.PageType.RECTIFIED);
        }

        // The presenter receives the binder, so the results of its requestList() calls fill this
        // ListView.
        mPresenter.mBinderListView = new BinderListView<>(listView, new ReloadingEmptyFresh(
                mPresenter)).setIList(mPresenter).binderFooterView(new Page(1, 10, -1));
    }

    /**
     * Recent keywords, newest first, with at most 10 entries after each fresh().
     */
    List<String> histories = new ArrayList<String>();

    /**
     * Builds the keyword from the trimmed text, so an empty field records and searches "". With
     * [a, b] and keyword b, b is removed and reinserted at index 0, giving [b, a].
     */
    public void fresh() {
        String keyword = contentView.getText().toString().trim();
        if (this.histories.contains(keyword)) {
            this.histories.remove(keyword);
        }
        this.histories.add(0, keyword);
        if (this.histories.size() > 10) {
            // An 11th entry drops the oldest. The list becomes a subList view over the first 10
            // elements.
            this.histories = this.histories.subList(0, 10);
        }
        new KeyValue(this).updateOrInsert(this.getClass().getName(), new Gson().toJson(this.histories));

        // The filter is set before requestList so that the request uses the new keyword.
        mPresenter.setFilter(keyword);
        mPresenter.requestList();

    }

    protected void addHistory() {
        String keyJson = new KeyValue(this).getValue(this.getClass().getName());
        this.histories = new Gson().fromJson(keyJson, new TypeToken<ArrayList<String>>() {
        }.getType());

        // Gson returns null when nothing has been stored, so an empty list stands in.
        if (this.histories == null) {
            this.histories = new ArrayList<String>();
        }
        if (!this.histories.isEmpty()) {
            for (int i = 0; i < this.histories.size(); i++) {
                TextView item = getHistoryItem();

                final String savedKeyword = this.histories.get(i);
                item.setText(savedKeyword);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        contentView.setText(savedKeyword);
                        history.setVisibility(View.GONE);
                        // A tag tap searches directly. It bypasses the 500 ms throttle, which
                        // lives only in the editor-action listener.
                        fresh();
                    }
                });
                tagGroup.addView(item);
            }
            this.history.setVisibility(View.VISIBLE);
        }
    }

    TextView getHistoryItem() {
        return (TextView) getLayoutInflater().inflate(hy.appuikits.R.layout.layout_history_item, null);
    }

    /**
     * Starts at 0, so the first editor action always passes the throttle check.
     */
    long lastTime = 0;

}
