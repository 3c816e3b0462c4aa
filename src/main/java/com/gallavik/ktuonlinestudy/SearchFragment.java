/*
 * Shows a paged list of videos fetched by a search request built from the scheme id, department
 * id, device id and user id held in preferences. onCreateView connects the RecyclerView to a
 * VideoPaginationAdapter and a PaginationScrollListener, then calls loadFirstPage. The first page
 * is flattened into one header row per module followed by that module's results. Later pages are
 * requested from scrolling and appended, with a loading footer shown while each request runs.
 * isLoading and currentPage are shared between the scroll listener and the network callbacks. A
 * status of 3 clears preferences and restarts at a sign-in screen, and onDetach cancels any
 * request still pending.
 */
package com.gallavik.ktuonlinestudy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavik.ktuonlinestudy.adapter.VideoPaginationAdapter;
import com.gallavik.ktuonlinestudy.login.BaseFragment;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.Result;
import com.gallavik.ktuonlinestudy.model.VideoList;
import com.gallavik.ktuonlinestudy.model.VideoResponse;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment implements RecylerViewItemClick {
    private RecyclerView mVideoListRecyclerview;
    private Toolbar toolbar;
    private Bundle bundle;
    private VideoPaginationAdapter videoPaginationAdapter;
    /**
     * Page-one request, held so onDetach can cancel it.
     */
    private Call<VideoResponse> call1;
    /**
     * Next-page request, reassigned on every scroll-triggered load, so only the most recent one is
     * held for cancelling.
     */
    private Call<VideoResponse> call2;
    /**
     * The same list instance is handed to the adapter when the adapter is created.
     */
    private ArrayList<Result> videos;
    private ProgressBar progressBar;
    private LinearLayout layoutError, layoutEmpty, layoutNoInternet;
    private TextView errorTextViewSubTitle;
    /**
     * Set true by the scroll listener before a next-page request, and set back to false only when
     * a response carries data or no network was found; the listener reads it so it does not fire
     * again while a page is loading.
     */
    private boolean isLoading = false;
    /**
     * Page number sent to the server, starting at 1; loadFirstPage sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Gate for scroll-triggered loading; nothing in this class sets it false.
     */
    private boolean shouldGetData = true;
    /**
     * First-page rows, made of headers and results, rebuilt on every loadFirstPage.
     */
    List<Result> resultList = new ArrayList<>();
    private String schemId;
    private String departmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // mContext must be set before the adapter, the network check and the API client use it
        // below.
        mContext = getActivity();
        // Attaches the two @OnClick retry handlers, so both retry buttons must exist in this
        // layout.
        ButterKnife.bind(this, rootView);

        // Scheme and department ids are read once here and reused by every request made by this
        // view.
        schemId = mPreferencesManager.getStringValue(getString(R.string.scheme_id));
        departmentId = mPreferencesManager.getStringValue(getString(R.string.department_id));


        mVideoListRecyclerview = rootView.findViewById(R.id.lsv_cat_item);
        progressBar = rootView.findViewById(R.id.progressBar1);
        // showErrorView makes visible the view with id empty_container.
        layoutError = rootView.findViewById(R.id.empty_container);
        layoutEmpty = rootView.findViewById(R.id.error_container);
        layoutNoInternet = rootView.findViewById(R.id.no_internet_container);

        errorTextViewSubTitle = rootView.findViewById(R.id.errorTextViewSubTitle);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mVideoListRecyclerview.setLayoutManager(linearLayoutManager);
        mVideoListRecyclerview.addItemDecoration(
                new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        videos = new ArrayList<>();
        videoPaginationAdapter = new VideoPaginationAdapter(mContext, videos, SearchFragment.this);
        mVideoListRecyclerview.setAdapter(videoPaginationAdapter);


        // The listener calls loadMoreItems as the user scrolls, unless isLoading reports a request
        // already in flight.
        mVideoListRecyclerview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (shouldGetData) {
                    isLoading = true;
                    // The page is advanced before the call, so going from 1 to 2 makes
                    // loadNextPage request page 2.
                    currentPage += 1;
                    loadNextPage();
                }
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        loadFirstPage();
        return rootView;
    }

    private void loadFirstPage() {
        // A new list on each attempt keeps rows gathered by an earlier attempt from being passed
        // to the adapter again, and the rows shown so far are dropped, so a retry after scrolling
        // starts again from page 1.
        resultList = new ArrayList<>();
        currentPage = 1;
        videos.clear();
        videoPaginationAdapter.notifyDataSetChanged();
        dismissNoNetwork();
        dismissErroView();
        // Old error and no-network views are hidden first, so a retry starts from a clean screen
        // showing only the spinner.
        showProgress();

        // Without connectivity no request is made, and only the no-network view is shown.
        if (new NetworkCheck().ConnectivityCheck(mContext)) {
            call1 = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class).
                    searchVideo(schemId,
                            departmentId,
                            String.valueOf(currentPage),
                            mPreferencesManager.getStringValue(getString(R.string.device_id)),
                            mPreferencesManager.getStringValue(getString(R.string.user_id))
                    );

            call1.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    dismissProgress();
                    final VideoResponse responseData = response.body();
                    if (responseData != null) {
                        // Status 1 means success, but an empty or missing VIDEO list still counts
                        // as a server error.
                        if (responseData.getStatus() == 1) {
                            if (responseData.getVIDEO() != null && responseData.getVIDEO().size() > 0) {
                                // adding headers
                                for (VideoList listData : responseData.getVIDEO()) {
                                    // Each module adds a header row, a Result made from its
                                    // name and true, followed by its results; modules with 3
                                    // and 2 videos give 7 rows.
                                    resultList.add(new Result(listData.getModuleName(), true));
                                    resultList.addAll(listData.getResults());

                                }
                                videoPaginationAdapter.addAll(resultList);
                                // isLoading is cleared only after rows reach the adapter, which
                                // allows the first scroll load.
                                isLoading = false;
                            } else {
                                showErrorView(getString(R.string.server_error));
                            }
                        } else if (responseData.getStatus() == 3) {
                            dismissProgress();
                            mUtils.showToast(TextUtils.isEmpty(responseData.getMessage()) ? getString(R.string.invalid_session) : responseData.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(mContext, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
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
                    // The exception message is shown when present, otherwise a generic failure
                    // text.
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
        if (new NetworkCheck().ConnectivityCheck(mContext)) {
            // The footer is added before the request and removed in every response and failure
            // branch.
            videoPaginationAdapter.addLoadingFooter();
            call2 = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class).
                    searchVideo(schemId,
                            departmentId,
                            String.valueOf(currentPage),
                            mPreferencesManager.getStringValue(getString(R.string.device_id)),
                            mPreferencesManager.getStringValue(getString(R.string.user_id))
                    );

            call2.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    final VideoResponse responseData = response.body();
                    if (responseData != null) {
                        Toast.makeText(mContext, "" + responseData.toString(), Toast.LENGTH_SHORT).show();
                        if (responseData.getStatus() == 1) {
                            if (responseData.getVIDEO() != null && responseData.getVIDEO().size() > 0) {
                                videoPaginationAdapter.removeLoadingFooter();
                                // Only the first module's results are appended, with no header
                                // rows, unlike the first page.
                                videoPaginationAdapter.addAll(responseData.getVIDEO().get(0).getResults());
                                isLoading = false;
                            } else {
                                // For an empty page isLoading stays true, so the listener requests
                                // no further pages.
                                videoPaginationAdapter.removeLoadingFooter();
                            }
                        } else if (responseData.getStatus() == 3) {
                            videoPaginationAdapter.removeLoadingFooter();
                            mUtils.showToast(TextUtils.isEmpty(responseData.getMessage()) ? getString(R.string.invalid_session) : responseData.getMessage());
                            mPreferencesManager.clear();
                            Intent intent = new Intent(mContext, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            videoPaginationAdapter.removeLoadingFooter();
                        }
                    } else {
                        videoPaginationAdapter.removeLoadingFooter();
                    }

                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    videoPaginationAdapter.removeLoadingFooter();
                    // Failures on later pages show the error view with a fixed server-error text
                    // and not the exception message. The text comes from mContext, because a
                    // request cancelled in onDetach ends here after the fragment has detached.
                    showErrorView(mContext.getString(R.string.server_error));
                }
            });
        } else {
            // Without connectivity the no-network view is shown and no footer is added. The page
            // is given back, so a later scroll asks for it again.
            isLoading = false;
            currentPage -= 1;
            dismissProgress();
            showNoNetwork();
        }
    }

    @OnClick(R.id.button_retry)
    public void onErrorRetry() {
        loadFirstPage();
    }

    @OnClick(R.id.btn_retry)
    public void onRetry() {
        loadFirstPage();
    }

    private void showErrorView(String error) {
        // Only sets the message and shows the error view; the list and other views keep their
        // visibility.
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
    public void onItemClick(Bundle mBundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Requests still pending are cancelled when the fragment detaches; isCanceled stops a
        // cancel from being repeated.
        if (call1 != null && !call1.isCanceled()) {
            call1.cancel();
        }
        if (call2 != null && !call2.isCanceled()) {
            call2.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
