package zz.dela.cmcc.traffic.bean;

import java.util.List;

/**
 * Reply of busi2!getPushMessage: the usual envelope plus the messages under "list".
 */
public class MyNewsBeanFromJson {

	private String returnCode;
	private String returnMessage;
	private List<MyNewsBean> list;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public List<MyNewsBean> getList() {
		return list;
	}
}
