/*
 * Plain data holder with a nullable Long id, a package name, a Long value named rx_tx and a text
 * date named last_date. It has only constructors and accessors, and every field is null until set.
 */
package zz.dela.cmcc.traffic.dao;

public class AppsMonthByte {

    private Long id;
    private String pkg;
    private Long rx_tx;
    private String last_date;

    public AppsMonthByte() {
    }

    public AppsMonthByte(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order id, pkg, rx_tx, last_date.
     */
    public AppsMonthByte(Long id, String pkg, Long rx_tx, String last_date) {
        this.id = id;
        this.pkg = pkg;
        this.rx_tx = rx_tx;
        this.last_date = last_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public Long getRx_tx() {
        return rx_tx;
    }

    public void setRx_tx(Long rx_tx) {
        this.rx_tx = rx_tx;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }
}
