/*
 * Sends rebate record, detail, statistics, per-game, apply, submit and by-status requests to the
 * repository inherited from AbsViewModel. Results come back through the caller's DataCallback.
 * Every method first checks that mRepository is not null and otherwise returns without touching
 * the callback, so a caller gets no result and no error in that case.
 */
package com.quavizo.app.core.vm.rebate;

import android.app.Application;
import android.support.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.data.repository.rebate.RebateRepository;
import com.quavizo.app.core.callback.DataCallback;

import java.util.Map;

/**
 * 返利ViewModel，继承自AbsViewModel
 */
public class RebateViewModel extends AbsViewModel<RebateRepository> {

    public RebateViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadRebateRecords(int page, DataCallback callback) {
        // The same null guard as in every other method here: without a repository, nothing runs
        // and the callback is never called.
        if (mRepository != null) {
            mRepository.loadRebateRecords(page, callback);
        }
    }

    public void loadRebateDetail(String rebateId, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadRebateDetail(rebateId, callback);
        }
    }

    /**
     * year, month and type go to the repository unchanged, with no range check here.
     */
    public void loadRebateStatistics(int year, int month, int type, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadRebateStatistics(year, month, type, callback);
        }
    }

    public void loadRebateByGame(String gameId, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadRebateByGame(gameId, callback);
        }
    }

    public void applyRebate(String rebateId, String reason, DataCallback callback) {
        if (mRepository != null) {
            mRepository.applyRebate(rebateId, reason, callback);
        }
    }

    /**
     * The parameter map goes to the repository as given, so the caller builds every field the
     * submission needs.
     */
    public void submitRebate(Map<String, String> params, DataCallback callback) {
        if (mRepository != null) {
            mRepository.submitRebate(params, callback);
        }
    }

    /**
     * Here page is a String, while loadRebateRecords takes an int page, so callers must pass the
     * value in the matching type.
     */
    public void loadRebateByStatus(int status, String page, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadRebateByStatus(status, page, callback);
        }
    }
}
