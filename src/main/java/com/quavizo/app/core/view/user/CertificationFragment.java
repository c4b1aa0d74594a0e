/*
 * Shows a real-name verification screen where the user enters a name and an ID card number and
 * submits them through the view model. initView reads the arguments, resolves the tip and dialog
 * texts from the preference cache, the cert.json asset or a string resource, and starts a remote
 * fetch that refreshes that cache for later openings. It binds the views last, because bindView
 * renders the resolved tips. Opened with a name and number, the screen is read-only; opened with
 * tips, it is in pay mode and may offer a skip link. A successful submission returns RESULT_OK and
 * pops the fragment.
 */
package com.quavizo.app.core.view.user;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whjy.yunyouxi.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.vm.user.CertificationViewModel;
import com.quavizo.app.network.request.CouponRequest;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.utils.sp.SpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class CertificationFragment extends BaseFragment<CertificationViewModel> implements View.OnClickListener {

    private TextView mTvTips;
    private EditText mEditRealName;
    private EditText mEditIdCardNumber;
    private TextView mBtnCommit;

    private String name;
    private String id_card_number;

    private String tips;
    private String dialogText;
    private boolean isPay;

    private TextView nextFlag;

    /**
     * Both values are shown in locked fields; when both are non-empty, bindView also hides the
     * tips and the commit button, so the screen only displays them.
     */
    public static CertificationFragment newInstance(String name, String id_card_number) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id_card_number", id_card_number);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pay mode: the given tips survive getCertJson, and a skip link may appear depending on the
     * SHOW_NEXT preference.
     */
    public static CertificationFragment newInstance(String tips) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        bundle.putBoolean("pay", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_certification;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        if (getArguments() != null) {
            name = getArguments().getString("name");
            id_card_number = getArguments().getString("id_card_number");
            // The default applies only when the key is absent, as with the name-and-number
            // factory; outside pay mode getCertJson replaces tips anyway.
            tips = getArguments().getString("tips", _mActivity.getResources().getString(R.string.string_certification_tip));
            isPay = getArguments().getBoolean("pay", false);
        }

        super.initView(savedInstanceState);
        initActionBackBarAndTitle("实名认证");
        showSuccess();
        // Must run before bindView, which reads tips; saveInfo writes the cache that getCertJson
        // reads only on a later opening.
        getCertJson();
        saveInfo();
        bindView();
    }

    /**
     * Name of the preference file that holds text1 (the tips) and text2 (the detail dialog text).
     */
    public static final String CERT_INFO = "CERT_INFO";

    private void bindView() {
        mTvTips = findViewById(R.id.tv_tips);
        mEditRealName = findViewById(R.id.edit_real_name);
        mEditIdCardNumber = findViewById(R.id.edit_id_card_number);
        mBtnCommit = findViewById(R.id.btn_commit);
        nextFlag = findViewById(R.id.next_flag);
        mTvTips.setText(Html.fromHtml(tips));
        mBtnCommit.setOnClickListener(this);

        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
        // A missing key reads as 1, so the skip link appears only once something has stored 0.
        int showNext = spHelper.getInt("SHOW_NEXT", 1);
        if (isPay && showNext == 0) {
            nextFlag.setVisibility(View.VISIBLE);
            nextFlag.setOnClickListener(view -> {
                // Leaving through the skip link removes SHOW_REAL and pops without setting a
                // fragment result, unlike a successful submission.
                spHelper.remove("SHOW_REAL");
                pop();
            });
        }


        if (!TextUtils.isEmpty(name)) {
            mEditRealName.setText(name);
            mEditRealName.setSelection(name.length());
            mEditRealName.setEnabled(false);

        }
        if (!TextUtils.isEmpty(id_card_number)) {
            mEditIdCardNumber.setText(id_card_number);
            mEditIdCardNumber.setSelection(id_card_number.length());
            mEditIdCardNumber.setEnabled(false);

        }
        // With both values supplied there is nothing to submit, so the hint and the button are
        // hidden.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id_card_number)) {
            mTvTips.setVisibility(View.GONE);
            mBtnCommit.setVisibility(View.GONE);
        }

        mTvTips.setOnClickListener(view -> showDetailDialog());
    }

    private void getCertJson() {
        SpHelper spHelper = new SpHelper(CERT_INFO);
        // In pay mode the caller's tips stay; the cached or bundled texts fill in the rest.
        String suppliedTips = isPay ? tips : null;
        // A null or empty value under either key sends both texts to the asset fallback below,
        // even if the other one was cached.
        tips = spHelper.getString("text1");
        dialogText = spHelper.getString("text2");
        Log.e("adad", tips+dialogText);
        // Nothing cached yet: fall back to the bundled cert.json asset
        if (TextUtils.isEmpty(tips) || TextUtils.isEmpty(dialogText)) {
            String json = "";
            try (InputStream is = _mActivity.getAssets().open("cert.json")) {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);

                json = new String(buffer, "utf8");
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                Gson gson = new Gson();
                // Asset values are applied only when non-empty, so a missing key leaves the cached
                // value in place.
                LinkedHashMap<String, String> map = gson.fromJson(json, type);
                if (!TextUtils.isEmpty(map.get("text1"))) {
                    tips = map.get("text1");
                }
                if (!TextUtils.isEmpty(map.get("text2"))) {
                    dialogText = map.get("text2");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tips = ResUtils.getString(R.string.string_certification_tip);
                dialogText = null;
            }
        }
        // Applied last, so pay-mode tips win over the cache, the asset and the resource alike.
        if (!TextUtils.isEmpty(suppliedTips)) {
            tips = suppliedTips;
        }

    }

    private void saveInfo() {
        CouponRequest couponRequest = new CouponRequest();
        // Fetches the texts remotely and stores them for the next opening; this screen's tips were
        // already resolved by getCertJson.
        couponRequest.getRealNameInfo(new CouponRequest.RealNameCallback() {

            @Override
            public void onSuccess(LinkedHashMap<String, String> map) {
                SpHelper spHelper = new SpHelper(CERT_INFO);
                if (map != null) {
                    // Only non-empty values overwrite stored ones, and onError leaves the cache as
                    // it was.
                    if (!TextUtils.isEmpty(map.get("text1"))) {
                        spHelper.put("text1", map.get("text1"));

                    }
                    if (!TextUtils.isEmpty(map.get("text2"))) {
                        spHelper.put("text2", map.get("text2"));

                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

        });
    }

    private void showDetailDialog() {
        // Without dialog text, for example after the asset parse failed, tapping the tips does
        // nothing.
        if (TextUtils.isEmpty(dialogText)) {
            return;
        }

        CenterDialog centerDialog = new CenterDialog(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_text_warn, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so only the confirm button closes the dialog.
        centerDialog.setCancelable(false);

        TextView textView = centerDialog.findViewById(R.id.content);
        // Lets long HTML text scroll inside the TextView.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(Html.fromHtml(dialogText));


        centerDialog.findViewById(R.id.btn_confirm).setOnClickListener(view -> centerDialog.dismiss());

        centerDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            // Inputs are trimmed, so whitespace-only input counts as empty; the field's hint is
            // shown as the warning, and the name is checked before the number.
            String realName = mEditRealName.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.showWarning(mEditRealName.getHint());
                return;
            }

            String idCardNumber = mEditIdCardNumber.getText().toString().trim();
            if (TextUtils.isEmpty(idCardNumber)) {
                ToastUtils.showWarning(mEditIdCardNumber.getHint());
                return;
            }

            userCertification(realName, idCardNumber);
        }
    }

    private void userCertification(String realName, String idCardNumber) {
        // Without a view model the tap does nothing.
        if (mViewModel != null) {
            mViewModel.userCertification(realName, idCardNumber,new RequestCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish bracket the request with the loading overlay.
                    loading("正在实名认证...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo baseVo) {
                    if (baseVo != null) {
                        // Only an OK state reports RESULT_OK to the caller and closes the screen;
                        // otherwise the server message is shown and the user can try again. A null
                        // response is ignored.
                        if (baseVo.isStateOK()) {
                            ToastUtils.showSuccess("实名认证成功");
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            ToastUtils.showError(baseVo.getMsg());
                        }

                    }
                }
            });
        }
    }


}
