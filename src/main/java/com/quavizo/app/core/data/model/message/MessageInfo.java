/*
 * One message row as public fields; time is kept as text, not parsed.
 */
package com.quavizo.app.core.data.model.message;

public class MessageInfo {
    public long id;
    public int type;
    public String title;
    public String content;
    public String time;
    public int read;
}
