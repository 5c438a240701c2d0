/*
 * Writes device-info, monitor and issue reports with one ServiceTestConnectionUtil in the
 * third-party report folder, then reads them back as GB2312 text split on CRLF. Device info is
 * written with "zh" and the issue report with "en", which gives Chinese and English headers; the
 * issue header ends with the feedback key. A feedback value containing a comma is expected to be
 * quoted, and the written callback is expected to fire twice.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.EngineTestSupport;
import com.chinamobile.ots.util.common.DateFormater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceTestConnectionUtilTest {

    private static String[] lines(String path) throws Exception {
        // Lines are split only on "\r\n", so a file with bare "\n" line ends would come back as
        // one element.
        return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GB2312")).split("\r\n");
    }

    @Test
    public void deviceInfoMonitorAndFeedbackReportsAreWritten() throws Exception {
        Application app = EngineTestSupport.setUp();
        String dir = OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT);
        ServiceTestConnectionUtil util = new ServiceTestConnectionUtil(app, dir, DateFormater.format4(System.currentTimeMillis()));
        List<String> written = EngineTestSupport.events();
        // The callback is the list's add, so the later size check counts how many reports reported
        // themselves as written.
        util.doDeviceInfo("zh", written::add);
        util.doMonitor("en", "04001");
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("问题", "网页打不开, 很慢");
        util.doIssueReportInfo("en", feedback, written::add);
        // The files are read only after stopAll.
        util.stopAll();

        assertEquals(2, written.size());
        String[] device = lines(util.getDeviceInfoReportPath());
        assertTrue(device[0].startsWith("手机型号,MAC地址,"));
        assertTrue(device[1].startsWith(Build.MODEL + ","));
        String[] issue = lines(util.getIssueReportPath());
        assertTrue(issue[0].startsWith("Model,") && issue[0].endsWith(",问题"));
        // The value contains a comma, so the CSV writer is expected to wrap it in double quotes.
        assertTrue(issue[1].endsWith(",\"网页打不开, 很慢\""));
        assertTrue(lines(util.getMonitorReportPath())[0].startsWith("time,cpu(%)"));
        assertEquals(2, util.getAllReportPath().size());
    }
}
