package zz.dela.cmcc.traffic.bean;

/**
 * Reply of busi!saveFamilyUsers, read with Gson:
 * {"returnCode","returnMessage","bean":{"state"}}; state "0" means the member was added.
 */
public class AddFamilyUsersBean {

	private String returnCode;
	private String returnMessage;
	private Bean bean;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public Bean getBean() {
		return bean;
	}

	public static class Bean {
		private String state;

		public String getState() {
			return state;
		}
	}
}
