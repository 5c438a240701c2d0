package zz.dela.cmcc.traffic.ui;

import java.util.LinkedHashMap;

/**
 * The bars of a BarChartPanel by key, in the order they were added.
 */
public class DataSeries {

	private final LinkedHashMap<String, DataElement> items = new LinkedHashMap<String, DataElement>();

	public String[] getSeriesKeys() {
		return items.keySet().toArray(new String[items.size()]);
	}

	public DataElement getItems(String key) {
		return items.get(key);
	}
}
