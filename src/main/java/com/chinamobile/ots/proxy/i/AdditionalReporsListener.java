/*
 * Callback receiving the folder of the created reports and their file paths.
 */
package com.chinamobile.ots.proxy.i;

public interface AdditionalReporsListener {
    public void onReportsCreate(String reportDir, String[] fileNames);
}
