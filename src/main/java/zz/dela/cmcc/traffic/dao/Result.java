/*
 * Entity behind ResultDao holding one stored reply in six nullable fields. The all-argument
 * constructor takes them in the table's column order, and ResultDao's reader builds entities
 * through it.
 */
package zz.dela.cmcc.traffic.dao;

/**
 * A cached reply: the request's url, a flag, the reply text, the phone number and the date.
 */
public class Result {

    private Long id;
    private String url;
    private String flag;
    private String data;
    private String number;
    private String date;

    /**
     * Leaves all fields null, which ResultDao then binds as NULL columns.
     */
    public Result() {
    }

    /**
     * The argument order must match ResultDao's cursor offsets 0 to 5; the five Strings can be
     * swapped without a compile error.
     */
    public Result(Long id, String url, String flag, String data, String number, String date) {
        this.id = id;
        this.url = url;
        this.flag = flag;
        this.data = data;
        this.number = number;
        this.date = date;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
