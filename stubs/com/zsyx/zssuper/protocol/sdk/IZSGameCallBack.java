// Stand-in for the publisher's game SDK (not served by any registry): the callback it reports to.
package com.zsyx.zssuper.protocol.sdk;

import com.zsyx.zssuper.protocol.response.ZSUserInfo;

public interface IZSGameCallBack {
    void onInitState(int code, String state);

    void LoginState(int code, ZSUserInfo userInfo);

    void onPayState(int code);

    void onLogout(int code);
}
