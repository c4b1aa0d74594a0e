/*
 * Holds only callback contracts, each with onStart, onSuccess and onError. They cover a page of
 * reservable games, a plain list of SubGameItem entries (MyReserveCallback), and a single
 * reservation result as SubData.
 */
package com.quavizo.app.core.vm.reserve.presenter;

import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import java.util.List;

public class ReservePresenter {

    public interface GameListCallback {
        void onStart();

        void onSuccess(SubGameListData data);

        void onError(String msg);
    }

    public interface MyReserveCallback {
        void onStart();

        void onSuccess(List<SubGameListData.SubGameItem> list);

        void onError(String msg);
    }

    public interface ReserveCallback {
        void onStart();

        void onSuccess(SubData data);

        void onError(String msg);
    }
}
