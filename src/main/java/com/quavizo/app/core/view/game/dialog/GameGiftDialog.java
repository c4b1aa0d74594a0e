/*
 * Shows a gift-card dialog that is owned by a fragment. It displays a code and offers copy, close,
 * a link to the welfare page and, as an option, a button to launch an installed game. The
 * constructor takes the activity from the fragment, so the fragment must be attached to an
 * activity before the dialog is created. Each call to showGiftCardDialog builds a new dialog; the
 * activity and fragment fields are the only state shared between calls.
 */
package com.quavizo.app.core.view.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.util.display.DisplayUtils;
import com.quavizo.app.core.util.display.ScreenSizeUtils;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.utils.PhoneUtils;

public class GameGiftDialog {
    private Activity activity;

    private BaseFragment fragment;

    public GameGiftDialog(BaseFragment fragment) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        ScreenUtils.init(activity);
    }

    /**
     * The width is the screen width minus 24dp, so the card leaves a gap at the screen edges. Only
     * outside-touch cancelling is turned off here; cancelable is left as CenterDialog sets it. The
     * line and the open-game button are made visible only when showGame is true, otherwise the
     * layout's default visibility applies.
     */
    public void showGiftCardDialog(String card, boolean showGame,String packageName) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_card, null);
        CenterDialog centerDialog = new CenterDialog(activity, view, ScreenSizeUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 24F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerDialog.setCanceledOnTouchOutside(false);
        TextView tv_gift = centerDialog.findViewById(R.id.tv_gift);
        TextView tv_card = centerDialog.findViewById(R.id.card_code);
        TextView tv_copy = centerDialog.findViewById(R.id.tv_copy);
        TextView tv_close = centerDialog.findViewById(R.id.tv_close);

        View view_line = centerDialog.findViewById(R.id.view_line);
        TextView open_game_tv = centerDialog.findViewById(R.id.tv_open_game);
        if (showGame){
            view_line.setVisibility(View.VISIBLE);
            open_game_tv.setVisibility(View.VISIBLE);
            open_game_tv.setOnClickListener(v -> {
                // Any exception thrown while resolving or starting the launch intent for
                // packageName is printed and swallowed, so a game that is missing or cannot be
                // launched leaves the dialog open and does nothing else.
                try {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    activity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
        tv_card.setText(card);
        // Dismisses before navigating, so the dialog does not stay over the welfare fragment that
        // the owning fragment starts.
        tv_gift.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
            fragment.start(GameWelfareFragment.newInstance(1));
        });

        // Unlike the close button, a successful copy only shows a toast and leaves the dialog
        // open.
        tv_copy.setOnClickListener(v -> {
            if (PhoneUtils.copyToClipboard(activity, card)) {
                ToastUtils.showToast("礼包码已复制");
            }
        });

        tv_close.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();

    }


}
