/*
 * Reads the game id and name from its arguments and titles the screen with the name. On submit it
 * sends the trimmed text through GameViewModel.addComment, with a loading state around the
 * request. The server's message is toasted either way, and only an OK state sets the result and
 * pops.
 */
package com.quavizo.app.core.view.community.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.whjy.yunyouxi.R;

/**
 * Writes a comment on a game; a comment taken by the server closes the screen with RESULT_OK.
 */
public class WriteCommentsFragment extends BaseFragment<GameViewModel> {

    /**
     * Creates the fragment with the arguments that initView reads; building it any other way
     * leaves getArguments null.
     */
    public static WriteCommentsFragment newInstance(String gameid, String gameName) {
        WriteCommentsFragment fragment = new WriteCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("gameName", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_write_comment;
    }

    @Override
    public int getContentResId() {
        return R.id.write_content;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("点评 " + getArguments().getString("gameName"));
        showSuccess();
        EditText edit = findViewById(R.id.edit_comment);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // The text is trimmed first, so text of only spaces counts as empty and sends nothing.
            String content = edit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("请输入点评内容");
                return;
            }
            mViewModel.addComment(getArguments().getString("gameid"), content, new RequestCallback<BaseVo>() {
                @Override
                public void onStart() {
                    loading();
                }

                @Override
                public void onFinish() {
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo data) {
                    // A reply can arrive yet carry a failed state; then the message is toasted and
                    // the screen stays open so the user can edit and retry.
                    if (data.isStateOK()) {
                        ToastUtils.showSuccess(data.getMsg());
                        // Sets RESULT_OK with no data before pop, so the opener learns that a
                        // comment was added.
                        setFragmentResult(Activity.RESULT_OK, null);
                        pop();
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                }
            });
        });
    }
}
