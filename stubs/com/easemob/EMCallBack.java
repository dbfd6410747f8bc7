// Stand-in for the old Easemob chat SDK: result of a call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    default void onProgress(int progress, String status) {
    }
}
