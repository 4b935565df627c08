/*
 * Combines an auto-complete text field with search and drop-down buttons, inflated from a layout
 * into this RelativeLayout. Button presses, edits and item picks go to one
 * OnItemComboboxClickListener, which may respond by calling setSuggestionSource. The
 * isShowDropDown flag links the two: a button press sets it, and the next setSuggestionSource
 * reads it to decide whether to open the list, then clears it. When that source has one entry, it
 * is written into the field instead of shown.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.R;

public class ComboBox extends RelativeLayout {
    public AutoCompleteTextView _text;
    private ImageButton _button;
    private ImageButton _search;
    /**
     * array is created only in setSuggestionSource; the button handlers and showDropdow read its
     * count, so that method must run before them.
     */
    ArrayAdapter<String> array, adapter;
    Context m_Context;
    OnItemComboboxClickListener mOnItemClickListener;
    /**
     * Set by either button and cleared by setSuggestionSource; it marks the next suggestion update
     * as one the user asked for.
     */
    boolean isShowDropDown;

    public interface OnItemComboboxClickListener {
        public void beginEdit(ComboBox combo);

        public void selectedItem(ComboBox combo, int position);

        public void searchButton(ComboBox combo);

        public void clickDropdown(ComboBox combo);
    }

    public ComboBox(Context context) {
        super(context);
        m_Context = context;
        init();
    }

    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_Context = context;
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.combobox_item, this);

        _text = (AutoCompleteTextView) view.findViewById(R.id.text);
        _text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnItemClickListener.selectedItem(ComboBox.this, position);
            }
        });

        _text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Any editor action, including the Search action set just below, is reported as beginEdit;
        // returning false keeps the text view's default handling.
        _text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                mOnItemClickListener.beginEdit(ComboBox.this);
                return false;
            }
        });
        _text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        _search = (ImageButton) view.findViewById(R.id.search);
        _search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the listener runs, so a setSuggestionSource called from
                // inside searchButton still opens the list.
                isShowDropDown = true;
                mOnItemClickListener.searchButton(ComboBox.this);
                // This reads the adapter as it stands after the listener returns: one item moves
                // the cursor to the start, and any other count opens the list.
                if (array.getCount() == 1) {
                    _text.setSelection(0);
                } else {
                    _text.showDropDown();
                }
            }
        });

        _button = (ImageButton) view.findViewById(R.id.dropdownbtn);
        _button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDropDown = true;
                mOnItemClickListener.clickDropdown(ComboBox.this);

                if (array.getCount() == 1) {
                    _text.setSelection(0);
                } else {
                    _text.showDropDown();
                }

            }
        });
    }

    /**
     * Replaces the adapter and posts the follow-up, which runs after this method returns; the
     * posted code reads isShowDropDown as it was on entry, and the flag is cleared at the end.
     */
    public void setSuggestionSource(final String[] source) {
        array = new ArrayAdapter<String>(m_Context, R.layout.combobox_list_item, source);
        _text.setAdapter(array);
        array.notifyDataSetChanged();

        final boolean showDropDown = isShowDropDown;
        _text.post(new Runnable() {
            public void run() {

                // Example: source {"A"} puts "A" in the field and closes the list whatever the
                // flag said, while three items open the list only if a button started this update;
                // an empty source also takes the else branch.
                if (source.length == 1) {
                    _text.setSelection(0);
                    _text.setText(source[0]);
                    _text.dismissDropDown();

                } else {
                    if (showDropDown) {
                        _text.requestFocus();
                        _text.showDropDown();
                    }
                }
            }
        });
        isShowDropDown = false;
    }

    /**
     * Posted so the cursor move runs after work already queued on the view.
     */
    public void setSelection(final int i) {
        _text.post(new Runnable() {
            public void run() {
                _text.setSelection(i);
            }
        });

    }

    /**
     * Highlights a row in the drop-down list; unlike setSelection, it leaves the text cursor
     * alone.
     */
    public void setSelectedIndex(int i) {
        _text.setListSelection(i);
    }

    public String getText() {
        return _text.getText().toString();
    }

    public void setText(String text) {
        _text.setText(text);
    }

    public void setError(String text) {
        _text.setError(text);
    }

    public void setHint(String text) {
        _text.setHint(text);
    }

    /**
     * Replaces the item listener installed in init, so selectedItem is no longer called for picks.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        _text.setOnItemClickListener(listener);
    }

    public void setOnItemComboboxClickListener(OnItemComboboxClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Requests focus before opening the list and, like the buttons, only moves the cursor when
     * there is exactly one item.
     */
    public void showDropdow() {

        _text.post(new Runnable() {
            @Override
            public void run() {

                _text.requestFocus();

                if (array.getCount() == 1) {
                    _text.setSelection(0);
                } else {
                    _text.showDropDown();
                }

            }
        });
    }

    public void showToast(String text) {
        Toast.makeText(m_Context, text, Toast.LENGTH_SHORT).show();

    }

    public void focus() {
        _text.requestFocus();

    }

}
