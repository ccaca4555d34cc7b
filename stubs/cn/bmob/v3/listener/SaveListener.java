package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

// Stand-in for the Bmob cloud SDK's SaveListener callback.
public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
