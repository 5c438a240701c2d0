/*
 * Listener for pie chart taps: a trigger click, or a selected slice with its name, angle, percent
 * and free share.
 */
package zz.dela.cmcc.traffic.ui;

public interface OnPieChartItemSelectedLinstener {
	public void onTriggerClicked();
	public void onPieChartItemSelected(PieChartView view, int choicedIndex, final String choicedName, final float choicedAngle, final float choicedPercent, final boolean isFree, final float freePercent);
}
