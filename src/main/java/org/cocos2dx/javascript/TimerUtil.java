/*
 * Gives two time readings as decimal strings. getWebTime connects to a fixed web server and
 * returns the Date header of its response. getRealTime returns milliseconds since boot. The web
 * lookup does blocking network I/O, so Android does not allow it on the main thread.
 */
package org.cocos2dx.javascript;

import android.os.SystemClock;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class TimerUtil {

    private static String webUrl1 = "http://www.baidu.com";
    private static String webUrl2 = "http://www.taobao.com";
    private static String webUrl3 = "http://www.ntsc.ac.cn";

    public static String getWebTime() {
        return getWebsiteDatetime(webUrl2);
    }

    public static String getRealTime() {
        // Counts milliseconds since boot, including deep sleep; clock changes do not affect it,
        // and it is not an epoch time.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * 获取网址链接中的时间
     *
     * @param webUrl 网址链接
     */
    private static String getWebsiteDatetime(String webUrl) {
        try {
            URL url = new URL(webUrl);

            URLConnection uc = url.openConnection();
            uc.connect();

            // getDate returns the response's Date header in epoch milliseconds, or 0 when the
            // header is absent, in which case the result is "0".
            long time = uc.getDate();

            return String.valueOf(new Date(time).getTime());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure returns null, so callers of getWebTime must handle a null string.
            return null;
        }
    }
}
