// Stand-in for the publisher's game SDK (not served by any registry): the signed-in user.
package com.zsyx.zssuper.protocol.response;

public class ZSUserInfo {
    private final String publish_user_id;
    private final String cp_user_token;

    public ZSUserInfo(String publish_user_id, String cp_user_token) {
        this.publish_user_id = publish_user_id;
        this.cp_user_token = cp_user_token;
    }

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }
}
