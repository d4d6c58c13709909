/*
 * Base search screen that keeps a history of up to ten keywords for each subclass in the key-value
 * table, keyed by the concrete class name. onCreate binds the views, loads the stored list into
 * tag views through addHistory, and wires the keyboard's submit actions to fresh. fresh moves the
 * current keyword to the front and saves the list. Tapping a history tag fills the box and calls
 * fresh as well. fresh holds no search logic of its own and is public and non-final, so a subclass
 * can override it and read the term through getKeyWord.
 */
package com.bramero.android.base.activity;

import android.content.Context;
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
import com.bramero.android.db.impl.KeyValue;
import com.bramero.android.widget.TagGroup;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchActivity extends BaseActivity {

    protected View cancelView;
    protected EditText contentView;
    protected View clear;
    protected View history;
    protected TagGroup tagGroup;
    protected ListView listView;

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

        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点时收起软键盘
                if (!hasFocus) {
                    // The field stays disabled only until the next animation frame, when the
                    // posted Runnable turns it back on.
                    contentView.setEnabled(false);
                    InputMethodManager inputManager = (InputMethodManager) contentView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);

                    ViewCompat.postOnAnimation(contentView, new Runnable() {
                        @Override
                        public void run() {
                            contentView.setEnabled(true);
                        }
                    });
                }
            }
        });

        contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done, send and unspecified all count as submit; hardware Enter arrives
                // as IME_NULL, which equals IME_ACTION_UNSPECIFIED.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    history.setVisibility(View.GONE);
                    // Submits less than 500 ms apart are dropped. For example, one at 1000 ms
                    // runs, one at 1300 ms is ignored and one at 1500 ms runs. lastTime starts at
                    // 0, so the first submit always passes.
                    if (System.currentTimeMillis() - lastTime >= 500) {
                        fresh();
                        lastTime = System.currentTimeMillis();
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });


        // Starts with no tags and the panel hidden; addHistory shows it only when the stored list
        // is non-empty.
        tagGroup.removeAllViews();
        history.setVisibility(View.INVISIBLE);
        addHistory();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        contentView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Deletes the stored list for this class and the one in memory. The tags already shown stay in
     * tagGroup and are only hidden.
     */
    protected void clear() {
        new KeyValue(this).delete(getClass().getName());
        histories.clear();
        history.setVisibility(View.INVISIBLE);
    }

    protected String getKeyWord(){
        return contentView.getText().toString().trim();
    }

    /**
     * Time in epoch milliseconds of the last submit that passed the 500 ms check; 0 until then.
     */
    long lastTime = 0;
    /**
     * Newest first, no duplicates, at most ten entries. addHistory replaces it wholesale, and
     * after trimming in fresh it is a subList view.
     */
    List<String> histories = new ArrayList<>();

    public void fresh() {
        String keyword = contentView.getText().toString().trim();
        // A repeated keyword moves to the front instead of appearing twice; an empty keyword is
        // recorded like any other.
        if (histories.contains(keyword)) {
            histories.remove(keyword);
        }
        histories.add(0, keyword);
        // With eleven entries, subList(0, 10) drops the oldest one at index 10.
        if (histories.size() > 10) {
            histories = histories.subList(0, 10);
        }
        // Saves the whole list as a JSON array under this class's name, replacing the earlier row.
        // The tag views are not rebuilt here, so a new keyword shows as a tag only after
        // addHistory runs again.
        new KeyValue(this).updateOrInsert(getClass().getName(), new Gson().toJson(histories));
    }

    protected void addHistory() {
        Gson gson = new Gson();
        KeyValue keyValue = new KeyValue(this);
        String oldValue = keyValue.getValue(getClass().getName());
        // With no stored row the string is null, and Gson returns null for it; the next check
        // replaces that with an empty list.
        histories = gson.fromJson(oldValue, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (histories == null) {
            histories = new ArrayList<>();
        }
        if (!histories.isEmpty()) {
            for (int i = 0; i < histories.size(); i++) {
                TextView item = getHistoryItem();
                // Kept final so each tag's listener refills the box with its own keyword.
                final String entry = histories.get(i);
                item.setText(entry);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.setText(entry);
                        history.setVisibility(View.GONE);
                        fresh();
                    }
                });
                tagGroup.addView(item);
            }
            history.setVisibility(View.VISIBLE);
        }
    }

    TextView getHistoryItem() {
        return (TextView) getLayoutInflater().inflate(R.layout.layout_history_item, null);
    }
}
