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
        ExpenseManager a = activity;
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                a.expenseList.add(new Expense(o.getString("id"), o.getString("title"), o.getString("date"),
                        o.getString("category"), o.getString("amount"), parseItems(o.getString("items"))));
                a.totalAmount += Double.parseDouble(o.getString("amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a.allExpenseList = new ArrayList<>(a.expenseList);
        a.expenseAdapter = new ExpenseAdapter(a, a.expenseList, a);
        a.rv.setAdapter(a.expenseAdapter);
        a.expenseTotal.setText("Rs. " + a.totalAmount);
        a.pbar.setVisibility(View.GONE);
        a.swipeRefresh.setRefreshing(false);
        a.rv.setVisibility(View.VISIBLE);
        a.ll_btm.setVisibility(View.VISIBLE);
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
