/*
 * A TitleFragment whose only customisation is the title string it returns.
 */
package com.quavizo.app.core.view.invite;

import com.quavizo.app.core.view.community.task.TitleFragment;

public class InviteFriendFragment extends TitleFragment {

    @Override
    protected String title() {
        return "邀请好友";
    }
}
