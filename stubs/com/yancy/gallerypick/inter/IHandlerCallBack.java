package com.yancy.gallerypick.inter;

import java.util.List;

// Stand-in for the image picker's result callback.
public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
