/*
 * Builds resource request URLs by appending a suffix to a prefix from SagaUrl.ResourceUpdateUrl,
 * chosen by a type code. getUrlPrefix maps codes 0 to 5 and returns "" for any other code; codes 0
 * and 1 share the test and CTP server prefix.
 */
package com.chinamobile.ots.saga.updateres;

import com.chinamobile.ots.saga.url.SagaUrl;

public class ResourceUpdateUrlFactory
{
    private static String getUrlPrefix(int type)
    {
        String str = "";

        switch (type) {
        case 1:
            str = SagaUrl.ResourceUpdateUrl.TESTANDCTPSERVER_PREFIXURL;
            break;
        case 0:
            str = SagaUrl.ResourceUpdateUrl.TESTANDCTPSERVER_PREFIXURL;
            break;
        case 2:
            str = SagaUrl.ResourceUpdateUrl.DEVICESERVER_PREFIXURL;
            break;
        case 3:
            str = SagaUrl.ResourceUpdateUrl.LICENSEINFO_PREFIXURL;
            break;
        case 4:
            str = SagaUrl.ResourceUpdateUrl.WEB_PREFIXURL;
            break;
        case 5:
            str = SagaUrl.ResourceUpdateUrl.VIDEO_PREFIXURL;
        }

        return str;
    }

    public static String getCTPServerFullUri(String ctpInfo)
    {
        String prefix = getUrlPrefix(0);
        String fullUri = prefix + ctpInfo;

        return fullUri;
    }

    /**
     * Only spaces are encoded, so a model "Mi 9 SE" becomes "Mi%209%20SE" before it is appended;
     * other characters pass through unchanged.
     */
    public static String getDeviceListFullUri(String modelStr) {
        String modelStrTemp = modelStr;

        if (modelStr.contains(" ")) {
            modelStrTemp = modelStr.replace(" ", "%20");
        }
        String str = getUrlPrefix(2) + modelStrTemp;

        return str;
    }

    /**
     * type is appended as decimal text, for example 101 or 10001.
     */
    public static String getLicenseInfoUri(int type) {
        String str = getUrlPrefix(3) + type;

        return str;
    }

    public static String getTestServerFullUri(String serverType) {
        String str = getUrlPrefix(1) + serverType;
        return str;
    }

    public static String getVideoUri(String location) {
        String str = getUrlPrefix(5) + location;
        return str;
    }

    public static String getWebUri(String location) {
        String str = getUrlPrefix(4) + location;
        return str;
    }
}
