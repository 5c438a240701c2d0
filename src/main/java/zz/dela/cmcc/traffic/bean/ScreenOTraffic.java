package zz.dela.cmcc.traffic.bean;

/**
 * One app's mobile bytes used while the screen was off (xUtils DbUtils row, column "traffic").
 */
public class ScreenOTraffic {

	private int id;
	private String packName;
	private long traffic;

	public ScreenOTraffic() {
	}

	public ScreenOTraffic(String packName, long traffic) {
		this.packName = packName;
		this.traffic = traffic;
	}

	public String getPackName() {
		return packName;
	}

	public long getTraffic() {
		return traffic;
	}
}
