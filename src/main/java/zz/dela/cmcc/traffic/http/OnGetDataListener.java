/*
 * Callbacks for a data request's start, success with body and caller command, failure and finish.
 */
package zz.dela.cmcc.traffic.http;

public interface OnGetDataListener {
      public void onGetDataStart();
      public void onGetDataSuccess(String message,String callerCmd);
      public void onGetDataFailure();
      public void onGetDataFinish();
}
