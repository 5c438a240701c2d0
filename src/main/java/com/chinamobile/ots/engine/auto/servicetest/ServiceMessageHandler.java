/*
 * Handles replies that arrive on the client messenger. Only what 323 is acted on, and its arg1
 * selects registration success, a progress detail string, or completion. On registration it
 * creates the report helper, which starts the device-info and monitor reports and then any
 * commands listed in the bundle. On completion it stops that helper, merges its report paths with
 * the service's results, notifies observers and unbinds.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ServiceMessageHandler extends Handler {

	final ServiceTestConnection connection;

	private ServiceTestConnectionUtil connectionUtil;

	ServiceMessageHandler(ServiceTestConnection con) {
		connection = con;
	}

	private void runCommand(int command, ServiceTestConnectionUtil thirdpart) {
		switch (command) {
		case 329: // packet capture
			thirdpart.doPacap();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 323: // service action
			switch (msg.arg1) {
			case 324: // registration succeeded
				// The connection's reportCode is passed as the helper's versionCode, so the report
				// file names carry it.
				connectionUtil = new ServiceTestConnectionUtil(
						connection.context, connection.reportDirPath,
						connection.reportTimestamp,connection.reportCode);
				
				connectionUtil.doDeviceInfo("zh", null);
				
				connectionUtil.doMonitor("zh", "04001");
				
				String commands = msg.getData().getString("0507");
				String[] id = null;
				if (commands != null)
					id = commands.split("\\|");

				if (id != null) {
					for (String cmd : id) {
						int comm = 0;
						try {
							// A non-numeric entry leaves comm at 0, which runCommand ignores; e.g.
							// "329|x" starts packet capture once.
							comm = Integer.parseInt(cmd);
						} catch (NumberFormatException e) {
						}
						runCommand(comm, connectionUtil);
					}
				}
				break;

			case 325: // progress detail
				String string = msg.getData().getString("0508");
				ServiceExecutionStateNotifier.getInstance().notifyOnDetailProgress(string);
				break;
			case 326: // finished
				String[] res = msg.getData().getStringArray("0509");
				String[] result2 = null;
				// If registration never succeeded, result2 stays null and observers receive null.
				if (connectionUtil != null) {

					connectionUtil.stopAll();
					List pathlist = connectionUtil.getAllReportPath();
					List reslist = Arrays.asList(res);
					List alllist = new ArrayList();
					alllist.addAll(reslist);
					alllist.addAll(pathlist);
					result2 = (String[]) alllist.toArray(new String[alllist
							.size()]);
				}

				ServiceExecutionStateNotifier.getInstance().notifyOnFinish(result2);
				connection.unregister();
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
