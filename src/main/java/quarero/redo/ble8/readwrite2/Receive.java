/*
 * A plain record that pairs the received content text with the Date it arrived; both fields are
 * public and can be changed.
 */
package quarero.redo.ble8.readwrite2;

import java.util.Date;

/**
 * 从秤收到的一条数据 (十六进制文字) 和收到的时间
 */
public class Receive {
    public String content;
    public Date date;

    public Receive(String content, Date date) {
        this.content = content;
        this.date = date;
    }
}
