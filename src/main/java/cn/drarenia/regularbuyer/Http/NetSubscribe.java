/*
 * Abstract RxJava2 Observer base for network calls. Subscribe, next and complete only log, so
 * subclasses override onNext to use the result. onError shows the raw exception message, then a
 * second toast chosen by exception type through the Context given at construction.
 */
package cn.drarenia.regularbuyer.Http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.drarenia.regularbuyer.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class NetSubscribe<T> implements Observer<T> {
    private Context mContext;

    public NetSubscribe(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.e("NetSubscribe", "onSubscribe  d=" + d);
    }

    @Override
    public void onComplete() {
        Log.e("NetSubscribe", "onComplete");
    }

    @Override
    public void onNext(T t) {
        Log.e("NetSubscribe", "onNext" + t);
    }

    @Override
    public void onError(Throwable e) {
        UIUtils.showToast(e.getMessage());
        String errorMsg = "";
        // IOException covers connection and timeout failures and gets a fixed network message. An
        // HttpException shows the response's status reason text. Anything else shows its own
        // message, or "unknown error" when that is empty.
        if (e instanceof IOException) {
            errorMsg = "请检查您的网络是否异常";
        } else if (e instanceof HttpException) {
            errorMsg = ((HttpException) e).response().message();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = "unknown error";
        }
        Log.e("NetSubscribe", "errorMsg=" + errorMsg);
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

    }

}
