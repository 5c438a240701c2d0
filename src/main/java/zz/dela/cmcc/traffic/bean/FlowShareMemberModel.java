package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;

/**
 * 流量共享成员: nickname, number and the data it used (e.g. "216.48MB"). Passed between the
 * sharing screens as a Serializable extra.
 */
public class FlowShareMemberModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String NickName;
	private String PhoneNumber;
	private String UsedFlow;

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getUsedFlow() {
		return UsedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		UsedFlow = usedFlow;
	}
}
