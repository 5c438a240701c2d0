/*
 * On any broadcast it receives, sets isShutDown to true in the "Record" preferences through a
 * synchronous commit, then calls TrafficUtil.updateAppsDayFlowRank to update each app's daily
 * traffic ranking.
 */
package zz.dela.cmcc.traffic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zz.dela.cmcc.traffic.util.TrafficUtil;

public class ShutDownBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("Record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShutDown", true);
        editor.commit();
        //关机时,更新流量排名
        TrafficUtil.updateAppsDayFlowRank(context);
    }
}
