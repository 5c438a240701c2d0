/*
 * Listener for a chosen bill data index or a new start and end date.
 */
package zz.dela.cmcc.traffic.ui;

public interface OnDateChangedLinstener {
	public void onShowChargeBillData(int index);
	public void onDateChanged(final String dateStart , final String dateEnd);
}
