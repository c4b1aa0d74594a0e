/*
 * Inflates a title, a content text and a toggle into a vertical LinearLayout, starting with the
 * content limited to three lines. Each tap on the toggle flips the expanded flag, switches the
 * line limit between three and unlimited, swaps the toggle's label, and then notifies the optional
 * listener. Content and title visibility are set from outside.
 */
package com.quavizo.app.widget.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;

/**
 * A title over a text cut to a few lines, with a toggle that shows it all or cuts it again.
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView title;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;
    private ExpandReadMoreListener listener;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views to this view. The three ids
        // must exist in that layout, or the lookups return null and the calls below throw.
        inflate(context, R.layout.expand_text_view, this);
        title = findViewById(R.id.expand_title);
        content = findViewById(R.id.expand_content);
        toggle = findViewById(R.id.expand_toggle);
        content.setMaxLines(COLLAPSED_LINES);
        toggle.setOnClickListener(v -> {
            expanded = !expanded;
            // Integer.MAX_VALUE removes the line limit.
            content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            // The label is set here only; until the first tap it shows the layout's own text. The
            // toggle stays visible even when the text fits in three lines.
            toggle.setText(expanded ? "收起" : "展开");
            // The listener is optional and is called after the view has been updated.
            if (listener != null) {
                if (expanded) {
                    listener.onExpand();
                } else {
                    listener.onCollapse();
                }
            }
        });
    }

    public void setContent(CharSequence text) {
        // New content keeps the current expanded or collapsed state.
        content.setText(text);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    public void setOnReadMoreListener(ExpandReadMoreListener listener) {
        this.listener = listener;
    }
}
