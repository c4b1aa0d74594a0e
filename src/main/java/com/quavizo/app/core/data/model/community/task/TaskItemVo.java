/*
 * Read-only holder for one task row. The fields are private and have getters but no setters, so
 * only reflective deserialization fills them, and unset ints read as 0.
 */
package com.quavizo.app.core.data.model.community.task;

/**
 * A newbie task row (community_newbie_task_list). task_status: 0 in progress, 1 reward to claim,
 * 10 done.
 */
public class TaskItemVo {

    public static class DataBean {
        /**
         * tid and task_type are plain ints with no range checks, so an absent value reads as 0 and
         * looks the same as a real 0.
         */
        private int tid;
        private int task_type;
        private String task_icon;
        private String task_name;
        private String description;
        private int finished_count;
        private int task_count;
        private int reward_integral;
        /**
         * Holds the status values listed in the class comment; any other value passes through
         * unchecked.
         */
        private int task_status;

        public int getTid() {
            return tid;
        }

        public int getTask_type() {
            return task_type;
        }

        public String getTask_icon() {
            return task_icon;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getDescription() {
            return description;
        }

        public int getFinished_count() {
            return finished_count;
        }

        public int getTask_count() {
            return task_count;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getTask_status() {
            return task_status;
        }
    }
}
