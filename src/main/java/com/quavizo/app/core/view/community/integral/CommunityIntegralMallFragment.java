/*
 * A screen with only a title: TitleFragment supplies the blank layout and shows it at once.
 */
package com.quavizo.app.core.view.community.integral;

import com.quavizo.app.core.view.community.task.TitleFragment;

public class CommunityIntegralMallFragment extends TitleFragment {

    @Override
    protected String title() {
        return "积分商城";
    }
}
