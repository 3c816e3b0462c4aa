/*
 * Shows a paged list of one subject's videos. MySubjectFragment opens it with the subject id in the
 * extras under select_subject. onCreate connects the RecyclerView to a
 * SubjectVideoPaginationAdapter and a PaginationScrollListener, then calls loadFirstPage. Each page
 * is flattened into a header row per module followed by that module's results; a module that
 * continues from the previous page gets no second header. Later pages are requested from
 * scrolling and appended, with a loading footer shown while each request runs. A status of 3
 * clears preferences and restarts at the phone sign-in screen.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.adapter.SubjectVideoPaginationAdapter;
import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.Result;
import com.gallavik.ktuonlinestudy.model.VideoList;
import com.gallavik.ktuonlinestudy.model.VideoResponse;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectVideoListActivity extends BaseActivity {
    private RecyclerView mVideoListRecyclerview;
    private SubjectVideoPaginationAdapter subjectVideoPaginationAdapter;
    /**
     * The page-one request and the latest next-page request, held so onDestroy can cancel them.
     */
    private Call<VideoResponse> call1, call2;
    /**
     * The same list instance is handed to the adapter, so clearing it empties the list shown.
     */
    private ArrayList<Result> videoList;
    private ProgressBar progressBar;
    private LinearLayout layoutError, layoutNoInternet;
    private TextView errorTextViewSubTitle;
    /**
     * Set true by the scroll listener before a next-page request and back to false when a page
     * brings rows or no network was found; an empty page leaves it true, so no further pages are
     * asked for.
     */
    private boolean isLoading = false;
    private int currentPage = 1;
    /**
     * Name of the last module shown, so a module continuing on the next page gets no new header.
     */
    private String lastModuleName;
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        subjectId = getIntent().getStringExtra(getString(R.string.select_subject));

        mVideoListRecyclerview = findViewById(R.id.lsv_cat_item);
        progressBar = findViewById(R.id.progressBar1);
        // The error text and its retry button sit inside empty_container.
        layoutError = findViewById(R.id.empty_container);
        layoutNoInternet = findViewById(R.id.no_internet_container);
        errorTextViewSubTitle = findViewById(R.id.errorTextViewSubTitle);
        findViewById(R.id.button_retry).setOnClickListener(v -> loadFirstPage());
        findViewById(R.id.btn_retry).setOnClickListener(v -> loadFirstPage());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mVideoListRecyclerview.setLayoutManager(linearLayoutManager);
        mVideoListRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        videoList = new ArrayList<>();
        subjectVideoPaginationAdapter = new SubjectVideoPaginationAdapter(this, videoList, null);
        mVideoListRecyclerview.setAdapter(subjectVideoPaginationAdapter);

        mVideoListRecyclerview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        loadFirstPage();
    }

    /**
     * Starts the list again from page 1, so a retry after any failure shows each page once.
     */
    private void loadFirstPage() {
        currentPage = 1;
        lastModuleName = null;
        videoList.clear();
        subjectVideoPaginationAdapter.notifyDataSetChanged();
        dismissNoNetwork();
        dismissErroView();
        showProgress();

        if (new NetworkCheck().ConnectivityCheck(this)) {
            call1 = pageCall();

            call1.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    dismissProgress();
                    VideoResponse responseData = response.body();
                    if (responseData != null) {
                        // Status 1 with an empty or missing VIDEO list still counts as an error.
                        if (responseData.getStatus() == 1) {
                            if (responseData.getVIDEO() != null && responseData.getVIDEO().size() > 0) {
                                addPage(responseData);
                                isLoading = false;
                            } else {
                                showErrorView(getString(R.string.server_error));
                            }
                        } else if (responseData.getStatus() == 3) {
                            endSession(responseData);
                        } else {
                            showErrorView(TextUtils.isEmpty(responseData.getMessage()) ? getString(R.string.server_error) : responseData.getMessage());
                        }
                    } else {
                        showErrorView(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    dismissProgress();
                    showErrorView(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : getString(R.string.failure_response));
                }
            });
        } else {
            dismissProgress();
            showNoNetwork();
        }
    }

    private void loadNextPage() {
        dismissNoNetwork();
        if (new NetworkCheck().ConnectivityCheck(this)) {
            // The footer is added before the request and removed in every response and failure
            // branch.
            subjectVideoPaginationAdapter.addLoadingFooter();
            call2 = pageCall();

            call2.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    subjectVideoPaginationAdapter.removeLoadingFooter();
                    VideoResponse responseData = response.body();
                    if (responseData != null) {
                        if (responseData.getStatus() == 1) {
                            if (responseData.getVIDEO() != null && responseData.getVIDEO().size() > 0) {
                                addPage(responseData);
                                isLoading = false;
                            }
                        } else if (responseData.getStatus() == 3) {
                            endSession(responseData);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    subjectVideoPaginationAdapter.removeLoadingFooter();
                    showErrorView(getString(R.string.server_error));
                }
            });
        } else {
            // The page is given back, so a later scroll asks for it again.
            isLoading = false;
            currentPage -= 1;
            showNoNetwork();
        }
    }

    /** The request for currentPage of this subject's videos. */
    private Call<VideoResponse> pageCall() {
        return APIClientBase.getClient(this).create(ApiCallRetrofit.class).
                searchVideo(subjectId,
                        String.valueOf(currentPage),
                        mPreferencesManager.getStringValue(getString(R.string.device_id)),
                        mPreferencesManager.getStringValue(getString(R.string.user_id))
                );
    }

    /**
     * Adds a header row for each module, a Result made from its name and true, followed by its
     * results.
     */
    private void addPage(VideoResponse responseData) {
        ArrayList<Result> resultList = new ArrayList<>();
        for (VideoList listData : responseData.getVIDEO()) {
            if (!listData.getModuleName().equals(lastModuleName)) {
                resultList.add(new Result(listData.getModuleName(), true));
                lastModuleName = listData.getModuleName();
            }
            resultList.addAll(listData.getResults());
        }
        subjectVideoPaginationAdapter.addAll(resultList);
    }

    private void endSession(VideoResponse responseData) {
        mUtils.showToast(TextUtils.isEmpty(responseData.getMessage()) ? getString(R.string.invalid_session) : responseData.getMessage());
        mPreferencesManager.clear();
        Intent intent = new Intent(this, KTU_MobileNumber.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showErrorView(String error) {
        errorTextViewSubTitle.setText(error);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call1 != null && !call1.isCanceled()) {
            call1.cancel();
        }
        if (call2 != null && !call2.isCanceled()) {
            call2.cancel();
        }
    }
}
