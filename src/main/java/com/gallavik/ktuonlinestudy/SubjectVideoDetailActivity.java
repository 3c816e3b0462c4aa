/*
 * Shows one subject video's details, lets the user play it, download it, add it to favorites, buy
 * it or add it to the cart. onCreate binds the views and then calls loadSingleDetail, which
 * fetches the record for Constant.LATEST_IDD and copies its fields into this activity's String
 * fields. It then chooses between the play/download controls and the paid layout, and starts
 * RetrieveTask to find a saved local copy. The click handlers, the favorite actions and the
 * download callbacks all read those shared fields, so they rely on the detail response having
 * arrived first. Downloads run in DownloadAndEncryptFileTask, which reports back through the
 * listener methods at the end; each success stores a Videos row in applicationDatabase.
 */
package com.gallavik.ktuonlinestudy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavik.ktuonlinestudy.database.Videos;
import com.gallavik.ktuonlinestudy.favorite.DatabaseHandler;
import com.gallavik.ktuonlinestudy.favorite.Pojo;
import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.DetailResponse;
import com.gallavik.ktuonlinestudy.model.DetailResult;
import com.gallavik.ktuonlinestudy.model.GenericResponse;
import com.gallavik.ktuonlinestudy.model.VideoFile;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.DownloadAndEncryptFileTask;
import com.gallavik.ktuonlinestudy.util.OnDownloadEventListener;
import com.gallavik.ktuonlinestudy.util.OnEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own buttons and as the listener that
 * DownloadAndEncryptFileTask reports progress, success and failure to, so one instance owns both
 * the UI and the download bookkeeping.
 */
public class SubjectVideoDetailActivity extends BaseActivity implements View.OnClickListener, OnEventListener, OnDownloadEventListener {
    private static final String TAG = "VideoDetailActivity";

    WebView web_desc;
    TextView  txt_cat, txt_title, txt_time, txt_view;

    TextView txt_discounted_amount, txt_actual_amount;

    LinearLayout layoutPaid;

    ImageView img_video, img_play, imageViewDownload;

    Button btnBuyNow, btnAddToCart;
    private ProgressBar progressBar;
    private LinearLayout layoutEmpty;
    private LinearLayout layoutError, layoutNoInternet;

    /**
     * Copied from the DetailResult in loadSingleDetail's response; they stay null until then.
     * videoamount and videodiscount are parsed with Double.valueOf, and a videofree of "0" marks
     * the video as paid.
     */
    String subjectid, vid, video_pid, videocatid, videocatname, videotype, videoduration, videofree, videoamount, videodiscount, videoname, videourl, videodesc, videoimageurl, videoview;

    /**
     * When the video is paid, a true value unlocks play and download in place of the purchase
     * layout.
     */
    boolean isActivePurchase;

    /**
     * Price after the percentage discount, sent as a string by buyNow and addToCart. For example,
     * an amount of "500" with a discount of "10" gives 500 - 500*10/100 = 450.0.
     */
    Double calculatedvideoamount;

    /**
     * Path of a downloaded copy, read from the local Videos row by RetrieveTask; when it is
     * non-null it is passed to the player as the "imgLocalPath" extra.
     */
    private String videopath;
    private String imagepath;

    /**
     * Total collapse distance of the app bar; -1 means it has not been read yet and is filled on
     * the first offset callback.
     */
    int scrollRange = -1;
    /**
     * Whether the collapsed title is currently shown, so the blank title is set only once when the
     * bar starts expanding again.
     */
    boolean isShow = false;
    public DatabaseHandler db;
    /**
     * Saved in onCreateOptionsMenu so that FirstFav, AddtoFav and RemoveFav can swap the favorite
     * icon; those methods need it to be non-null.
     */
    private Menu menu;
    /**
     * Pending Retrofit calls are kept so onDestroy can cancel them and their callbacks no longer
     * reach this activity's views.
     */
    private Call<DetailResponse> call;
    private Call<ResponseBody> downloadCall;
    private Call<GenericResponse> buyNowCall, addCartCall;
    /**
     * Shown in place of imageViewDownload while a download runs, and filled by the progress
     * callbacks.
     */
    private ProgressBar circularProgressbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_video_detail);
        ButterKnife.bind(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar has no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Status bar colouring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // A single space keeps the expanded header free of title text; an empty string can make
        // the layout fall back to another title.
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With a total range of 300, an offset of -300 gives 300 + (-300) = 0, so the bar
                // is fully collapsed and the app name appears. Any later offset such as -150
                // clears the title once, and only if it was showing.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

        db = new DatabaseHandler(this);

        layoutPaid = findViewById(R.id.layout_paid);
        img_video = findViewById(R.id.backdrop);

        txt_title = findViewById(R.id.text_title);
        txt_cat = findViewById(R.id.txt_cat);
        txt_time = findViewById(R.id.txt_time);
        web_desc = findViewById(R.id.desweb);
        // Client for the description WebView: a load error shows a toast with the description, and
        // an SSL error waits for the user's choice.
        web_desc.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(SubjectVideoDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The SslErrorHandler stays pending until the user taps continue, which calls
                // proceed, or cancel, which calls cancel.
                final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectVideoDetailActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println(">>>>>>>>>>>>>>onPageFinished>>>>>>>>>>>>>>>>>>");

            }

        });

        txt_view = findViewById(R.id.txt_view);

        txt_actual_amount = findViewById(R.id.actual_amount);
        txt_discounted_amount = findViewById(R.id.discounted_amount);

        img_play = findViewById(R.id.imageView3);
        imageViewDownload = findViewById(R.id.imageViewDownload);
        circularProgressbar = findViewById(R.id.circularProgressbar);

        btnBuyNow = findViewById(R.id.btn_buy_now);
        btnAddToCart = findViewById(R.id.btn_add_cart);

        // Labels name the subject because both requests send subjectid rather than the video id.
        btnAddToCart.setText("Add Subject to Cart");
        btnBuyNow.setText("Buy Subject Now");


        progressBar = findViewById(R.id.progressBar1);
        layoutEmpty = findViewById(R.id.empty_container);
        layoutError = findViewById(R.id.error_container);
        layoutNoInternet = findViewById(R.id.no_internet_container);

        img_play.setOnClickListener(this);
        imageViewDownload.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);

        // Started last, because the response callback writes into every view bound above.
        loadSingleDetail();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageView3:
                // Both "local" and "server_url" open VideoViewActivity with the remote URL, plus
                // the local path when a saved copy was found. Any other type, such as "youtube",
                // does nothing on this click.
                if (videotype.equals("local")) {
                    Intent intent = new Intent(SubjectVideoDetailActivity.this, VideoViewActivity.class);
                    intent.putExtra("imgUrl", videourl);
                    if (videopath != null) {
                        intent.putExtra("imgLocalPath", videopath);
                    }
                    startActivity(intent);
                } else if (videotype.equals("server_url")) {
                    Intent intent = new Intent(SubjectVideoDetailActivity.this, VideoViewActivity.class);
                    intent.putExtra("imgUrl", videourl);
                    if (videopath != null) {
                        intent.putExtra("imgLocalPath", videopath);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.imageViewDownload:
                // On API 23 and later, storage permissions are checked first. A true result
                // downloads at once; otherwise the download resumes in onRequestPermissionsResult
                // under the same request code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> permissionsList = new ArrayList<>();
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkRuntimePermission(permissionsList, 1)) {
                        startDownloadVideo();
                    }
                } else {
                    startDownloadVideo();
                }
                break;
            case R.id.btn_buy_now:
                buyNow();
                break;
            case R.id.btn_add_cart:
                addToCart();
                break;

        }

    }

    private void startDownloadVideo() {
        // Keeps the text after the last slash, so ".../media/lesson.mp4" gives "lesson.mp4". A URL
        // with no slash gives lastIndexOf -1, and the whole string is used.
        final String filename = videourl.substring(videourl.lastIndexOf("/") + 1);
        final String filenames = videoimageurl.substring(videoimageurl.lastIndexOf("/") + 1);
        // Only "local" and "server_url" videos are downloaded; other types make no request.
        if (videotype.equals("local")) {
            downloadZipFile(videoimageurl, filenames, videourl, filename);
        } else if (videotype.equals("server_url")) {
            downloadZipFile(videoimageurl, filenames, videourl, filename);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onClick, so only that prompt's answer triggers the
        // download; a denial shows the storage rationale toast.
        if (requestCode == 1) {
            if (checkPermissionResult(grantResults)) {
                startDownloadVideo();
            } else {
                mUtils.showToast(getString(R.string.permission_storage_rationale));
            }
        }
    }

    /**
     * Posts the user id, subjectid, calculatedvideoamount as a string, the item type "Subject" and
     * the device id. Status 1 is a success toast, status 3 ends the session, and anything else
     * shows the server's message or a generic error.
     */
    private void addToCart() {
        if (new NetworkCheck().ConnectivityCheck(SubjectVideoDetailActivity.this)) {
            showProgress("Adding to cart..");
            final ApiCallRetrofit apiCallRetrofit = APIClientBase.getClient(SubjectVideoDetailActivity.this).create(ApiCallRetrofit.class);
            // Both ids come from saved preferences; String.valueOf turns the Double price into
            // text such as "450.0".
            addCartCall = apiCallRetrofit.addToCart(mPreferencesManager.getStringValue(getString(R.string.user_id)), subjectid, String.valueOf(calculatedvideoamount), "Subject", mPreferencesManager.getStringValue(getString(R.string.device_id)));
            addCartCall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    dismissProgressMessage();
                    GenericResponse addResponse = response.body();
                    if (addResponse != null) {
                        if (addResponse.getStatus() == 1) {
                            mUtils.showToast(TextUtils.isEmpty(addResponse.getMessage()) ? getString(R.string.add_cart_successfully) : addResponse.getMessage());
                        } else if (addResponse.getStatus() == 3) {
                            mUtils.showToast(TextUtils.isEmpty(addResponse.getMessage()) ? getString(R.string.invalid_session) : addResponse.getMessage());
                            // Preferences are cleared before the restart. NEW_TASK with CLEAR_TASK
                            // drops this activity and everything behind it, so Back cannot return
                            // into the ended session.
                            mPreferencesManager.clear();
                            Intent intent = new Intent(SubjectVideoDetailActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            mUtils.showToast(TextUtils.isEmpty(addResponse.getMessage()) ? getString(R.string.server_error) : addResponse.getMessage());
                        }
                    } else {
                        mUtils.showToast(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    dismissProgressMessage();
                    // The exception message is shown when it is non-empty, and the generic failure
                    // text otherwise.
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });
        } else {
            mUtils.showToast(getString(R.string.network_msg));
        }
    }

    /**
     * Sends the same fields as addToCart. On status 1 it opens VideoCartActivity instead of
     * showing a toast, and status 3 is handled the same way as in addToCart.
     */
    private void buyNow() {
        if (new NetworkCheck().ConnectivityCheck(SubjectVideoDetailActivity.this)) {
            showProgress("Adding to cart..");
            final ApiCallRetrofit apiCallRetrofit = APIClientBase.getClient(SubjectVideoDetailActivity.this).create(ApiCallRetrofit.class);
            buyNowCall = apiCallRetrofit.buyNow(mPreferencesManager.getStringValue(getString(R.string.user_id)), subjectid, String.valueOf(calculatedvideoamount), "Subject", mPreferencesManager.getStringValue(getString(R.string.device_id)));
            buyNowCall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    dismissProgressMessage();
                    GenericResponse buyNowResponse = response.body();
                    if (buyNowResponse != null) {
                        if (buyNowResponse.getStatus() == 1) {
                            Intent intent = new Intent(SubjectVideoDetailActivity.this, VideoCartActivity.class);
                            startActivity(intent);
                        } else if (buyNowResponse.getStatus() == 3) {
                            mUtils.showToast(TextUtils.isEmpty(buyNowResponse.getMessage()) ? getString(R.string.invalid_session) : buyNowResponse.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(SubjectVideoDetailActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            mUtils.showToast(TextUtils.isEmpty(buyNowResponse.getMessage()) ? getString(R.string.server_error) : buyNowResponse.getMessage());
                        }
                    } else {
                        mUtils.showToast(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    dismissProgressMessage();
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });
        } else {
            mUtils.showToast(getString(R.string.network_msg));
        }
    }

    /**
     * Fetches the detail for Constant.LATEST_IDD. On success the progress bar stays visible until
     * RetrieveTask's onPostExecute hides it; every error path hides it right away and shows the
     * error or no-network container.
     */
    private void loadSingleDetail() {
        dismissNoNetwork();
        dismissErroView();
        showProgress();
        if (new NetworkCheck().ConnectivityCheck(SubjectVideoDetailActivity.this)) {
            final ApiCallRetrofit apiCallRetrofit = APIClientBase.getClient(SubjectVideoDetailActivity.this).create(ApiCallRetrofit.class);
            // The video id comes from the static Constant.LATEST_IDD, not from intent extras, and
            // the favorite actions use the same key.
            call = apiCallRetrofit.fetchSingleVideoResult(mPreferencesManager.getStringValue(getString(R.string.user_id)), Constant.LATEST_IDD, mPreferencesManager.getStringValue(getString(R.string.device_id)));
            call.enqueue(new Callback<DetailResponse>() {
                @Override
                public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                    DetailResponse detailResponse = response.body();
                    if (detailResponse != null) {
                        if (detailResponse.getStatus() == 1) {
                            DetailResult result = detailResponse.getResult();
                            // Upgrade plain http links to https
                            result.setVideoUrl(result.getVideoUrl().replace("http://", "https://"));
                            // The thumbnail URL gets the same scheme change before it is stored in
                            // videoimageurl.
                            result.setVideoThumbnailB(result.getVideoThumbnailB().replace("http://", "https://"));
                            subjectid = result.getSubjectId();
                            vid = result.getId();
                            video_pid = result.getVideoId();
                            videocatid = result.getSchemeId();
                            videocatname = result.getSchemeName();
                            videodesc = result.getVideoDescription();
                            videoduration = result.getVideoDuration();
                            videoimageurl = result.getVideoThumbnailB();
                            videoname = result.getVideoTitle();
                            videourl = result.getVideoUrl();
                            videotype = result.getVideoType();
                            videofree = result.getFree();
                            videoamount = result.getAmount();
                            videodiscount = result.getDiscount();
                            isActivePurchase = result.getActivepurchase();
                            // Uses the unrounded values. An amount of 333 with a 10 percent
                            // discount gives 333 - 33.3 = 299.7; a non-numeric amount or discount
                            // throws NumberFormatException here.
                            calculatedvideoamount = Double.valueOf(videoamount) - ((Double.valueOf(videoamount) * Double.valueOf(videodiscount)) / 100);
                            // Only videofree "0" counts as paid; any other value shows play and
                            // download straight away.
                            if (videofree.equalsIgnoreCase("0")) {
                                if (isActivePurchase) {
                                    img_play.setVisibility(View.VISIBLE);
                                    imageViewDownload.setVisibility(View.VISIBLE);
                                    layoutPaid.setVisibility(View.GONE);
                                } else {
                                    img_play.setVisibility(View.GONE);
                                    imageViewDownload.setVisibility(View.GONE);
                                    layoutPaid.setVisibility(View.VISIBLE);
                                    txt_actual_amount.setText(String.format(getString(R.string.actual_amount), (String.valueOf(videoamount))));
                                    // Strikes through the undiscounted amount so it reads as the
                                    // original price.
                                    txt_actual_amount.setPaintFlags(txt_actual_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    // Rounds to cents only in the unpaid branch, so the price that
                                    // buyNow and addToCart send is rounded only when the purchase
                                    // layout is shown.
                                    calculatedvideoamount = round(calculatedvideoamount, 2);
                                    txt_discounted_amount.setText(String.format(getString(R.string.actual_amount), (String.valueOf(calculatedvideoamount))));
                                }
                            } else {
                                img_play.setVisibility(View.VISIBLE);
                                imageViewDownload.setVisibility(View.VISIBLE);
                                layoutPaid.setVisibility(View.GONE);
                            }
                            // Both price labels are hidden after every branch, including the one
                            // that just set their text.
                            txt_actual_amount.setVisibility(View.GONE);
                            txt_discounted_amount.setVisibility(View.GONE);

                            txt_title.setText(videoname);
                            txt_time.setText("Duration: " + videoduration);
                            txt_cat.setText("Scheme: " + videocatname);
                            // A transparent background lets the page background show
                            // through. Turning off focus keeps the WebView from taking focus
                            // inside the scrolling layout.
                            web_desc.setBackgroundColor(Color.TRANSPARENT);
                            web_desc.setFocusableInTouchMode(false);
                            web_desc.setFocusable(false);

                            web_desc.getSettings().setDefaultTextEncodingName("UTF-8");
                            // Wraps the description HTML in a page that loads Roboto from the
                            // app's assets and sets grey, justified text. The description is
                            // inserted without escaping.
                            String content = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;"
                                    + "src: url(\"file:///android_asset/myfonts/Roboto-Regular.ttf\")}body{font-family: MyFont;color: #545454;text-align:justify}"
                                    + "</style></head><body>"
                                    + videodesc
                                    + "</body></html>";

                            // With a null base URL the page has no origin of its own; the font URL
                            // is absolute, so it still resolves to the assets.
                            web_desc.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            // For "local" and "server_url" the thumbnail is videoimageurl; for
                            // "youtube" it is built from video_pid. Other types leave the image
                            // unset, and the placeholder covers loading and errors.
                            if (videotype.equals("local")) {
                                Picasso.with(SubjectVideoDetailActivity.this)
                                        .load(videoimageurl)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(img_video);
                            } else if (videotype.equals("server_url")) {
                                Picasso.with(SubjectVideoDetailActivity.this)
                                        .load(videoimageurl)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(img_video);

                            } else if (videotype.equals("youtube")) {
                                Picasso.with(SubjectVideoDetailActivity.this)
                                        .load("http://img." + "youtube.com/vi/" + video_pid + "/hqdefault.jpg")
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(img_video);

                            }
                            // Started only after vid is assigned, because the background lookup
                            // queries by it.
                            new RetrieveTask().execute();
                        } else if (detailResponse.getStatus() == 3) {
                            // Status 3 means the session is invalid, so it is ended just as in
                            // addToCart.
                            dismissProgress();
                            mUtils.showToast(TextUtils.isEmpty(detailResponse.getMessage()) ? getString(R.string.invalid_session) : detailResponse.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(SubjectVideoDetailActivity.this, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            dismissProgress();
                            showErrorView(TextUtils.isEmpty(detailResponse.getMessage()) ? getString(R.string.server_error) : detailResponse.getMessage());
                        }
                    } else {
                        dismissProgress();
                        showErrorView(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<DetailResponse> call, Throwable t) {
                    // A transport failure shows the same generic error view as an empty body.
                    dismissProgress();
                    showErrorView(getString(R.string.server_error));
                }
            });
        } else {
            dismissProgress();
            showNoNetwork();

        }
    }

    /**
     * Retry reruns the whole fetch, which also hides the no-network and error containers before
     * checking connectivity again.
     */
    @OnClick({R.id.action_retry, R.id.btn_retry})
    public void onRetry() {
        loadSingleDetail();
    }

    private void showErrorView(String message) {
        layoutError.setVisibility(View.VISIBLE);
    }

    private void dismissErroView() {
        layoutError.setVisibility(View.GONE);
    }

    private void showNoNetwork() {
        layoutNoInternet.setVisibility(View.VISIBLE);
    }

    private void dismissNoNetwork() {
        layoutNoInternet.setVisibility(View.GONE);
    }

    private void dismissProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds half up to the given number of places through a long. For example, 12.345 with places
     * 2 gives a factor of 100, then 1234.5, rounds to 1235 and returns 12.35. Negative places
     * throw IllegalArgumentException.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Runs the Room-style DAO lookup for vid off the main thread, then on the main thread copies
     * the saved paths and hides the progress bar left visible by loadSingleDetail.
     */
    private class RetrieveTask extends AsyncTask<Void, Void, Videos> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Videos doInBackground(Void... args) {
            return applicationDatabase.getApplicationDAO().getVideoById(String.valueOf(vid));

        }

        @Override
        protected void onPostExecute(Videos video) {
            // A null result means no saved copy, so videopath keeps its previous value and
            // playback uses the remote URL only.
            if (video != null) {
                videopath = video.getVideopath();
                imagepath = video.getImagepath();
            }
            dismissProgress();
            super.onPostExecute(video);
        }

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menus) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_menu, menus);
        // Stored before FirstFav runs, because FirstFav changes the icon through this field.
        this.menu = menus;
        FirstFav();
        return super.onCreateOptionsMenu(menus);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_fav:
                // Toggles the favorite: no row for LATEST_IDD adds one, and any existing row is
                // removed.
                List<Pojo> data1 = db.getFavRow(Constant.LATEST_IDD);

                if (data1.size() == 0) {

                    AddtoFav();

                } else {
                    RemoveFav();

                }
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void AddtoFav() {
        // Stores the favorite under LATEST_IDD with the display fields from the loaded detail, so
        // a tap made before the response arrives stores nulls.
        db.AddtoFavorite(new Pojo(Constant.LATEST_IDD, videoname, videoimageurl, videoduration, videocatname, videotype, videoview, video_pid));
        Toast.makeText(getApplicationContext(), getString(R.string.add_favorite_msg), Toast.LENGTH_SHORT).show();
        // Changes the icon of the menu's first item, which this code treats as the favorite
        // toggle.
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
    }

    public void RemoveFav() {
        db.RemoveFav(new Pojo(Constant.LATEST_IDD));
        Toast.makeText(getApplicationContext(), getString(R.string.remove_favorite_msg), Toast.LENGTH_SHORT).show();
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
    }

    /**
     * Sets the starting icon from the database when the menu is created: the plain icon when no
     * row exists, and the highlighted one when the stored id matches.
     */
    public void FirstFav() {
        List<Pojo> data1 = db.getFavRow(Constant.LATEST_IDD);

        if (data1.size() == 0) {

            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));

        } else {
            // Compares the first row's id with LATEST_IDD again; if it does not match, the icon
            // keeps whatever the menu resource gave it.
            if (data1.get(0).getVId().equals(Constant.LATEST_IDD)) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each call is cancelled only if it was created and is not already cancelled, so Retrofit
        // does not deliver responses to a destroyed activity.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (buyNowCall != null && !buyNowCall.isCanceled()) {
            buyNowCall.cancel();
        }
        if (addCartCall != null && !addCartCall.isCanceled()) {
            addCartCall.cancel();
        }
        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
        }
    }

    /**
     * Swaps the download icon for the progress bar, then starts the task with this activity as
     * both its Context and its listener. The listener methods below restore the icon on every
     * outcome.
     */
    private void downloadZipFile(String imageUrl, String imageName, String fileUrl, final String fileName) {
        imageViewDownload.setVisibility(View.GONE);
        circularProgressbar.setVisibility(View.VISIBLE);
        new DownloadAndEncryptFileTask(SubjectVideoDetailActivity.this, imageUrl, imageName, fileUrl, fileName, SubjectVideoDetailActivity.this).execute();
    }

    @Override
    public void onSuccess(VideoFile videoFile, String message) {
        mUtils.showToast(message);
        imageViewDownload.setVisibility(View.VISIBLE);
        circularProgressbar.setVisibility(View.GONE);
        if (videoFile != null) {
            // The first two constructor arguments are the video path and the image path, in the
            // same order as in onDownloadSuccess.
            Videos detailModel = new Videos(videoFile.getPath(), videoFile.getPath(), subjectid, vid, video_pid, videoname, videourl, videoduration, videocatname, videocatid, videodesc, videoimageurl, videotype, videoview, videofree, videoamount, videodiscount);
            applicationDatabase.getApplicationDAO().insertNewVideo(detailModel);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Passes the task's progress value straight to circularProgressbar.
        circularProgressbar.setProgress(progress);
    }

    @Override
    public void onFailure(String message) {
        // The toast shows the task's own message, and the download icon returns so the user can
        // try again.
        mUtils.showToast(message);
        imageViewDownload.setVisibility(View.VISIBLE);
        circularProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadSuccess(String message, String path, String imagePath) {
        mUtils.showToast(message);
        imageViewDownload.setVisibility(View.VISIBLE);
        circularProgressbar.setVisibility(View.GONE);
        Videos detailModel = new Videos(path, imagePath, subjectid, vid, video_pid, videoname, videourl, videoduration, videocatname, videocatid, videodesc, videoimageurl, videotype, videoview, videofree, videoamount, videodiscount);
        applicationDatabase.getApplicationDAO().insertNewVideo(detailModel);

    }

    @Override
    public void onDownloadProgress(int progress) {
        // Same progress path as onProgress, for the other listener interface.
        circularProgressbar.setProgress(progress);
    }

    @Override
    public void onDownloadFailure(String message) {
        // Restores the download controls after a failed download, the same way onFailure does.
        mUtils.showToast(message);
        imageViewDownload.setVisibility(View.VISIBLE);
        circularProgressbar.setVisibility(View.GONE);
    }

}
