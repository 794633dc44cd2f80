package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.shared.modules.tax.list.TaxAdapter;
import app.shared.modules.tax.list.TaxItem;

/** Answer of view_tax.php: fills the tax list of the screen that asked (AddNewBill, UpgradePlan or AddPayment). */
class TaxListResponseListener implements Response.Listener<JSONArray> {
    private AddNewBill bill;
    private UpgradePlan upgrade;
    private AddPayment payment;

    TaxListResponseListener(AddNewBill activity) {
        this.bill = activity;
    }

    TaxListResponseListener(UpgradePlan activity) {
        this.upgrade = activity;
    }

    TaxListResponseListener(AddPayment activity) {
        this.payment = activity;
    }

    static void readTaxes(JSONArray response, List<TaxItem> into) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject object = response.getJSONObject(i);
            into.add(new TaxItem(object.getString("taxname"), object.getString("taxpercentage"), object.getString("id")));
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            if (bill != null) {
                readTaxes(response, bill.taxes);
                bill.taxAdapter = new TaxAdapter(bill, bill.taxes, bill.selectedTaxIds, bill, "bill");
                bill.taxRecyclerView.setAdapter(bill.taxAdapter);
            } else if (upgrade != null) {
                readTaxes(response, upgrade.taxItems);
                upgrade.taxAdapter = new TaxAdapter(upgrade, upgrade.taxItems, upgrade.selectedPlanIds, upgrade, "plan");
                upgrade.taxList.setAdapter(upgrade.taxAdapter);
            } else {
                readTaxes(response, payment.taxList);
                payment.taxAdapter = new TaxAdapter(payment, payment.taxList, payment.taxNames, payment, "plan");
                payment.taxRecycler.setAdapter(payment.taxAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
