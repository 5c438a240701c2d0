package com.chinamobile.ots.saga.util;

    /**
     * Flags mark which networks are on standby. A record can be filled while its flag is false, as
     * in the WiFi-only case, so check its networkType as well.
     */
    public class NetworkStandbyUtil$NetworkInfo {
        /**
         * The LTE record. g3NetworkInfo holds the 3G record and gsmNetworkInfo the 2G record.
         */
        public NetworkStandbyUtil$LTENetworkInfo letNetworkInfo;
        public NetworkStandbyUtil$GSMNetworkInfo g3NetworkInfo;
        public NetworkStandbyUtil$GSMNetworkInfo gsmNetworkInfo;
        public NetworkStandbyUtil$WIFINetworkInfo wifiNetworkInfo;
        boolean dualStandby;
        boolean standByLTE;
        boolean standBy3G;
        boolean standBy2G;
        boolean standbyWIFI;
        final NetworkStandbyUtil owner;

        public NetworkStandbyUtil$NetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        public boolean isDualStandby() {
            return this.dualStandby;
        }

        public boolean isStandBy2G() {
            return this.standBy2G;
        }

        public boolean isStandBy3G() {
            return this.standBy3G;
        }

        public boolean isStandByLTE() {
            return this.standByLTE;
        }

        public boolean isStandbyWIFI() {
            return this.standbyWIFI;
        }

        public void setDualStandby(boolean dualStandby) {
            this.dualStandby = dualStandby;
        }

        public void setStandBy2G(boolean standBy2G) {
            this.standBy2G = standBy2G;
        }

        public void setStandBy3G(boolean standBy3G) {
            this.standBy3G = standBy3G;
        }

        public void setStandByLTE(boolean standByLTE) {
            this.standByLTE = standByLTE;
        }

        public void setStandbyWIFI(boolean standbyWIFI) {
            this.standbyWIFI = standbyWIFI;
        }
    }
