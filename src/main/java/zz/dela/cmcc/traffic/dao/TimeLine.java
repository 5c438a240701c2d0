package zz.dela.cmcc.traffic.dao;

/**
 * One entry of the "管家说" timeline (table time_line): the phone number, the date
 * ("yyyy-MM-dd HH:mm:ss"), the type (1 points, 2 fee, 3 data left, 4 reminder, 5 day limit,
 * 6 usage line, 7 bill), the text, the value it was written for and its source (1 = made on the
 * fly, not stored). type, value and source are never null (they are bound as doubles).
 */
public class TimeLine {

    private Long id;
    private String number;
    private String date;
    private Double type = 0.0;
    private String content;
    private Double value = 0.0;
    private Double source = 0.0;
    private String ext1;
    private String ext2;

    public TimeLine() {
    }

    public TimeLine(Long id) {
        this.id = id;
    }

    public TimeLine(double type, String content, double source) {
        this.type = type;
        this.content = content;
        this.source = source;
    }

    public TimeLine(Long id, String number, String date, Double type, String content, Double value, Double source,
            String ext1, String ext2) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.type = type;
        this.content = content;
        this.value = value;
        this.source = source;
        this.ext1 = ext1;
        this.ext2 = ext2;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Double getType() { return type; }
    public void setType(Double type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Double getValue() { return value; }
    public void setValue(Double value) { this.value = value; }
    public Double getSource() { return source; }
    public void setSource(Double source) { this.source = source; }
    public String getExt1() { return ext1; }
    public void setExt1(String ext1) { this.ext1 = ext1; }
    public String getExt2() { return ext2; }
    public void setExt2(String ext2) { this.ext2 = ext2; }
}
