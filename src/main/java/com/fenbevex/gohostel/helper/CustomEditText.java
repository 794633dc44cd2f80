/*
 * Text field that rejects any typed or pasted chunk containing a surrogate or other-symbol
 * character, and each constructor installs the same filter.
 */
package com.fenbevex.gohostel.helper;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
        setupFilters();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFilters();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFilters();
    }

    /**
     * setFilters replaces the existing filter array rather than adding to it, so this filter is
     * the only one left on the field.
     */
    private void setupFilters() {
        setFilters(new InputFilter[]{new EmojiFilter()});
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {

                int type = Character.getType(source.charAt(index));

                // One match rejects the whole inserted chunk: pasting "hi" followed by an emoji
                // inserts nothing, because the emoji's surrogate pair matches this test.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }

            // Null tells the framework to keep the source text unchanged.
            return null;
        }
    }
}
