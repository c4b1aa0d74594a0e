/*
 * Holds the month's level reward: a list of title and content rows plus the claimed flag.
 */
package com.quavizo.app.core.vm.community.task.data;

import java.util.List;

/**
 * This month's level reward: its rows and whether it was claimed (is_get 1).
 */
public class MonthReward {
    public int is_get;
    public List<Content> content;

    public static class Content {
        public String title;
        public String content;
    }
}
