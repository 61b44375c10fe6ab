package com.raldanor.baimeizhibo.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldanor.baimeizhibo.R;

/**
 * Search bar: a back button and a text box. The keyboard's search (or enter) key hands the typed
 * keyword to the search callback; the back button calls the back callback.
 */
public class SearchView extends LinearLayout {

    public interface OnClickSearch {
        void onSearch(String keyword);
    }

    public interface OnClickBack {
        void onBack();
    }

    public EditText searchEdit;
    private OnClickSearch onClickSearch;
    private OnClickBack onClickBack;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.back);
        back.setOnClickListener(v -> {
            if (onClickBack != null) {
                onClickBack.onBack();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (onClickSearch != null) {
                    onClickSearch.onSearch(searchEdit.getText().toString().trim());
                }
                return true;
            }
            return false;
        });
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnClickSearch(OnClickSearch onClickSearch) {
        this.onClickSearch = onClickSearch;
    }

    public void setOnClickBack(OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }

    /**
     * Takes the focus (and so the cursor) away from the text box.
     */
    public void hide() {
        searchEdit.clearFocus();
    }
}
