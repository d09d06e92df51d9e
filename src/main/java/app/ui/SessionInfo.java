package app.ui;

import java.io.Serializable;
import java.util.Date;

public class SessionInfo implements Serializable {
    public String title;
    public String path;
    public Date timestamp;
    public String label;
    public String remark;
    public int count;
    public String note;
    public String owner;

    public SessionInfo() {
        new Date();
        String empty = "";
        title = new String("");
        label = new String("");
        timestamp = new Date();
        count = 0;
        note = empty;
        path = empty;
        owner = empty;
        remark = empty;
    }
}
