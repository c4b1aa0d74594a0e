/*
 * Helper for edit fields with a clear button: initEditView ties the button's visibility to whether
 * the field holds any text.
 */
package com.quavizo.app.core.view.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ViewHelper {

    /**
     * Shows the clear button while the field holds text.
     */
    public static void initEditView(EditText editText, View clearView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the field's layout does
                // not shift as text appears. The watcher fires only on changes, so before the
                // first edit the visibility is whatever the layout sets.
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
