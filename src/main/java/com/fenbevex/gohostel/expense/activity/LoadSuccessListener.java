package com.fenbevex.gohostel.expense.activity;

import android.view.View;

import com.android.volley.Response;

import shared.module.core.expense.list.Expense;
import shared.module.core.expense.list.ExpenseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * view_expanse.php's answer: one record per expense (id, title, date, category, amount and its
 * items as AddExpense sends them, "name,amount~name,amount"). Lists them and shows the total.
 */
class LoadSuccessListener implements Response.Listener<JSONArray> {

    private final ExpenseManager activity;

    LoadSuccessListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                activity.expenseList.add(new Expense(o.getString("id"), o.getString("title"), o.getString("date"),
                        o.getString("category"), o.getString("amount"), parseItems(o.getString("items"))));
                activity.totalAmount += Double.parseDouble(o.getString("amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.allExpenseList = new ArrayList<>(activity.expenseList);
        activity.expenseAdapter = new ExpenseAdapter(activity, activity.expenseList, activity);
        activity.rv.setAdapter(activity.expenseAdapter);
        activity.expenseTotal.setText("Rs. " + activity.totalAmount);
        activity.pbar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.rv.setVisibility(View.VISIBLE);
        activity.ll_btm.setVisibility(View.VISIBLE);
    }

    private static List<Expense> parseItems(String items) {
        List<Expense> list = new ArrayList<>();
        for (String item : items.split("~")) {
            int comma = item.lastIndexOf(',');
            if (comma > 0) {
                list.add(new Expense(item.substring(0, comma), item.substring(comma + 1)));
            }
        }
        return list;
    }
}
