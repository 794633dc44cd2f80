/*
 * Login and registration screen: a ViewPager holds two fragment tabs, "Existing" and "New", and a
 * TabLayout shows them. onCreate builds the pager first, then links the tabs. It then attaches a
 * global layout listener to the root view, a click listener to an image and a page transformer,
 * each built with this activity. Last, it posts a login request with a custom retry policy. dpToPx
 * is a static helper that scales density-independent pixels to screen pixels.
 */
package com.fenbevex.gohostel.window;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;

import com.google.android.material.tabs.TabLayout;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView newComplaintImage;
    /**
     * Multiplies by the display density; for example, 8 dp on a screen with density 2.0 gives 16
     * px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
    private void loadData(){
        // The request, both listeners and the retry policy are all given this activity.
        Request<String> loginRequest = new LoginRequest(this, Request.Method.POST, ApiUrls.LOGIN_URL,
                new LoginResponseListener(this), new LoginErrorListener(this));
        loginRequest.setRetryPolicy(new LoginRetryPolicy(this));
        Volley.newRequestQueue(this).add(loginRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"tool");

        setContentView(R.layout.a_loginregister);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Must run before setupWithViewPager below, because the tabs are built from the adapter's
        // page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        newComplaintImage=(ImageView)findViewById(R.id.new_cmplm);
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        final View activityRootView = findViewById(R.id.myll);
        ViewTreeObserver vto = activityRootView.getViewTreeObserver() ;
        // The listener is called on every layout pass of the root view's tree, not just once.
        vto.addOnGlobalLayoutListener(new LayoutListener(this,activityRootView));

        newComplaintImage.setOnClickListener(new ComplaintClickListener(this));
        // false keeps the normal child drawing order while pages are transformed.
        viewPager.setPageTransformer(false, new PageTransformer(this));
        // Sent only after every view and listener above is in place.
        loadData();
    }

    private void setupViewPager(ViewPager vp)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ExistingUserFragment(), "Existing");
        adapter.addFragment(new NewUserFragment(), "New");
        vp.setAdapter(adapter);
    }
    /**
     * Keeps fragments and their tab titles in two parallel lists, where index i of one belongs to
     * index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments= new ArrayList<>();
        private final List<String> titles= new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public int getCount()
        {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position)
        {
            // position ranges from 0 to getCount() - 1; here 0 is "Existing" and 1 is "New".
            return fragments.get(position);
        }
        /**
         * Adding to both lists together keeps them in step. Call order sets tab order, and all
         * calls must come before setAdapter.
         */
        public void addFragment(Fragment fragment,String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            // Looks up the same index as getItem, so each tab's label matches its fragment.
            return titles.get(position);
        }

    }
}
