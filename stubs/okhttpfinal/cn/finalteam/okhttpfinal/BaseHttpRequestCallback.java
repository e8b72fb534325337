// Stand-in for OkHttpFinal's BaseHttpRequestCallback (cn.finalteam.okhttpfinal): what HttpRequest
// calls on the main thread, in the order onStart, onSuccess or onFailure, onFinish.
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
