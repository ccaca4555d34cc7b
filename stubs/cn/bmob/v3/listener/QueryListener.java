// Stand-in for the Bmob cloud SDK's QueryListener callback.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T object, BmobException e);
}
