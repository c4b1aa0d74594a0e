/*
 * Builds and shows the game screens' modal dialogs: an HTML notice with a confirm callback, a
 * gift-code dialog that copies the code, and a server list. Each public method inflates its own
 * layout, wraps it in a full-width, content-height CenterDialog centred on screen, wires the
 * buttons and shows it at once, so no state is kept between calls. Every dialog here turns off
 * both back-press and outside-touch cancelling, so only its buttons close it. The two gift-code
 * entry points differ only in the note text they pass to a shared private builder.
 */
package com.quavizo.app.core.view.game.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.utils.PhoneUtils;

import java.util.List;

public class GameDialogHelper {

    /**
     * The content string is parsed as HTML, so markup in it is rendered rather than shown raw. The
     * scrolling movement method lets long text scroll inside the fixed dialog. The callback must
     * be non-null, because confirm calls it without a check.
     */
    public static void showActivityDialog(Activity activity, String content, final ConfirmCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity, null);
        CenterDialog centerDialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        TextView tv_content = centerDialog.findViewById(R.id.content);

        Button btn_confirm = centerDialog.findViewById(R.id.btn_confirm);

        TextView btn_cancel = centerDialog.findViewById(R.id.btn_cancel);

        tv_content.setText(Html.fromHtml(content));
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The callback runs before dismiss, so it still runs while the dialog is on screen; cancel
        // closes the dialog without calling it.
        btn_confirm.setOnClickListener(v -> {
            callback.onConfirm();
            centerDialog.dismiss();
        });

        btn_cancel.setOnClickListener(v -> centerDialog.dismiss());
        centerDialog.show();

    }

    /**
     * Called only when the confirm button of showActivityDialog is tapped, never on cancel.
     */
    public interface ConfirmCallback {

        void onConfirm();

    }

    /**
     * Passes an empty title and a fixed note about where the saved code can be found later.
     */
    public static void showSavedGiftDialog(Activity activity, String code) {
        String title = "";
        String content = "* 已为你保存礼包码至“我的礼包”；\n" +
                "* 建议尽快使用哦！如暂不使用，下次可在app首页-我的-游戏/礼包中查找。";
        showTicketSuccessDialog(activity, code, title, content);
    }

    /**
     * Same dialog as showSavedGiftDialog, with a note suited to codes that others may already have
     * claimed.
     */
    public static void showTicketDialog(Activity activity, String code) {
        String title = "";
        String content = "*淘号礼包均被他人领取过，很可能已无法使用，可以多淘几次碰碰运气哦！";
        showTicketSuccessDialog(activity, code, title, content);
    }


    private static void showTicketSuccessDialog(Activity activity, String code, String title, String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ticket_success, null);
        CenterDialog centerDialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        TextView tv_title = centerDialog.findViewById(R.id.title);
        TextView tv_content = centerDialog.findViewById(R.id.content);
        TextView tv_ticket = centerDialog.findViewById(R.id.ticket);

        tv_title.setText(title);
        tv_content.setText(content);
        // The string concatenation means a null code shows as the text "null" instead of throwing.
        tv_ticket.setText("" + code);

        Button btn_confirm = centerDialog.findViewById(R.id.btn_confirm);

        TextView btn_cancel = centerDialog.findViewById(R.id.btn_cancel);

        // The dialog is dismissed only when copying succeeds; if copyToClipboard returns false, it
        // stays open and the user can try again.
        btn_confirm.setOnClickListener(v -> {
            if (PhoneUtils.copyToClipboard(activity, code)) {
                ToastUtils.showToast("礼包码已复制");
                centerDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(v -> centerDialog.dismiss());
        centerDialog.show();
    }

    public static void showServerListDialog(Activity activity, List<GameInfoVo.ServerListBean> serverListBeanList) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null);
        CenterDialog centerDialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);
        RecyclerView recyclerView = centerDialog.findViewById(R.id.listview);
        TextView tv_content = centerDialog.findViewById(R.id.content_text);

        // A null list hides the RecyclerView and clears the text view. An empty but non-null list
        // still takes this branch and shows an empty list.
        if (serverListBeanList != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            ServerListAdapter adapter = new ServerListAdapter(serverListBeanList);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tv_content.setText("");
        }

        Button btn_confirm = centerDialog.findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(v -> centerDialog.dismiss());
        centerDialog.show();

    }
}
