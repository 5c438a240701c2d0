/*
 * Plain data holder pairing a Long value named rx_tx with a text date, keyed by a nullable Long
 * id; it has only constructors and accessors, and each field is null until set.
 */
package zz.dela.cmcc.traffic.dao;

public class DayByte {

    private Long id;
    private Long rx_tx;
    private String date;

    public DayByte() {
    }

    public DayByte(Long id) {
        this.id = id;
    }

    public DayByte(Long id, Long rx_tx, String date) {
        this.id = id;
        this.rx_tx = rx_tx;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRx_tx() {
        return rx_tx;
    }

    public void setRx_tx(Long rx_tx) {
        this.rx_tx = rx_tx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
