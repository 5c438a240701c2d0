/*
 * Five on/off monitoring switches, stored as int 1 or 0 but exposed as booleans.
 */
package com.chinamobile.ots.domain;

public class MonitorPara {
        /**
         * Each getter returns true only when the stored int is exactly 1, so the default 0 and any
         * other value read as false.
         */
        private int network;
        private int traffic;
        private int handover;
        private int gps;
        private int resource;

        public boolean getNetwork()
        {
                return network==1;
        }
        /**
         * Setters write 1 for true and 0 for false; for example, setGps(true) followed by getGps()
         * gives true.
         */
        public void setNetwork(boolean value)
        {
                network = value==true?1:0;
        }
        public boolean getHandover()
        {
                return handover==1;
        }
        public void setHandover(boolean value)
        {
                handover = value==true?1:0;
        }
        public boolean getTraffic()
        {
                return traffic==1;
        }
        public void setTraffic(boolean value)
        {
                traffic = value==true?1:0;
        }
        public boolean getGps()
        {
                return gps==1;
        }
        public void setGps(boolean value)
        {
                gps = value==true?1:0;
        }
        public boolean getResource()
        {
                return resource==1;
        }
        public void setResource(boolean value)
        {
                resource = value==true?1:0;
        }
}
