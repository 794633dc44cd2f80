package com.fenbevex.gohostel.member.activity;

/** The bill edit failed: handled like a failed add. */
class UpdateBillErrorListener extends AddBillErrorListener {
    UpdateBillErrorListener(AddNewBill activity) {
        super(activity);
    }
}
