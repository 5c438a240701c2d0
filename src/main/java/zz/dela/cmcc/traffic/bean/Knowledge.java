package zz.dela.cmcc.traffic.bean;

/**
 * One entry of the 4G knowledge list (busi!queryKnowledgeListNew): its title, date, text and
 * picture address.
 */
public class Knowledge {

	private String KNOWLEDGE_KEY;
	private String CREATEDATE;
	private String CONTENT;
	private String URL;

	public String getKNOWLEDGE_KEY() {
		return KNOWLEDGE_KEY;
	}

	public void setKNOWLEDGE_KEY(String KNOWLEDGE_KEY) {
		this.KNOWLEDGE_KEY = KNOWLEDGE_KEY;
	}

	public String getCREATEDATE() {
		return CREATEDATE;
	}

	public void setCREATEDATE(String CREATEDATE) {
		this.CREATEDATE = CREATEDATE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
