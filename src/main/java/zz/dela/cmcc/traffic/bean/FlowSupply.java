package zz.dela.cmcc.traffic.bean;

/**
 * A data top-up offer: id, price (yuan), size (MB), recommended or not.
 */
public class FlowSupply {

	private int id;
	private int price;
	private int size;
	private boolean recommend;

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}
}
