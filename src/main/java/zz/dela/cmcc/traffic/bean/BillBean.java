/*
 * Holds one bill summary: a total and a remaining amount, a list of EveryMealInfo package entries,
 * a unit and a resource code. Five single BillBean slots and a separate BillBean list let one
 * instance carry nested sub-bills. Nothing is computed here. Every accessor stores or returns the
 * reference as given.
 */
package zz.dela.cmcc.traffic.bean;

import java.io.Serializable;
import java.util.List;

public class BillBean implements Serializable {
	/**
	 * Fixed version id: serialized instances stay compatible across builds only while this value
	 * is left unchanged.
	 */
	private static final long serialVersionUID = 10000L;

	private List<EveryMealInfo> list;
	private double total;
	private double remain;
	/**
	 * The five nested slots have the same type as this class, so a tree of any depth can be built.
	 * The class never fills them; callers decide what each slot holds.
	 */
	private BillBean billBean1;
	private BillBean billBean2;
	private BillBean billBean3;
	private BillBean billBean4;
	private BillBean billBean5;
	private String unit;
	private String resourceCode;
	/**
	 * This list is kept apart from the five single slots, and setting one does not touch the
	 * others.
	 */
	private List<BillBean> billBeanlist;

	public List<EveryMealInfo> getList() {
		return list;
	}

	public void setList(List<EveryMealInfo> list) {
		this.list = list;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getRemain() {
		return remain;
	}

	public void setRemain(double remain) {
		this.remain = remain;
	}

	public BillBean getBillBean1() {
		return billBean1;
	}

	public void setBillBean1(BillBean billBean1) {
		this.billBean1 = billBean1;
	}

	public BillBean getBillBean2() {
		return billBean2;
	}

	public void setBillBean2(BillBean billBean2) {
		this.billBean2 = billBean2;
	}

	public BillBean getBillBean3() {
		return billBean3;
	}

	public void setBillBean3(BillBean billBean3) {
		this.billBean3 = billBean3;
	}

	public BillBean getBillBean4() {
		return billBean4;
	}

	public void setBillBean4(BillBean billBean4) {
		this.billBean4 = billBean4;
	}

	public BillBean getBillBean5() {
		return billBean5;
	}

	public void setBillBean5(BillBean billBean5) {
		this.billBean5 = billBean5;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public List<BillBean> getBillBeanlist() {
		return billBeanlist;
	}

	public void setBillBeanlist(List<BillBean> billBeanlist) {
		this.billBeanlist = billBeanlist;
	}
}
