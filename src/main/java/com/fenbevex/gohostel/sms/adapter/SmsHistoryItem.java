package com.fenbevex.gohostel.sms.adapter;

/** One sent message as sms_history.php and smsw_history.php answer it: name, mobile, message, date. */
public class SmsHistoryItem {

    private final String name, mobile, message, date;

    public SmsHistoryItem(String name, String mobile, String message, String date) {
        this.name = name;
        this.mobile = mobile;
        this.message = message;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
