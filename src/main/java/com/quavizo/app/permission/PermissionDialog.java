/*
 * Shows a dialog that cannot be cancelled and explains why a permission is needed. Cancel reports
 * onPermissionDenied. Confirm adds a headless RequestFragment to the activity and asks the system
 * for the permission. The fragment's result handler maps the answer to one of the three callback
 * methods. isGranted and show are independent, so callers check isGranted first and call show only
 * when it returns false.
 */
package com.quavizo.app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.whjy.yunyouxi.R;

/**
 * Asks for a permission after saying why it is needed, and tells the callback how it went. From
 * Android 10 on, downloads go to the app's own folder, which needs no permission.
 */
public class PermissionDialog {

    public interface PermissionCallback {
        void onProceed();

        void onPermissionDenied();

        void onPermissionNeverAsk();
    }

    /**
     * On API 29 and above this returns true without asking the system, for any permission passed
     * in, not only storage.
     */
    public static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void show(FragmentActivity activity, String permission, String reason, PermissionCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity, null);
        CenterDialog dialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Back presses and outside taps cannot close it, so the callback is reached only through
        // one of the two buttons.
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.content)).setText(reason);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onPermissionDenied();
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            // A new headless fragment is made for each request; it exists only to receive
            // onRequestPermissionsResult.
            RequestFragment request = new RequestFragment();
            request.permission = permission;
            request.callback = callback;
            // commitNow attaches the fragment synchronously. Fragment.requestPermissions on the
            // next line throws if the fragment is not yet attached, so a plain commit would not be
            // enough.
            activity.getSupportFragmentManager().beginTransaction().add(request, "permission").commitNow();
            // The result handler does not check request code 1, because each fragment makes only
            // one request.
            request.requestPermissions(new String[]{permission}, 1);
        });
        dialog.show();
    }

    /** Receives the answer to the system's permission prompt. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by show before the request is made.
         */
        String permission;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself first. commitAllowingStateLoss lets this run even after
            // the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty grantResults, as when the prompt is interrupted, counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onProceed();
            } else if (shouldShowRequestPermissionRationale(permission)) {
                // After a denial, a true rationale flag means the user can still be asked again.
                callback.onPermissionDenied();
            } else {
                // A false flag after a denial means further prompts will not appear, so only the
                // app's settings page can grant the permission.
                callback.onPermissionNeverAsk();
            }
        }
    }
}
