/*
 * Form for creating or editing an expense made of a date, a title and a variable list of name and
 * amount items shown in a RecyclerView. onCreate picks the mode from whether the intent carries an
 * Expense under "expenseData": edit mode pre-fills the fields and copies its items, while add mode
 * starts with one blank item. Submitting runs through SubmitClickListener, which is handed this
 * activity. collectInput gathers the date, title, joined items and total into fields, and
 * submitExpense validates them and queues the add or update POST, whose request objects also
 * receive this activity. collectInput must run before submitExpense, since date and title start
 * out null.
 */
package com.fenbevex.gohostel.expense.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hostel.module.expense.item.OnItemRemovedListener;
import shared.module.core.expense.list.Expense;
import shared.module.core.expense.list.ExpenseAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddExpense extends AppCompatActivity implements OnItemRemovedListener {

    String memberUid, libraryId, userId, permission, date, title, mode = "";
    Button submitButton;
    TextView dateView;
    EditText titleInput;
    LinearLayout rootLayout, addMoreLayout;
    ExpenseAdapter expenseAdapter;
    RecyclerView itemsList;
    List<Expense> expenseItems;
    Expense editingExpense;
    int itemCount = 0;
    /**
     * itemsData, totalAmount and hasInvalidChars are filled by collectInput; submitExpense reads
     * itemsData and hasInvalidChars.
     */
    String itemsData = "";
    ProgressDialog progressDialog;
    String category = "";
    double totalAmount = 0.0;
    boolean hasInvalidChars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_expense);
        SharedPreferences pref = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = pref.getString("uid", "");
        memberUid = pref.getString("muid", "");
        permission = pref.getString("permission", "");
        SharedPreferences pref2 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = pref2.getString("libId","");
        rootLayout = findViewById(R.id.root);
        addMoreLayout = findViewById(R.id.ll_addmore);
        dateView = findViewById(R.id.tv_eDate);
        titleInput = findViewById(R.id.et_title);
        submitButton = findViewById(R.id.btn_submit);
        itemsList = findViewById(R.id.rv_dynamic);
        itemsList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        itemsList.setLayoutManager(layoutManager);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is the default; edit mode overwrites it with the stored date in
        // populateFields.
        String currentDate = dateFormat.format(date);
        dateView.setText(currentDate);
        expenseItems = new ArrayList<>();
        if (getIntent().getSerializableExtra("expenseData") != null) {
            editingExpense = (Expense) getIntent().getSerializableExtra("expenseData");
            getSupportActionBar().setTitle("Edit Expense");
            submitButton.setText("Update");
            mode = "update";
            if (editingExpense != null) {
                populateFields();
                // The items are copied into a new ArrayList, so removals change this copy and not
                // the list held by the Expense; the item objects themselves are shared.
                expenseItems = new ArrayList<>(editingExpense.getItems());
                itemCount = expenseItems.size();
                expenseAdapter = new ExpenseAdapter(this, expenseItems, "add", this);
                itemsList.setAdapter(expenseAdapter);
            }
        } else {
            getSupportActionBar().setTitle("Add Expense");
            submitButton.setText("Submit");
            mode = "add";
            // itemCount is still 0 here, so add mode always starts with exactly one blank item at
            // index 0.
            if (itemCount == 0){
                expenseItems.add(itemCount, new Expense("", ""));
            }
            expenseAdapter = new ExpenseAdapter(this, expenseItems, "add", this);
            itemsList.setAdapter(expenseAdapter);
        }
        addMoreLayout.setOnClickListener(new AddMoreClickListener(this));
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker always opens on today's date, not on the date currently shown.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddExpense.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added, and values under 10
                                // get a leading zero. For example, month index 2 and day 5 give
                                // "03" and "05", shown as year-03-05.
                                String day =""+dayOfMonth, month = ""+(monthOfYear + 1);
                                if (dayOfMonth < 10){
                                    day = "0"+dayOfMonth;
                                }
                                if ((monthOfYear + 1) < 10){
                                    month = "0"+(monthOfYear + 1);
                                }
                                dateView.setText(year + "-" + month
                                        + "-" + day);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Shows a dialog and posts to the add endpoint; AddExpenseRequest and its listeners are each
     * handed this activity.
     */
    private void addExpense() {
        String url;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        url = "https://www.dormapp.example/api_v1/"+"add_expanse.php".replaceAll(" ","%20");
        Request<String> req = new AddExpenseRequest(this, Request.Method.POST, url,
                new AddExpenseResponseListener(this),
                new AddExpenseErrorListener(this));
        req.setRetryPolicy(new AddExpenseRetryPolicy(this));
        Volley.newRequestQueue(AddExpense.this).add(req);
    }

    private void updateExpense() {
        String url;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        url = "https://www.dormapp.example/api_v1/"+"update_expanse.php".replaceAll(" ","%20");
        Request<String> req = new UpdateExpenseRequest(this, Request.Method.POST, url,
                new UpdateExpenseResponseListener(this),
                new UpdateExpenseErrorListener(this));
        req.setRetryPolicy(new UpdateExpenseRetryPolicy(this));
        Volley.newRequestQueue(AddExpense.this).add(req);
    }

    /**
     * Checks run in order, and the first failure shows a Snackbar and stops; the keyboard is
     * hidden first so the message is visible.
     */
    final void submitExpense(){
        if (date.isEmpty()){
            hideKeyboard();
            Snackbar.make(rootLayout, "Please Enter Date",Snackbar.LENGTH_LONG).show();
        } else if (title.isEmpty()){
            hideKeyboard();
            Snackbar.make(rootLayout, "Enter Title",Snackbar.LENGTH_LONG).show();
        } else if (hasInvalidChars || itemsData.equals("")) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Please add an expanse",Snackbar.LENGTH_LONG).show();
        } else {
            if (mode.equals("add")) {
                addExpense();
            } else {
                updateExpense();
            }
        }
    }

    /**
     * Reads the views into fields. itemsData and totalAmount are appended to without being reset
     * here, so each call builds on the values left by earlier calls.
     */
    final void collectInput() {
        date = dateView.getText().toString();
        title = titleInput.getText().toString();
        // Items are joined as "name,amount~" and their amounts are summed
        for (Expense item : expenseItems) {
            // Items with an empty name are skipped entirely, amount included. For example,
            // ("Rice","250"), ("","40") and ("Gas","") give "Rice,250~Gas,~" and a total of 250.
            if (!item.getName().equalsIgnoreCase("")){
                itemsData += item.getName()+","+item.getAmount()+"~";
                if (!item.getAmount().equalsIgnoreCase("")){
                    // Everything but digits and the decimal point is stripped before parsing. For
                    // example, "₹1,200.50" becomes "1200.50", which adds 1200.5.
                    totalAmount += Double.parseDouble(item.getAmount().replaceAll("[^0-9.]", ""));
                }
            }
        }
        // True when the items consist of separators and symbols only
        hasInvalidChars = itemsData.matches("[" + ",-/@#$%^&_+=()~" + "]+");
        // The symbol check above runs before trimming, on the string with its final "~"; in its
        // character class, ",-/" is a range covering ",", "-", "." and "/". removeLastChar then
        // drops that "~", turning "Rice,250~Gas,~" into "Rice,250~Gas,".
        itemsData = removeLastChar(itemsData.trim());
    }

    final void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removes the item and notifies the adapter, then builds a new adapter over the same list and
     * attaches it, so every row is bound again with its new position; position must be a valid
     * index into expenseItems.
     */
    @Override
    public void onItemRemoved(int position) {
        expenseItems.remove(position);
        expenseAdapter.notifyItemRemoved(position);
        expenseAdapter = new ExpenseAdapter(this, expenseItems, "add", this);
        itemsList.setAdapter(expenseAdapter);
    }

    /**
     * Fills the title and date from the expense being edited, stores its category in the category
     * field, and moves the cursor to the end of the title.
     */
    private void populateFields(){
        category = editingExpense.getCategory();
        String editingDate = editingExpense.getDate();
        String editingTitle = editingExpense.getTitle();
        titleInput.setText(editingTitle);
        dateView.setText(editingDate);
        titleInput.setSelection(titleInput.getText().length());
    }

    /**
     * An empty string is returned as is; otherwise the last character is dropped and the rest
     * trimmed. For example, "Tea,20~" becomes "Tea,20".
     */
    public String removeLastChar(String str) {
        if(str == null || str.length() == 0) {
            return str.trim();
        }
        return str.substring(0, str.length() - 1).trim();
    }
}
