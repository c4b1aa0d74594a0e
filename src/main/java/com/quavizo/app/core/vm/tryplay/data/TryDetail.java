/*
 * Inherits every GameItem field (tid, gameid, names, total and sign_status) and adds the content
 * text and a list of Task entries.
 */
package com.quavizo.app.core.vm.tryplay.data;

import java.util.List;

/**
 * A trial's detail (trial_info_v2) with its tasks.
 */
public class TryDetail extends TryGameItem.GameItem {
    public String content;
    public List<Task> tasks;

    public static class Task {
        public int ttid;
        public String title;
        public int reward;
        /** 0 open, 1 reward taken. */
        public int status;
    }
}
