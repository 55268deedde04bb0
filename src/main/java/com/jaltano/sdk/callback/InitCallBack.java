package com.jaltano.sdk.callback;

import com.jaltano.sdk.entity.SqlDataEntity;

/**
 * 初始化回调. The channel reports through finish, which hands state and msg on to result.
 */
public abstract class InitCallBack {

    public abstract void result(int state, String msg);

    /**
     * entity is the stored user read at init, or null when init failed.
     */
    public void finish(SqlDataEntity entity, int state, String msg) {
        result(state, msg);
    }
}
