/*
 * Plain public fields with no accessors; any field the server does not send stays null.
 */
package com.quavizo.app.core.data.model.invite;

/**
 * The user's invite: the link friends register through, and the words shared with it.
 */
public class InviteDataInfoVo {
    public String title;
    public String content;
    public String url;
}
