/*
 * Lists the members of the selected hostel, fetched from a web API page by page into a
 * RecyclerView. The three tabs, the search box, swipe-to-refresh and the reload button all go
 * through fetchMembers. fetchMembers cancels queued requests, starts a fresh list at page 1 and,
 * once results arrive, installs a new adapter and a scroll listener. That listener calls loadPage
 * with the next page number, and loadPage appends to the same list. The fields members, page,
 * filter, searchQuery, adapter and requestQueue carry state between these steps. Session values
 * read in onCreate go into every request or decide which menu items show.
 */
package com.fenbevex.gohostel.booking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.members.manage.list.adapter.Member;
import app.modules.core.member.list.MemberAdapter;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageBooking extends AppCompatActivity implements MemberAdapter.Listener {


	/**
	 * Filled from the "appSession" and "selectedLib" preferences in onCreate; a missing key gives
	 * an empty string, which is still sent as muid or hostel_id.
	 */
	String uid, muid, permission, libraryId;
	ProgressBar progressBar, searchProgress;
	EditText searchEdit;
	TextView notFoundText;
	ImageView reloadButton, clearButton;
	LinearLayout mainLayout, recyclerLayout, noSearchLayout;
	RelativeLayout searchLayout;
	MemberAdapter adapter;
	SwipeRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	/**
	 * Both hold the latest fetchMembers query, either a filter word ("total", "live", "expired")
	 * or a search keyword. Refresh, reload and retry reuse searchQuery, while paging uses filter.
	 */
	String searchQuery = "", filter = "";
	/**
	 * Number of the last page requested for the current list; fetchMembers resets it to 1 and each
	 * paging request pre-increments it.
	 */
	int page = 1;
	/**
	 * Replaced on every fetchMembers and appended to by loadPage; the adapter is built over it and
	 * notifyDataSetChanged follows each change.
	 */
	List<Member> members;
	TabLayout tabLayout;
	LinearLayout headerTabLayout;
	/**
	 * Assigned in onCreateOptionsMenu, so onOptionsItemSelected can toggle them only once the menu
	 * exists.
	 */
	MenuItem searchItem, cancelSearchItem, addMemberItem, addEnquiryItem;
	RequestQueue requestQueue;

	/**
	 * Back always starts MainActivity with a left-slide transition and finishes this screen
	 * instead of popping the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupActivity(this,"");
		setContentView(R.layout.a_manage_booking);
		getSupportActionBar().setTitle("Manage Booking");

		SharedPreferences prefs = getSharedPreferences("appSession", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		muid = prefs.getString("muid", "");
		permission = prefs.getString("permission", "");
		prefs = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
		libraryId = prefs.getString("libId", "");


		mainLayout = (LinearLayout) findViewById(R.id.mainll);
		searchEdit = (EditText) findViewById(R.id.etsearch);
		notFoundText = (TextView) findViewById(R.id.tv_notfound);
		// The font is loaded from assets each time the screen is created and is applied only to
		// the not-found text.
		Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
		notFoundText.setTypeface(fontFamily);
		// Start state: both progress bars, the clear and reload buttons, the not-found text and
		// the search bar are hidden, and the list area is visible.
		notFoundText.setVisibility(View.GONE);
		reloadButton = (ImageView) findViewById(R.id.iv_reload);
		reloadButton.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.memberpbar);
		progressBar.setVisibility(View.GONE);
		clearButton = (ImageView) findViewById(R.id.iv_cross);
		clearButton.setVisibility(View.GONE);
		searchProgress = (ProgressBar) findViewById(R.id.srch_pbar);
		searchProgress.setVisibility(View.GONE);
		searchLayout = (RelativeLayout) findViewById(R.id.rlsearch);
		recyclerLayout = (LinearLayout) findViewById(R.id.llrv);
		noSearchLayout = (LinearLayout) findViewById(R.id.llNoSearch);
		noSearchLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		recyclerLayout.setVisibility(View.VISIBLE);

		headerTabLayout = (LinearLayout) findViewById(R.id.headerTablayout);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Tab order matters: positions 0, 1 and 2 map to "total", "live" and "expired" in the
		// listener below.
		tabLayout.addTab(tabLayout.newTab().setText("All"));
		tabLayout.addTab(tabLayout.newTab().setText("Today"));
		tabLayout.addTab(tabLayout.newTab().setText("Expired"));

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tabs) {
				// Any other position falls back to "total"; reselecting the current tab does
				// nothing because onTabReselected is empty.
				if(tabs.getPosition() == 0){
					fetchMembers("total");
				}
				else if(tabs.getPosition() == 1){
					fetchMembers("live");
				}
				else if(tabs.getPosition() == 2){
					fetchMembers("expired");
				}
				else {
					fetchMembers("total");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tabs) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tabs) {

			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.rv_manageMember);
		recyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh repeats the last query, whether it was a filter word or a keyword.
				fetchMembers(searchQuery);
			}
		});

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMembers(searchQuery);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit that leaves text starts a new search, and fetchMembers drops the
				// still-queued answers from earlier keystrokes. Emptying the box only hides the
				// clear button and does not reload the list.
				String s = editable.toString();
				if(s.length() > 0){
					clearButton.setVisibility(View.VISIBLE);
					fetchMembers(searchEdit.getText().toString());
				}
				else{
					clearButton.setVisibility(View.GONE);
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, whose empty branch hides the clear
				// button.
				searchEdit.setText("");
			}
		});

		// One queue for every request of this screen; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(this);
		// fetchMembers uses requestQueue, so this first "total" load has to come after the queue
		// is created.
		fetchMembers("total");
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_search, menu);
		searchItem = menu.findItem(R.id.menu_searchmember);
		cancelSearchItem = menu.findItem(R.id.menu_cancleSearch);
		addMemberItem = menu.findItem(R.id.menu_addMember);
		addEnquiryItem = menu.findItem(R.id.menu_addEnq);
		// Search starts offered and cancel-search hidden, and the enquiry item from the shared
		// menu file is always hidden on this screen.
		searchItem.setVisible(true);
		cancelSearchItem.setVisible(false);
		addEnquiryItem.setVisible(false);
		// The member section's add flag ("member,1") shows the add item.
		if(permission.contains("member,1")){
			addMemberItem.setVisible(true);
		}
		else{
			addMemberItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action-bar title doubles as the search-mode flag: entering search sets "Search
		// Member", and the home case checks that text to choose between leaving search and
		// navigating up.
		switch (item.getItemId()) {
			case R.id.menu_searchmember:
				getSupportActionBar().setTitle("Search Member");
				searchItem.setVisible(false);
				addMemberItem.setVisible(false);
				cancelSearchItem.setVisible(true);
				// Search mode shows only the search bar; the list area and tabs stay hidden until
				// search is left.
				searchLayout.setVisibility(View.VISIBLE);
				recyclerLayout.setVisibility(View.GONE);
				headerTabLayout.setVisibility(View.GONE);
				break;
			case R.id.menu_addMember:
				// Opens AddBooking with a right-slide transition, and this screen stays on the
				// stack beneath it.
				Intent intent = new Intent(getBaseContext(), AddBooking.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case android.R.id.home:
				// While searching, Up leaves search mode the same way as the cancel item does. It
				// clears the text, hides the keyboard, restores the items (add only with the
				// permission) and reloads.
				if(getSupportActionBar().getTitle().toString().equalsIgnoreCase("Search Member")){
					searchEdit.setText("");
					hideKeyboard();
					getSupportActionBar().setTitle("Manage Member");
					searchItem.setVisible(true);
					cancelSearchItem.setVisible(false);
					if(permission.contains("member,1")){
						addMemberItem.setVisible(true);
					}
					searchLayout.setVisibility(View.GONE);
					// An empty query matches none of the three filter words, so fetchMembers sends
					// it as a search with an empty keyword.
					fetchMembers("");
					headerTabLayout.setVisibility(View.VISIBLE);
				}
				else{
					NavUtils.navigateUpFromSameTask(this);
				}
				break;
			case R.id.menu_cancleSearch:
				searchEdit.setText("");
				hideKeyboard();
				getSupportActionBar().setTitle("Manage Member");
				searchItem.setVisible(true);
				cancelSearchItem.setVisible(false);
				if(permission.contains("member,1")){
					addMemberItem.setVisible(true);
				}
				searchLayout.setVisibility(View.GONE);
				fetchMembers("");
				headerTabLayout.setVisibility(View.VISIBLE);
				break;
		}
		// Returns true for every item, including ids not matched by any case.
		return true;
	}

	private void hideKeyboard() {
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The filter words match ignoring case, so "Live" also selects the live filter; any other
	 * text, including "", becomes the keyword of a search request.
	 */
	final void fetchMembers(String query) {
		// A fresh list per fetch; loadPage appends to this same list and notifies the adapter
		// built below, so it needs a completed fetchMembers first. Answers still due for the
		// previous list (a fetch or a page) are cancelled, so they don't land in this one.
		requestQueue.cancelAll(request -> true);
		members = new ArrayList<>();
		filter = searchQuery = query;
		page = 1;
		// While loading, the list area is hidden and only the progress bar shows. Success shows
		// the list area again; failure shows it with noSearchLayout in place of the list.
		recyclerLayout.setVisibility(View.GONE);
		noSearchLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		notFoundText.setVisibility(View.GONE);

		Map<String, String> params = new HashMap<>();

		final String url;

		if (query.equalsIgnoreCase("total")) {
			url = "https://www.app.example/api_v1/view_member.php";
			// The first request for a filter or a search always asks for page 1.
			params.put("page", String.valueOf(1));
		}
		else if (query.equalsIgnoreCase("live")) {
			url = "https://www.app.example/api_v1/view_member.php";
			params.put("type","live");
			params.put("page", String.valueOf(1));
		}
		else if (query.equalsIgnoreCase("expired")) {
			url = "https://www.app.example/api_v1/view_member.php";
			params.put("type","expired");
			params.put("page", String.valueOf(1));
		}
		else {
			url = "https://www.app.example/api_v1/search_member.php";
			params.put("keyword", query);
			params.put("page", String.valueOf(1));
		}
		// These are added after the branch, so every request, filter or search, carries muid and
		// hostel_id.
		params.put("muid", muid);
		params.put("hostel_id", libraryId);

		JsonArrayPostRequest jsonRequest = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// Each array element becomes one Member. An element missing any key read here
				// throws JSONException and is skipped, while the other elements are still added.
				if (response.length() > 0) {
					for (int index = 0; index < response.length(); index++) {
						try {
							final JSONObject memberObject = response.getJSONObject(index);
							Member member = new Member(
									memberObject.getString("status"),
									memberObject.getString("id"),
									memberObject.getString("mname"),
									memberObject.getString("gender"),
									memberObject.getString("contact"),
									memberObject.getString("dob"),
									memberObject.getString("joindate"),
									memberObject.getString("email"),
									memberObject.getString("pic"),
									memberObject.getString("address"),
									memberObject.getString("gname"),
									memberObject.getString("doj"),
									memberObject.getString("idproof"),
									memberObject.getString("shift"),
									memberObject.getString("mcharge"),
									memberObject.getString("pending_amt"),
									memberObject.getString("cremark"),
									memberObject.getString("mcharge"),
									memberObject.getString("allMcharge"),
									memberObject.getString("jaSeat"),
									memberObject.getString("seat"),
									memberObject.getString("seatLock")
							);
							members.add(member);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Stops the refresh spinner whether or not this fetch came from a swipe.
					swipeRefresh.setRefreshing(false);
					// Each fetch builds a new adapter over the fresh list, replacing the rows of
					// the previous query.
					adapter = new MemberAdapter(members, ManageBooking.this, ManageBooking.this);
					recyclerView.setAdapter(adapter);
					// One paging listener, for this list: the previous fetch's is dropped.
					recyclerView.clearOnScrollListeners();
					recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
						// isScrolling is set when the user starts a drag; the three counts are
						// refreshed from the layout manager on every scroll step.
						boolean isScrolling;
						int currentItems, totalItems, scrollOutItems;

						@Override
						public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);
							LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
							currentItems = manager.getChildCount();
							totalItems = manager.getItemCount();
							scrollOutItems = manager.findFirstVisibleItemPosition();
						}

						@Override
						public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
							super.onScrollStateChanged(recyclerView, newState);
							if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
								isScrolling = true;
							}
							// Load the next page once the last item is reached
							if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
								// Example: with 10 items, first visible position 6 and 4 children
								// on screen, 6 + 4 = 10, so page goes from 1 to 2 and
								// loadPage(filter, 2) runs. Clearing isScrolling means the next
								// page needs a new drag.
								isScrolling = false;
								loadPage(filter, ++page);
							}
						}
					});
					adapter.notifyDataSetChanged();

					progressBar.setVisibility(View.GONE);

					recyclerLayout.setVisibility(View.VISIBLE);
				} else {

					// An empty answer still installs an adapter over the empty list, so the
					// previous rows disappear. A long snackbar then reports it, and its CLOSE
					// action only dismisses the snackbar.
					swipeRefresh.setRefreshing(false);
					adapter = new MemberAdapter(members, ManageBooking.this, ManageBooking.this);
					recyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					progressBar.setVisibility(View.GONE);

					recyclerLayout.setVisibility(View.VISIBLE);
					Snackbar.make(mainLayout, "No Members Found.", Snackbar.LENGTH_LONG)
							.setAction("CLOSE", new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							})
							.setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
							.show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the list view is hidden and noSearchLayout is shown. The indefinite
				// snackbar stays until RETRY, which reruns fetchMembers with the last query.
				swipeRefresh.setRefreshing(false);
				recyclerLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				noSearchLayout.setVisibility(View.VISIBLE);
				String errorMsg = "";
				// Connection and network failures get a short message, and any other error shows
				// its toString after "Oops!".
				if (error instanceof NoConnectionError || error instanceof NetworkError) {
					errorMsg = "Connection Error!";
				} else {
					errorMsg = "Oops!" + error.toString();
				}
				Snackbar.make(mainLayout, errorMsg + ". Try Again...", Snackbar.LENGTH_INDEFINITE)
						.setAction("RETRY", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ManageBooking.this.fetchMembers(searchQuery);
							}
						})
						.setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
						.show();
			}
		}, params);

		// retry() gives up at once, so a timeout or other retryable failure reaches the error
		// listener; the attempt waits up to 120000 ms (2 minutes).
		jsonRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 120000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 120000;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});

		// The request goes on the activity's queue, so the next fetch's cancelAll and onDestroy's
		// stop both reach it.
		requestQueue.add(jsonRequest);
	}

	/**
	 * Goes through the empty query, which fetchMembers sends as a keyword search with an empty
	 * keyword.
	 */
	final void loadAllMembers() {
		fetchMembers("");
	}

	/**
	 * Appends one server page to members. The three filter words list that filter; anything else is
	 * a keyword search. Both send the page number.
	 */
	private void loadPage(String query, int page) {
		final String url;
		final Map<String, String> params = new HashMap<>();

		params.put("muid", muid);
		params.put("hostel_id", libraryId);
		if (query.equalsIgnoreCase("total")) {
			url = "https://www.app.example/api_v1/view_member.php";
			params.put("page", String.valueOf(page));

		} else if (query.equalsIgnoreCase("live")) {
			url = "https://www.app.example/api_v1/view_member.php";
			params.put("type","live");
			params.put("page", String.valueOf(page));
		}
		else if (query.equalsIgnoreCase("expired")) {
			url = "https://www.app.example/api_v1/view_member.php";
			params.put("type","expired");
			params.put("page", String.valueOf(page));
		}
		else {
			url = "https://www.app.example/api_v1/search_member.php";
			params.put("keyword", query);
			params.put("page", String.valueOf(page));
		}

		JsonArrayPostRequest jsonRequest = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// Elements are parsed as in fetchMembers and appended after the existing rows of
				// the current adapter. An empty page adds nothing, but page stays advanced, so the
				// next scroll to the end asks for the page after it.
				if (response.length() > 0) {
					for (int index = 0; index < response.length(); index++) {
						try {
							final JSONObject memberObject = response.getJSONObject(index);
							Member member = new Member(
									memberObject.getString("status"),
									memberObject.getString("id"),
									memberObject.getString("mname"),
									memberObject.getString("gender"),
									memberObject.getString("contact"),
									memberObject.getString("dob"),
									memberObject.getString("joindate"),
									memberObject.getString("email"),
									memberObject.getString("pic"),
									memberObject.getString("address"),
									memberObject.getString("gname"),
									memberObject.getString("doj"),
									memberObject.getString("idproof"),
									memberObject.getString("shift"),
									memberObject.getString("mcharge"),
									memberObject.getString("pending_amt"),
									memberObject.getString("cremark"),
									memberObject.getString("mcharge"),
									memberObject.getString("allMcharge"),
									memberObject.getString("jaSeat"),
									memberObject.getString("seat"),
									memberObject.getString("seatLock")
							);
							members.add(member);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					adapter.notifyDataSetChanged();
				} else {

					adapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A paging failure only hides the progress bar; rows already loaded stay on
				// screen.
				progressBar.setVisibility(View.GONE);
				String errorMsg = "";
				if (error instanceof NoConnectionError || error instanceof NetworkError) {
					errorMsg = "Connection Error!";
				} else {
					errorMsg = "Oops!" + error.toString();
				}
				Snackbar.make(mainLayout, errorMsg + ". Try Again...", Snackbar.LENGTH_INDEFINITE)
						.setAction("RETRY", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// page was already incremented by the scroll listener, so RETRY
								// asks again for the same failed page, not the next one.
								ManageBooking.this.loadPage(searchQuery, ManageBooking.this.page);
							}
						})
						.setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
						.show();
			}
		}, params);

		// The attempt waits up to 60000 ms (1 minute); retry() gives up at once, as above.
		jsonRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 60000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 60000;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});

		requestQueue.add(jsonRequest);
	}

}
