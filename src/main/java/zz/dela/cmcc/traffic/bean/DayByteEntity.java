/*
 * Maps one row of the xUtils "dayByte" table, with an id key, a date string, a byte count and a
 * starting byte count. The annotations tie each field to its column name.
 */
package zz.dela.cmcc.traffic.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="dayByte")
public class DayByteEntity  {

	/**
	 * The field is named Byte, matching its column. Its setter takes a parameter called aByte.
	 */
	@Column(column = "Byte")
	private long Byte;
	@Column(column = "date")
	private String date;
	@Id(column = "id")
	public int id;
	/**
	 * startByte is public, so it can also be written without the setter.
	 */
	@Column(column = "startByte")
	public long startByte;

	public long getStartByte() {
		return startByte;
	}

	public void setStartByte(long startByte) {
		this.startByte = startByte;
	}

	public long getByte() {
		return Byte;
	}

	public void setByte(long aByte) {
		Byte = aByte;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
