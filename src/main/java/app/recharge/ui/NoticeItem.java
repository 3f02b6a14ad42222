/*
 * Holds one notice as five strings set once by the constructor; the read state is the string "0"
 * or "1", and this class never changes it.
 */
package app.recharge.ui;

/**
 * A notice; status "0" is unread, "1" read.
 */
public class NoticeItem {

    private String noticeId, time, subject, message, status;

    public NoticeItem(String noticeId, String time, String subject, String message, String status) {
        this.noticeId = noticeId;
        this.time = time;
        this.subject = subject;
        this.message = message;
        this.status = status;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns "0" or "1" as text, so compare it with equals rather than ==.
     */
    public String getStatus() {
        return status;
    }
}
