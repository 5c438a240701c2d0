package zz.dela.cmcc.traffic.bean;

/**
 * A number that logged in on this phone and its password ("" when not remembered); kept as a
 * Gson list in the preferences (SharedPreferencesUtil KEY_LOGIN_INFOS).
 */
public class LoginInfo {

	private String phone;
	private String pwd;

	public LoginInfo(String phone, String pwd) {
		this.phone = phone;
		this.pwd = pwd == null ? "" : pwd;
	}

	public String getPhone() {
		return phone;
	}

	public String getPwd() {
		return pwd == null ? "" : pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd == null ? "" : pwd;
	}
}
