/*
 * Plain holder filled through setters, one per field. icon holds an Android drawable resource id,
 * while downUrl holds a remote address as text.
 */
package zz.dela.cmcc.traffic.bean;

/**
 * One recommended app: icon resource, name, one-line pitch, package name and download address.
 */
public class SoftRecommend {

	/**
	 * Stays 0, which is not a valid resource id, until setIcon is called.
	 */
	private int icon;
	private String name;
	private String recommend;
	private String packName;
	private String downUrl;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
