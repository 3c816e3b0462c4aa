/*
 * Shows the signed-in user's video cart: it fetches the cart items from the server, lists them in
 * a RecyclerView with a discounted total, and removes an item through a second server call when
 * its row is clicked. onCreate sets up the toolbar and list and then calls loadUserCart. The cart
 * response fills videos, builds the CartAdapter and calls setTotalAmount, which both sums the
 * prices and attaches the adapter. onItemClick and removeFromCart index into videos by position,
 * so they rely on the cart having loaded first. Every request checks connectivity first, and a
 * status of 3 from any call clears stored preferences and sends the user to a sign-in screen.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gallavik.ktuonlinestudy.adapter.CartAdapter;
import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.CartResult;
import com.gallavik.ktuonlinestudy.model.GenericResponse;
import com.gallavik.ktuonlinestudy.model.MyCart;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own row-click listener: the adapter reports a tapped row through onItemClick, with
 * the row position stored in a Bundle.
 */
public class VideoCartActivity extends BaseActivity implements RecylerViewItemClick {
    private Unbinder mUnBinder;
    @BindView(R.id.loading_progressbar)
    ProgressBar mLoadingProgressbar;
    @BindView(R.id.no_network_container)
    LinearLayout mNoNetworkContainer;
    @BindView(R.id.cart_recycler_view)
    RecyclerView mrecyclerView;
    @BindView(R.id.total_amount)
    TextView mTotalTextView;
    @BindView(R.id.no_records_container)
    LinearLayout mNoRecordsContainer;
    @BindView(R.id.txt_no_records)
    TextView mNoRecordsTxt;
    @BindView(R.id.button_container)
    RelativeLayout mButtonsContainer;
    /**
     * Pending requests are kept in fields so that onDestroy can cancel any that are still running.
     */
    private Call<MyCart> call;
    private Call<GenericResponse> purchasecall;
    private Toolbar toolbar;
    /**
     * Holds the cart items in the order the server returned them. Row positions index into this
     * list, and each removal shifts the later items down one place.
     */
    private ArrayList<CartResult> videos;
    private CartAdapter adapter;
    private Call<GenericResponse> removeCartcall;
    /**
     * Holds the sum of discounted item prices. It is reset to zero and rebuilt on every
     * setTotalAmount call, so removals are reflected.
     */
    private double mTotalAmount;
    /**
     * Receives the payment service's answers; registered on the first payment and unregistered in
     * onDestroy.
     */
    private InstamojoPay instamojoPay;

    /**
     * Asks the payment service for the amount. A paid answer places the order for every cart item;
     * any other answer shows its reason and places nothing.
     */
    private void callInstamojoPay(String email, String phone, final String amount, String purpose, String buyername) {
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        if (instamojoPay == null) {
            instamojoPay = new InstamojoPay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(instamojoPay, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(instamojoPay, filter);
            }
        }
        JSONObject paymentDetails = new JSONObject();
        try {
            paymentDetails.put("email", email);
            paymentDetails.put("phone", phone);
            paymentDetails.put("purpose", purpose);
            paymentDetails.put("amount", amount);
            paymentDetails.put("name", buyername);
            paymentDetails.put("send_sms", false);
            paymentDetails.put("send_email", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instamojoPay.start(this, paymentDetails, new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                ArrayList<String> cartids = new ArrayList<>();
                for (CartResult list : videos) {
                    cartids.add(list.getCartId());
                }
                // The response reads "status=success:orderId=…:txnId=…:paymentId=…:token=…".
                placeOrder(mPreferencesManager.getStringValue(getString(R.string.user_id)),
                        response.replaceAll(".*paymentId=([^:]*).*", "$1"), TextUtils.join(",", cartids), amount, response);
            }

            @Override
            public void onFailure(int code, String reason) {
                mUtils.showToast(reason);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById and ButterKnife.bind, because both look up
        // views in the inflated layout.
        setContentView(R.layout.activity_cart);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.my_cart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The up arrow does more than finish: it starts MainActivity with a slide-from-left
        // animation and then closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent objIntent = new Intent(VideoCartActivity.this, MainActivity.class);
                startActivity(objIntent);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                finish();
            }
        });
        // Binding must happen before loadUserCart, which immediately uses the bound progress bar
        // and containers.
        mUnBinder = ButterKnife.bind(this);
        // Rows are laid out in a vertical list with a divider between each one.
        mrecyclerView.setHasFixedSize(true);
        mrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mrecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        loadUserCart();

    }

    /**
     * Both the place-order text and the retry button are routed here. Place order pays the total
     * through callInstamojoPay; retry re-runs the cart load from the no-network screen.
     */
    @OnClick({R.id.txt_place_order, R.id.btn_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                loadUserCart();
                break;
            case R.id.txt_place_order:
                callInstamojoPay(mPreferencesManager.getStringValue(getString(R.string.email)),
                        mPreferencesManager.getStringValue(getString(R.string.phone)),
                        String.valueOf(round(mTotalAmount, 2)), "Video",
                        mPreferencesManager.getStringValue(getString(R.string.name)));
                break;

        }
    }


    /**
     * Requests the cart for the user id and device id stored in preferences. When offline, it only
     * shows the no-network container, whose retry button calls back here. When online, it shows
     * the spinner, hides both message containers and enqueues the request. The callback then picks
     * one screen state from the response.
     */
    private void loadUserCart() {
        NetworkCheck check = new NetworkCheck();
        boolean status = check.ConnectivityCheck(VideoCartActivity.this);
        if (status == true) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            mNoNetworkContainer.setVisibility(View.GONE);
            mNoRecordsContainer.setVisibility(View.GONE);
            call = APIClientBase.getClient(VideoCartActivity.this).create(ApiCallRetrofit.class).getMyCart(
                    mPreferencesManager.getStringValue(getString(R.string.user_id)),
                    mPreferencesManager.getStringValue(getString(R.string.device_id))
            );
            call.enqueue(new Callback<MyCart>() {
                @Override
                public void onResponse(Call<MyCart> call, Response<MyCart> response) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    // Retrofit gives a null body when the HTTP response is not successful, and
                    // that case falls through to the server-error branch below.
                    MyCart object = response.body();
                    if (object != null) {
                        // Only status 1 with at least one item builds the list. Status 1 with an
                        // empty list, and any status other than 1 or 3, show the empty-cart
                        // message and hide the order buttons.
                        if (object.getStatus() == 1) {
                            videos = (ArrayList<CartResult>) object.getResult();
                            if (videos.size() > 0) {
                                adapter = new CartAdapter(VideoCartActivity.this, videos, getString(R.string.my_cart), VideoCartActivity.this);

                                // The adapter is attached only inside setTotalAmount, so the list
                                // stays blank until this call runs.
                                setTotalAmount();
                            } else {
                                mNoRecordsContainer.setVisibility(View.VISIBLE);
                                mNoRecordsTxt.setText(getString(R.string.cart_is_empty));
                                mButtonsContainer.setVisibility(View.GONE);
                                mNoRecordsContainer.setVisibility(View.VISIBLE);
                            }

                        } else if(object.getStatus()==3){
                            // Status 3 means the session is no longer valid. Stored preferences
                            // are wiped and a login screen replaces the whole task, so Back cannot
                            // return here.
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.invalid_session) : object.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(VideoCartActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else {
                            mNoRecordsContainer.setVisibility(View.VISIBLE);
                            mNoRecordsTxt.setText(getString(R.string.cart_is_empty));
                            mButtonsContainer.setVisibility(View.GONE);
                            mNoRecordsContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoRecordsContainer.setVisibility(View.VISIBLE);
                        mNoRecordsTxt.setText(getString(R.string.server_error));
                        mButtonsContainer.setVisibility(View.GONE);
                        mNoRecordsContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<MyCart> call, Throwable t) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    // On a failure the spinner is hidden and a toast is shown, but no message
                    // container appears, so the screen keeps whatever it showed before.
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });
        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            mNoNetworkContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each item's price is amount minus amount × discount / 100, rounded to two places, and the
     * rounded prices are summed. For example, amount "199" with discount "15" gives 15 × 199 / 100
     * = 29.85, so the price is 199 − 29.85 = 169.15. Both fields are parsed with Double.valueOf,
     * so a null or non-numeric string throws.
     */
    private void setTotalAmount() {
        mTotalAmount = 0;

        for (CartResult list : videos) {
            String amount = list.getAmount();
            String discount = list.getDiscount();
            double discnt = ((Double.valueOf(discount) * Double.valueOf(amount)) / 100);
            double total = round((Double.valueOf(amount) - discnt), 2);
            mTotalAmount += total;
        }

        // The list becomes visible at this point, so adapter must already be set before this
        // method is called.
        mrecyclerView.setAdapter(adapter);

        // "%.2f" follows the device's default locale, which decides the decimal separator. The
        // total is shown after the rupee sign.
        String amt = String.format("%.2f", mTotalAmount);
        mTotalTextView.setText("Total Amount : ".concat("\u20b9 ").concat(amt));
    }

    /**
     * Scales the value by 10^precision, rounds to the nearest whole number with Math.round (halves
     * go up), and scales back. With precision 2, the value 169.149999 becomes 16914.9999, which
     * rounds to 16915 and returns 169.15. A negative precision throws IllegalArgumentException.
     */
    public double round(final double value, final int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        final long factor = (long) Math.pow(10, precision);
        return (double) Math.round(value * factor) / factor;
    }

    @Override
    public void onItemClick(Bundle bundle) {
        // The adapter passes the clicked row's index under the key held in the id string resource.
        // That row's cart id goes to the server, and the row is kept so it can be dropped locally
        // once the server agrees.
        int position = bundle.getInt(getString(R.string.id));
        CartResult list = videos.get(position);
        String cartid = list.getCartId();
        removeFromCart(position, cartid);
    }

    /**
     * Asks the server to delete one cart entry for the stored user and device. The local list
     * changes only on status 1, so a failed or rejected request leaves the rows and the total as
     * they were.
     */
    private void removeFromCart(final int position, String cartId) {
        final CartResult removed = videos.get(position);
        NetworkCheck check = new NetworkCheck();
        boolean status = check.ConnectivityCheck(VideoCartActivity.this);
        if (status == true) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            mNoNetworkContainer.setVisibility(View.GONE);
            removeCartcall = APIClientBase.getClient(VideoCartActivity.this).create(ApiCallRetrofit.class).removeCart(
                    mPreferencesManager.getStringValue(getString(R.string.user_id)),
                    String.valueOf(cartId), mPreferencesManager.getStringValue(getString(R.string.device_id))

            );
            removeCartcall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    GenericResponse object = response.body();
                    if (object != null) {
                        if (object.getStatus() == 1) {
                            // The tapped row is removed itself, since rows removed meanwhile
                            // shift the indexes.
                            videos.remove(removed);
                            adapter.notifyDataSetChanged();
                            // If items remain, the total is recomputed and the adapter reattached.
                            // If none remain, the order buttons are hidden and slid down by their
                            // own height, and the empty-cart message is shown.
                            if (videos.size() > 0) {
                                setTotalAmount();
                            } else {
                                mButtonsContainer.setVisibility(View.GONE);
                                mButtonsContainer.animate().translationY(mButtonsContainer.getHeight());
                                mNoRecordsContainer.setVisibility(View.VISIBLE);
                                mNoRecordsTxt.setText(getString(R.string.cart_is_empty));
                            }
                        } else if(object.getStatus()==3){
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.invalid_session) : object.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(VideoCartActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else {
                            // Any other status keeps the cart as it is and shows the server's
                            // message, or a generic server error when that message is empty.
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.server_error) : object.getMessage());
                        }
                    } else {
                        mUtils.showToast(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });

        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            mNoNetworkContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a completed purchase to the server: user, payment id, cart ids, amount, the purchase
     * type "Video", the device id and the payment's response. On status 1 it clears the task and
     * opens MainActivity with the showmy_subject extra set, with no transition animation.
     */
    private void placeOrder(String userid, String paymentid, String cardtids, String amount, String resp) {
        NetworkCheck check = new NetworkCheck();
        boolean status = check.ConnectivityCheck(VideoCartActivity.this);
        if (status == true) {
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            mNoNetworkContainer.setVisibility(View.GONE);
            purchasecall = APIClientBase.getClient(VideoCartActivity.this).create(ApiCallRetrofit.class).placeOrder(
                    userid, paymentid, cardtids, amount, "Video", mPreferencesManager.getStringValue(getString(R.string.device_id)), resp
            );
            purchasecall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    GenericResponse object = response.body();
                    if (object != null) {
                        if (object.getStatus() == 1) {
                            Intent intent = new Intent(VideoCartActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("showmy_subject", true);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.pruchase_successful) : object.getMessage());
                        } else if(object.getStatus()==3) {
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.invalid_session) : object.getMessage());
                            mPreferencesManager.clear();
                            // An invalid session here clears preferences and opens
                            // KTU_MobileNumber as the only activity in a new task.
                            Intent intent = new Intent(VideoCartActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else{
                            mUtils.showToast(TextUtils.isEmpty(object.getMessage()) ? getString(R.string.server_error) : object.getMessage());
                        }
                    } else {
                        mUtils.showToast(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    mLoadingProgressbar.setVisibility(View.GONE);
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });

        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            mNoNetworkContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each of the three requests that was created and is not already cancelled. The
        // null checks cover requests that were never started.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (purchasecall != null && !purchasecall.isCanceled()) {
            purchasecall.cancel();
        }
        if (removeCartcall != null && !removeCartcall.isCanceled()) {
            removeCartcall.cancel();
        }
        if (instamojoPay != null) {
            unregisterReceiver(instamojoPay);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. MainActivity is then started
        // explicitly, with the same slide animation as the up arrow.
        super.onBackPressed();
        Intent objIntent = new Intent(VideoCartActivity.this, MainActivity.class);
        startActivity(objIntent);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }
}
