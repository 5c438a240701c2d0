/*
 * Plain data holder with a nullable Long id, a package name, a Long value named rx_tx, a Long
 * start_data and a String start_time. It has only constructors and accessors, and every field is
 * null until set.
 */
package zz.dela.cmcc.traffic.dao;

public class AppsTimeByte {

    private Long id;
    private String pkg;
    private Long rx_tx;
    private Long start_data;
    private String start_time;

    public AppsTimeByte() {
    }

    public AppsTimeByte(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order id, pkg, rx_tx, start_data, start_time.
     */
    public AppsTimeByte(Long id, String pkg, Long rx_tx, Long start_data, String start_time) {
        this.id = id;
        this.pkg = pkg;
        this.rx_tx = rx_tx;
        this.start_data = start_data;
        this.start_time = start_time;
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

    public Long getStart_data() {
        return start_data;
    }

    public void setStart_data(Long start_data) {
        this.start_data = start_data;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
