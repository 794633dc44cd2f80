package com.fenbevex.gohostel.member.activity;

/** Answer of the bill edit: read the same way as an added bill's. */
class UpdateBillResponseListener extends AddBillResponseListener {
    UpdateBillResponseListener(AddNewBill activity) {
        super(activity);
    }
}
