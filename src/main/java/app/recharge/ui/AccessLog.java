/*
 * Holds one access-log row as four strings fixed at construction; nothing is parsed or checked, so
 * each getter returns exactly the text it was given.
 */
package app.recharge.ui;

/**
 * One entry of the access log.
 */
public class AccessLog {

    private String ip, time, event, activity;

    public AccessLog(String ip, String time, String event, String activity) {
        this.ip = ip;
        this.time = time;
        this.event = event;
        this.activity = activity;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }

    public String getEvent() {
        return event;
    }

    public String getActivity() {
        return activity;
    }
}
