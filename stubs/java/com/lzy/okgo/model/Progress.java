// Stand-in for OkGo's download Progress (not served): the state of one download.
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public float fraction;
    public long currentSize;
    public long totalSize;
    public int status;
    public Object extra1;
}
