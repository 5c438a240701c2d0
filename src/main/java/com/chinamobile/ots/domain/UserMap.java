/*
 * Pairs an interval and a maximum count with a MonitorPara of switches; the ints default to 0 and
 * mp stays null until setMp is called.
 */
package com.chinamobile.ots.domain;

public class UserMap {
		private int Interval;
		private int MaxTimes;
        private MonitorPara mp;
        public int getInterval(){
        	return Interval;
        }
        public void setInterval(int value){
        	Interval = value;
        }
        public int getMaxTimes(){
        	return MaxTimes;
        }
        public void setMaxTimes(int value){
        	MaxTimes = value;
        }
        
        public MonitorPara getMp() {
			return mp;
		}
		public void setMp(MonitorPara mp) {
			this.mp = mp;
		}


}
