/*
 * Plain data holder for one app's traffic record, read and written by AppFlowRankDao. That DAO's
 * column order is id, packageName, dayFlow, dayWifiFlow, uidFlow, dayLastDate, which matches the
 * full constructor's argument order. The class holds no logic beyond accessors, and each field
 * stays null until it is set.
 */
package zz.dela.cmcc.traffic.dao;

public class APPFlowRank {
    private Long id;
    private String packageName;
    private Long dayFlow;
    private Long dayWifiFlow;
    private Long uidFlow;
    /**
     * Stored as text. AppFlowRankDao compares it with today formatted as yyyyMMdd and matches days
     * of the month by its last two characters, so it must use that form.
     */
    private String dayLastDate;

    /**
     * Public mutable type tags whose values equal their own names.
     */
    public static String Type_Is_WiFi_Folw = "Type_Is_WiFi_Folw";
    public static String Type_Is_Mobile_Folw = "Type_Is_Mobile_Folw";

    public APPFlowRank() {
    }

    public APPFlowRank(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order used by AppFlowRankDao.readEntity.
     */
    public APPFlowRank(Long id, String packageName, Long dayFlow, Long dayWifiFlow, Long uidFlow, String dayLastDate) {
        this.id = id;
        this.packageName = packageName;
        this.dayFlow = dayFlow;
        this.dayWifiFlow = dayWifiFlow;
        this.uidFlow = uidFlow;
        this.dayLastDate = dayLastDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getDayFlow() {
        return dayFlow;
    }

    public void setDayFlow(Long dayFlow) {
        this.dayFlow = dayFlow;
    }

    public Long getDayWifiFlow() {
        return dayWifiFlow;
    }

    public void setDayWifiFlow(Long dayWifiFlow) {
        this.dayWifiFlow = dayWifiFlow;
    }

    public Long getUidFlow() {
        return uidFlow;
    }

    public void setUidFlow(Long uidFlow) {
        this.uidFlow = uidFlow;
    }

    public String getDayLastDate() {
        return dayLastDate;
    }

    public void setDayLastDate(String dayLastDate) {
        this.dayLastDate = dayLastDate;
    }
}
