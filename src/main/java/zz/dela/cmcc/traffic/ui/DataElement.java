package zz.dela.cmcc.traffic.ui;

/**
 * One bar of a BarChartPanel: its value and colour.
 */
public class DataElement {

	private float value;
	private int color;

	public DataElement(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
