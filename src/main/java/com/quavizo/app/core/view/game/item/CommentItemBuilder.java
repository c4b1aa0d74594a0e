/*
 * Inflates and fills the view for one game comment, and wires its buttons back to the hosting
 * fragment. build inflates item_game_comment and passes it to fill. fill can also be called again
 * on an existing view, because it clears the reply rows first. The like button and the reply
 * dialog's send button cast the fragment to GameDetailInfoFragment and call setCommentLike or
 * setCommentReply. Both buttons first pass BaseFragment.checkLogin, so the fragment given here
 * must be both types.
 */
package com.quavizo.app.core.view.game.item;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.community.CommunityInfoVo;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.utils.DateUtil;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * A comment of the game detail screen: author, text, the latest replies, and its like and reply
 * buttons (which need a login).
 */
public class CommentItemBuilder {
    private final Activity activity;
    /**
     * Used only through casts: to BaseFragment for checkLogin, and to GameDetailInfoFragment for
     * the like and reply requests.
     */
    private final Fragment fragment;

    public CommentItemBuilder(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public View build(CommentInfoVo.DataBean data) {
        // Inflated with no parent, so the caller must add the returned view to a container.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_game_comment, null, false);
        fill(view, data);
        return view;
    }

    public void fill(View view, CommentInfoVo.DataBean data) {
        CommunityInfoVo user = data.getCommunity_info();
        // The author's icon and name come from the comment's community info. create_time is
        // multiplied by 1000, so it is read as seconds and handed to DateUtil as milliseconds.
        GlideImageLoader.loadImage(activity, user.getUser_icon(), view.findViewById(R.id.user_icon));
        ((TextView) view.findViewById(R.id.user_name)).setText(user.getUser_nickname());
        ((TextView) view.findViewById(R.id.comment_time)).setText(DateUtil.formatTime(data.getCreate_time() * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.comment_content)).setText(data.getContent());

        LinearLayout replyList = view.findViewById(R.id.reply_list);
        // Removes reply rows from an earlier fill, so refilling the same view does not stack a
        // second set.
        replyList.removeAllViews();
        List<CommentInfoVo.ReplyInfoVo> replies = data.getReply_list();
        if (replies != null) {
            // At most three replies are shown, and a null list shows none. For example, five
            // replies give rows only for indexes 0, 1 and 2.
            for (int i = 0; i < replies.size() && i < 3; i++) {
                CommentInfoVo.ReplyInfoVo reply = replies.get(i);
                TextView text = new TextView(activity);
                // Each row is the replier's nickname, a full-width colon, then the reply text.
                text.setText(reply.getCommunity_info().getUser_nickname() + "：" + reply.getContent());
                replyList.addView(text);
            }
        }

        TextView like = view.findViewById(R.id.like_count);
        // The prefix depends on me_like: 1 gives the liked form and any other value the plain one,
        // followed by like_count. For example, me_like 1 with 7 likes shows "已赞 7".
        like.setText((data.getMe_like() == 1 ? "已赞 " : "赞 ") + data.getLike_count());
        like.setOnClickListener(v -> {
            // When checkLogin returns false nothing is sent. This listener never changes the label
            // text itself.
            if (((BaseFragment) fragment).checkLogin()) {
                ((GameDetailInfoFragment) fragment).setCommentLike(data.getCid());
            }
        });
        // Shows reply_count. A tap opens the reply dialog only for a logged-in user.
        TextView reply = view.findViewById(R.id.reply_count);
        reply.setText("回复 " + data.getReply_count());
        reply.setOnClickListener(v -> {
            if (((BaseFragment) fragment).checkLogin()) {
                // The comment's cid ties the reply to this comment, and the author's nickname
                // becomes the dialog hint.
                showReplyDialog(data.getCid(), user.getUser_nickname());
            }
        });
    }

    /**
     * Opens a full-width edit dialog anchored to the bottom. Send passes the dialog, the send
     * view, the text, the nickname and the cid to the fragment; this method never dismisses the
     * dialog.
     */
    private void showReplyDialog(int cid, String nickname) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_edit_comment, null, false);
        CenterDialog dialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        EditText edit = view.findViewById(R.id.edit_content);
        edit.setHint("回复 " + nickname);
        TextView send = view.findViewById(R.id.send);
        send.setOnClickListener(v -> {
            String content = edit.getText().toString().trim();
            // Input made only of whitespace trims to empty and is ignored, so no request is made
            // for it.
            if (!TextUtils.isEmpty(content)) {
                ((GameDetailInfoFragment) fragment).setCommentReply(dialog, send, content, nickname, cid);
            }
        });
        dialog.show();
    }
}
