/*
 * Holds only callback contracts. The list callback returns both the recyclable list and the record
 * list in one onSuccess, and the action callback returns no result data.
 */
package com.quavizo.app.core.vm.recyclecenter.presenter;

import com.quavizo.app.core.vm.recycle.data.RecycleData;

import java.util.List;

public class RecyclePresenter {

    public interface RecycleListCallback {
        void onStart();

        void onSuccess(List<RecycleData> recycleList, List<RecycleData> recordList);

        void onError(String msg);
    }

    public interface RecycleActionCallback {
        void onStart();

        void onSuccess();

        void onError(String msg);
    }
}
