package com.fenbevex.gohostel.smstemplate.adapter;

import java.io.Serializable;

/**
 * One template as view_smstemplate.php answers it (temp_id, header, content, temp_type "sms" or
 * "wsms"); passed to AddSMSTemp as "smsTempData".
 */
public class SmsTemplate implements Serializable {

    private final String id, header, content, type;

    public SmsTemplate(String id, String header, String content, String type) {
        this.id = id;
        this.header = header;
        this.content = content;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
