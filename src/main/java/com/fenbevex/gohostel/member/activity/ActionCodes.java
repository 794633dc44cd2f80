package com.fenbevex.gohostel.member.activity;

/** Request codes AddMember hands to its image helper: the camera intent and the camera permission. */
class ActionCodes {
    static final int REQUEST_CAMERA = 101;
    static final int CAMERA_PERMISSIONS = 102;
}
