package com.chinamobile.ots.saga.util;

    /**
     * networkType is "WIFI" only when connected, otherwise "N/A". The other fields are filled
     * either way.
     */
    public class NetworkStandbyUtil$WIFINetworkInfo {
        public String networkType;
        public String signal;
        public String ssid;
        public String channel;
        public String frequency;
        final NetworkStandbyUtil owner;

        public NetworkStandbyUtil$WIFINetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", ssid:" + this.ssid + ", channel:" + this.channel + ", frequency:" + this.frequency;
        }
    }
