/*
 * Loads and submits rebates. Each public method builds a fresh parameter map, mostly through
 * params, then hands it on: to list for rebate_list replies, or to record for single-record calls.
 * list and record add the api name and pick the reply type. Statistics use their own api name and
 * reply type.
 */
package com.quavizo.app.core.data.repository.rebate;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.rebate.RebateRecord;
import com.quavizo.app.core.data.model.rebate.RebateStatistics;
import com.quavizo.app.core.data.repository.DataRepository;
import com.quavizo.app.network.request.BaseMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RebateRepository extends DataRepository {

    public void loadRebateRecords(int page, DataCallback<List<RebateRecord>> callback) {
        list(params("page", String.valueOf(page)), callback);
    }

    public void loadRebateDetail(String rebateId, DataCallback<RebateRecord> callback) {
        record("rebate_detail", params("id", rebateId), callback);
    }

    public void loadRebateStatistics(int year, int month, int type, DataCallback<RebateStatistics> callback) {
        // Builds year, month, type and then api, in that order; for example, month 5 and type 1
        // add month=5 and type=1 after the year, then api=rebate_statistics.
        Map<String, String> params = params("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("type", String.valueOf(type));
        params.put("api", "rebate_statistics");
        request(params, new TypeToken<BaseMessage<RebateStatistics>>() {
        }, callback);
    }

    public void loadRebateByGame(String gameId, DataCallback<List<RebateRecord>> callback) {
        list(params("gameid", gameId), callback);
    }

    public void applyRebate(String rebateId, String reason, DataCallback<RebateRecord> callback) {
        Map<String, String> params = params("id", rebateId);
        params.put("reason", reason);
        record("rebate_apply", params, callback);
    }

    public void submitRebate(Map<String, String> params, DataCallback<RebateRecord> callback) {
        // Copies the caller's map, so adding api and the auth parameters leaves the caller's map
        // untouched; an api key already in it is overwritten with rebate_submit.
        record("rebate_submit", new LinkedHashMap<>(params), callback);
    }

    public void loadRebateByStatus(int status, String page, DataCallback<List<RebateRecord>> callback) {
        Map<String, String> params = params("status", String.valueOf(status));
        // page is a String here and goes into the map as given, unlike the int page of
        // loadRebateRecords.
        params.put("page", page);
        list(params, callback);
    }

    /**
     * Returns a new one-entry LinkedHashMap, so later puts keep insertion order and never touch
     * another call's map.
     */
    private Map<String, String> params(String key, String value) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        return params;
    }

    private void list(Map<String, String> params, DataCallback<List<RebateRecord>> callback) {
        params.put("api", "rebate_list");
        request(params, new TypeToken<BaseMessage<List<RebateRecord>>>() {
        }, callback);
    }

    private void record(String api, Map<String, String> params, DataCallback<RebateRecord> callback) {
        params.put("api", api);
        request(params, new TypeToken<BaseMessage<RebateRecord>>() {
        }, callback);
    }
}
