package com.chinamobile.ots.saga.util;

    /**
     * signal holds LTE RSRP. Fields stay null unless buildLteNetworkInfo fills them, in which case
     * invalid values appear as "N/A" or "".
     */
    public class NetworkStandbyUtil$LTENetworkInfo {
        public String networkType;
        public String signal;
        public String sinr;
        public String ci;
        public String pci;
        public String tac;
        final NetworkStandbyUtil owner;

        public NetworkStandbyUtil$LTENetworkInfo(NetworkStandbyUtil owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            return "networkType:" + this.networkType + ", signal:" + this.signal + ", sinr:" + this.sinr + ", pci:" + this.pci + ", tac:" + this.tac + ", ci:" + this.ci;
        }
    }
