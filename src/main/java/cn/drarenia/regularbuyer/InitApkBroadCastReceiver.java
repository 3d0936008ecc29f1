/*
 * Acts on three broadcast actions: package-added and package-removed only show a long toast, while
 * the app's own MybuyReceiver action calls RequestSender.httpdata with the MainActivity passed to
 * the constructor.
 */
package cn.drarenia.regularbuyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.drarenia.regularbuyer.utils.RequestSender;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
    /**
     * Activity handed to RequestSender.httpdata; set only by the constructor.
     */
    private MainActivity mian;

    public InitApkBroadCastReceiver(MainActivity mian) {
        this.mian = mian;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {

            Toast.makeText(context, "监听到系统广播添加", Toast.LENGTH_LONG).show();
        }

        if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
            Toast.makeText(context, "监听到系统广播移除", Toast.LENGTH_LONG).show();
            System.out.println("");
        }


        if ("android.intent.action.MybuyReceiver".equals(intent.getAction())) {

            RequestSender.httpdata(mian);

        }
    }
}
