/*
 * Maps a jump's page_type to a screen: web addresses go to BrowserActivity, the others are
 * fragments opened inside FragmentHolderActivity from the activity given at construction.
 */
package com.quavizo.app.core;

import android.app.Activity;

import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.main.newtype.TicketListMainFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.tryplay.NewTryGamePlayListFragment;

/**
 * Opens the page a banner, ad or menu entry points at, by its page type and params.
 */
public class JumpHelper {
    private final Activity activity;

    public JumpHelper(Activity activity) {
        this.activity = activity;
    }

    public void jump(AppBaseJumpInfoBean info) {
        AppBaseJumpInfoBean.ParamBean param = info.param;
        // An unknown page_type does nothing; a null one throws, as a switch on a null String does.
        switch (info.page_type) {
            case "game_detail":
                // game_detail and ranking read param, so it must be non-null for them; coupon,
                // trial and reserve ignore it.
                FragmentHolderActivity.startFragmentInActivity(activity, GameDetailInfoFragment.newInstance(param.gameid, param.game_type));
                break;
            case "web":
                // param.target_url goes to the browser as it is.
                BrowserActivity.start(activity, param.target_url);
                break;
            case "ranking":
                FragmentHolderActivity.startFragmentInActivity(activity, GameRankingFragment.newInstance(param.game_type));
                break;
            case "coupon":
                FragmentHolderActivity.startFragmentInActivity(activity, TicketListMainFragment.newInstance());
                break;
            case "trial":
                FragmentHolderActivity.startFragmentInActivity(activity, NewTryGamePlayListFragment.newInstance());
                break;
            case "reserve":
                // reserve builds its fragment with the constructor, passing no arguments.
                FragmentHolderActivity.startFragmentInActivity(activity, new GameSubFragment());
                break;
        }
    }
}
