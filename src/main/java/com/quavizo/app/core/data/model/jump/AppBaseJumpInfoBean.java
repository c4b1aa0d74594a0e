/*
 * A page type string and one shared parameter bag, both set through the constructor.
 */
package com.quavizo.app.core.data.model.jump;

/**
 * A jump target: the page type and the parameters that page needs.
 */
public class AppBaseJumpInfoBean {
    /**
     * Both fields stay public and writable after construction, and the constructor accepts null
     * for either.
     */
    public String page_type;
    public ParamBean param;

    public AppBaseJumpInfoBean(String page_type, ParamBean param) {
        this.page_type = page_type;
        this.param = param;
    }

    /**
     * One bag for every page's parameters: each page reads the fields it needs, unset strings stay
     * null and unset ints stay 0. The setters return void, so they cannot be chained.
     */
    public static class ParamBean {
        public String game_list_id;
        public int game_type;
        public int gameid;
        public String newsid;
        public String target_url;

        public void setGame_list_id(String game_list_id) {
            this.game_list_id = game_list_id;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public void setGameid(int gameid) {
            this.gameid = gameid;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }
    }
}
