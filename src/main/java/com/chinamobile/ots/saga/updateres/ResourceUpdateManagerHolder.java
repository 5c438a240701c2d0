/*
 * Holds the single ResourceUpdateManager, created when this class first loads.
 */
package com.chinamobile.ots.saga.updateres;

class ResourceUpdateManagerHolder {
    static ResourceUpdateManager instance = new ResourceUpdateManager();
}
