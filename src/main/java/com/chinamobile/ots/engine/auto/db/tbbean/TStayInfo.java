/*
 * Holds one record of time spent camped on each network generation. It is keyed by a test id and a
 * date kept as text, and it has long durations for 2G, 3G and LTE plus a free-text additional
 * field.
 */
package com.chinamobile.ots.engine.auto.db.tbbean;

/**
 * 驻网时长信息
 * 
 */
public class TStayInfo
{
    // id为测试的编号
    private String id;

    // 此条记录所属的时间
    private String date;

    // 附加参数
    private String additional;

    // 2G网驻网时长
    private long stay2G;

    // 3G网驻网时长
    private long stay3G;

    // 4G网驻网时长
    private long stayLTE;

    public String getAdditional()
    {
        return additional;
    }

    public String getDate()
    {
        return date;
    }

    public String getId()
    {
        return id;
    }

    public long getStay2G()
    {
        return stay2G;
    }

    public long getStay3G()
    {
        return stay3G;
    }

    public long getStayLTE()
    {
        return stayLTE;
    }

    public void setAdditional( String additional )
    {
        this.additional = additional;
    }

    public void setDate( String date )
    {
        this.date = date;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setStay2G( long stay2g )
    {
        // The parameter differs from the field only in letter case, and Java names are
        // case-sensitive, so this assignment writes the stay2G field without needing this.
        stay2G = stay2g;
    }

    public void setStay3G( long stay3g )
    {
        stay3G = stay3g;
    }

    public void setStayLTE( long stayLTE )
    {
        this.stayLTE = stayLTE;
    }

    @Override
    public String toString()
    {
        // Prints id and additional before date, which differs from the declaration order.
        return "TTaskInfo [id=" + id + ", additional=" + additional + ", date="
                + date + ", stay2G=" + stay2G + ", stay3G=" + stay3G
                + ", stayLTE=" + stayLTE + "]";
    }

}
