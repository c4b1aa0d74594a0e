/*
 * Holds only callback contracts, each with onStart, onSuccess and onError: a page of trial games,
 * a plain string result, a list of single GameItem entries, and a TryDetail.
 */
package com.quavizo.app.core.vm.tryplay.presenter;

import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;

import java.util.List;

public class TryPlayPresenter {

    public interface TryListCallback {
        void onStart();

        void onSuccess(TryGameItem data);

        void onError(String msg);
    }

    /**
     * Hands back the reply data as a raw string.
     */
    public interface TrialResultCallback {
        void onStart();

        void onSuccess(String data);

        void onError(String msg);
    }

    public interface UserTrialListCallback {
        void onStart();

        void onSuccess(List<TryGameItem.GameItem> list);

        void onError(String msg);
    }

    public interface TryDetailCallback {
        void onStart();

        void onSuccess(TryDetail data);

        void onError(String msg);
    }
}
