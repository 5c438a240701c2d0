/*
 * Picks CTP servers by timing TCP connects. Entries are "host" or "host:port"; the pickers split
 * them, get a time from getPingTime, and keep either the first reachable server, the fastest one,
 * or all of them in time order. getPingTime calls measureConnectTime directly off the main thread,
 * or through a ServerPingThread that it joins from the main thread. A time of -1 means the connect
 * failed or timed out.
 */
package com.chinamobile.ots.saga.updateres;

import android.os.Looper;

import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.log.OTSLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OTSCTPServerCheckManager
{
    // Network access is not allowed on the main thread, so the measurement runs on a worker thread there.
    private static long getPingTime(String ip, int port)
    {
        long pingTime = -1L;
        if (Looper.myLooper() != Looper.getMainLooper())
            return measureConnectTime(ip, port);
        ServerPingThread serverpingthread = new ServerPingThread(ip, port);
        serverpingthread.start();
        try {
            // join blocks the main thread for as long as the connect takes, which can be up to
            // about 3000 ms.
            serverpingthread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pingTime = serverpingthread.getDuration();
        return pingTime;
    }

    /**
     * Returns the wall-clock milliseconds the connect took, or -1 when any exception occurs,
     * including a connect that does not finish within 3000 ms; the socket is closed either way.
     */
    static long measureConnectTime(String ip, int port) {
        long pingTime = -1L;
        Socket socket = new Socket();
        try {
            SocketAddress socketAddress = new InetSocketAddress(ip, port);
            long start = System.currentTimeMillis();
            socket.connect(socketAddress, 3000);
            if (socket.isConnected())
                pingTime = System.currentTimeMillis() - start;
        }
        catch (IOException ioException)
        {
        }
        catch (Exception exception)
        {
        }
        finally
        {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return pingTime;
    }

    public static String getAvailableServer(List<String> serverList) {
        String availableServer = "";
        String serverStrTemp = "";
        String ipStr = "";

        Iterator<String> serverListIterator = serverList.iterator();
        while (serverListIterator.hasNext()) {
            serverStrTemp = serverListIterator.next();
            ipStr = serverStrTemp;
            if (serverStrTemp.contains(":"))
                ipStr = serverStrTemp.split(":")[0].trim();
            int port = Integer.parseInt(SagaUrl.PORT);
            if (serverStrTemp.contains(":"))
                port = Integer.parseInt(serverStrTemp.split(":")[1].trim());
            long duration = getPingTime(ipStr, port);
            if (duration != -1) {
                availableServer = serverStrTemp;
                break;
            }
        }
        OTSLog.e("", "getAvailableServer--->" + availableServer);
        return availableServer;
    }

    /**
     * Returns the reachable entry with the shortest time, or "" if none connects. Ties keep the
     * earlier entry: with times 40, 25, 25, the first sets the best to 40, the second replaces it
     * with 25, and the third is skipped because 25 >= 25.
     */
    public static String getOptimumServer(List<String> serverList) {
        long pingTime = -1L;
        String serverStrTemp = "";
        Iterator<String> serverListIot = serverList.iterator();
        while (serverListIot.hasNext())
        {
            String serverStrTemp2 = serverListIot.next();
            String ipStr = serverStrTemp2;
            if (serverStrTemp2.contains(":"))
                ipStr = serverStrTemp2.split(":")[0].trim();
            int port = Integer.parseInt(SagaUrl.PORT);
            if (serverStrTemp2.contains(":"))
                port = Integer.parseInt(serverStrTemp2.split(":")[1].trim());
            long duration = getPingTime(ipStr, port);

            OTSLog.e("", "getOptimumServer--->" + duration + "--ipStr->" + serverStrTemp2 + "--port-->" + port);
            if (duration != -1) {
                // The first reachable entry sets both the best time and the best server.
                if (pingTime == -1)
                    pingTime = duration;
                if (serverStrTemp.equals(""))
                    serverStrTemp = serverStrTemp2;
                if (duration >= pingTime)
                    continue;
                pingTime = duration;
                serverStrTemp = serverStrTemp2;
            }
        }
        return serverStrTemp;
    }

    /**
     * Each whole entry is used as the host with port 8484, and the TreeMap keyed on time gives
     * ascending order. Unreachable entries (-1) sort first, and entries with equal times overwrite
     * each other, so only the last of them is kept.
     */
    public static List<String> sortOptimumServer(List<String> serverList)
    {
        List<String> sortedList = new ArrayList<>();

        Map<Long, String> serversByPingTime = new TreeMap<>();
        Iterator<String> serverIterator = serverList.iterator();
        while (serverIterator.hasNext()) {
            String s = serverIterator.next();
            long l = getPingTime(s, 8484);
            serversByPingTime.put(l, s);
        }
        sortedList.addAll(serversByPingTime.values());
        return sortedList;
    }
}
