package com.chinamobile.ots.saga.util;

    /**
     * Used for both the 2G and 3G records. Fields stay null unless buildGsmNetworkInfo fills them.
     */
    public class NetworkStandbyUtil$GSMNetworkInfo {
        public String networkType;
        public String signal;
        public String cid;
        public String lac;
        final NetworkStandbyUtil owner;

        public NetworkStandbyUtil$GSMNetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", cid:" + this.cid + ", lac:" + this.lac;
        }
    }
