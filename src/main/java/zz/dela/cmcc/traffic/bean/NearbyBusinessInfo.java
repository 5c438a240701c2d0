/*
 * Holds one service-hall entry for a nearby search: name, address, phone, city, an integer
 * distance, and a start and end point as Baidu map LatLng values. Each constructor fills a
 * different subset of fields and leaves the rest null or 0, and setters can change any field
 * afterwards.
 */
package zz.dela.cmcc.traffic.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class NearbyBusinessInfo implements Serializable {
	
	private String name;		//营业厅名称
	private String addr;		//营业厅地址
	private String phoneNum;		//营业厅电话
	private int distance;		//举例查询点距离
	private String cityName;
	private LatLng strLng;		//开始点的经纬度
	private LatLng endLng;		//结束点的经纬度
	
	
	public NearbyBusinessInfo() {
		super();
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	/**
	 * Sets only name, address and distance; phone, city and both coordinates stay null.
	 */
	public NearbyBusinessInfo(String name, String addr, int distance) {
		super();
		this.name = name;
		this.addr = addr;
		this.distance = distance;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}


	/**
	 * Sets only the two points; all text fields stay null and distance stays 0.
	 */
	public NearbyBusinessInfo(LatLng strLng, LatLng endLng) {
		super();
		this.strLng = strLng;
		this.endLng = endLng;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	/**
	 * Fills every field, but phone and city come before name and address, so four String arguments
	 * in a row are easy to pass in the wrong order.
	 */
	public NearbyBusinessInfo(String phoneNum,String cityName,String name, String addr, int distance, LatLng strLng,
			LatLng endLng) {
		super();
		this.phoneNum = phoneNum;
		this.cityName = cityName;
		this.name = name;
		this.addr = addr;
		this.distance = distance;
		this.strLng = strLng;
		this.endLng = endLng;
	}

	/**
	 * Fills everything except phone and city, which stay null.
	 */
	public NearbyBusinessInfo(String name, String addr, int distance, LatLng strLng, LatLng endLng) {
		super();
		this.name = name;
		this.addr = addr;
		this.distance = distance;
		this.strLng = strLng;
		this.endLng = endLng;
	}

	public void setStrLng(LatLng strLng) {
		this.strLng = strLng;
	}
	
	public void setEndLng(LatLng endLng) {
		this.endLng = endLng;
	}
	public LatLng getStrLng() {
		return strLng;
	}
	
	public LatLng getEndLng() {
		return endLng;
	}


	public String getAddr() {
		return addr;
	}

	public int getDistance() {
		return distance;
	}


	public String getName() {
		return name;
	}
	
}
