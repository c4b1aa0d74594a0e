/*
 * Shows a blank TitleFragment screen titled with a user's nickname plus a fixed suffix.
 * newInstance stores both uid and nickname in the arguments, but only nickname is read.
 */
package com.quavizo.app.core.view.community.qa;

import android.os.Bundle;

import com.quavizo.app.core.view.community.task.TitleFragment;

/**
 * A user's question-and-answer centre.
 */
public class UserQaCollapsingCenterFragment extends TitleFragment {

    public static UserQaCollapsingCenterFragment newInstance(int uid, String nickname) {
        UserQaCollapsingCenterFragment fragment = new UserQaCollapsingCenterFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putString("nickname", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String title() {
        // Needs the arguments set by newInstance. A null nickname is concatenated as the text
        // "null" in front of the suffix.
        return getArguments().getString("nickname") + "的问答";
    }
}
