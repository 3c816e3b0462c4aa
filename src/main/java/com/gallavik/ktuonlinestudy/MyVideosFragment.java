/*
 * Shows the stored user's videos as a paged, divided list grouped under module header rows.
 * onCreateView builds an empty adapter, attaches a scroll listener whose loadMoreItems raises
 * currentPage and calls loadNextPage, and then calls loadFirstPage. loadFirstPage clears the rows
 * and asks for page 1, turning each module into a header row followed by its videos. loadNextPage
 * appends only the first module's videos from each later page, behind a loading footer. isLoading
 * and currentPage are shared by the listener and both callbacks, and a status-3 reply on either
 * path sends the user back to the mobile number screen.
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

public class MyVideosFragment extends BaseFragment implements RecylerViewItemClick {

    private Toolbar toolbar;
    private RecyclerView mVideoListRecyclerview;
    private VideoPaginationAdapter videoPaginationAdapter;
    private ArrayList<Result> videos;
    private LinearLayout layoutError;
    private TextView errorTextViewSubTitle;
    private LinearLayout layoutNoInternet;
    private ProgressBar progressBar;
    /**
     * call1 holds the latest first-page request and call2 the latest next-page request, and
     * onDetach cancels both.
     */
    private Call<VideoResponse> call1, call2;
    /**
     * isLoading stops the scroll listener from asking for another page while one is in flight; it
     * is cleared when a page arrives with videos, or when a page could not be asked for or fetched.
     */
    private boolean isLoading = false;
    /**
     * A 1-based page number, sent as text with each request. It is raised before a next-page
     * request and lowered again when that request cannot be made or fails.
     */
    private int currentPage = 1;
    /**
     * Gate read by loadMoreItems; nothing in this class sets it false.
     */
    private boolean shouldGetData = true;
    private LinearLayout layoutEmpty;
    /**
     * Rows built from the first page; loadFirstPage replaces this list each time.
     */
    List<Result> resultList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_list, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, v);
        mVideoListRecyclerview = v.findViewById(R.id.lsv_cat_item);
       progressBar = v.findViewById(R.id.progressBar1);
        layoutError = v.findViewById(R.id.empty_container);
        layoutEmpty = v.findViewById(R.id.error_container);
        layoutNoInternet = v.findViewById(R.id.no_internet_container);
        errorTextViewSubTitle = v.findViewById(R.id.errorTextViewSubTitle);
        LinearLayoutManager layManager = new LinearLayoutManager(mContext);
        mVideoListRecyclerview.setLayoutManager(layManager);
         mVideoListRecyclerview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
       videos  = new ArrayList<>();
        videoPaginationAdapter = new VideoPaginationAdapter(mContext, videos,this);
        mVideoListRecyclerview.setAdapter(videoPaginationAdapter);
         // The anonymous listener shares this fragment's isLoading and currentPage fields, and it
         // reports isLoading through the override below.
         mVideoListRecyclerview.addOnScrollListener(new PaginationScrollListener(layManager) {

                                                                @Override
                                                                protected void loadMoreItems() {
                                                                    if (shouldGetData) {

                                                                        // isLoading is set before the page is raised and
                                                                        // requested. Example: after page 1 has loaded, this
                                                                        // moves currentPage from 1 to 2 before loadNextPage
                                                                        // sends it.
                                                                        isLoading = true;
                                                                        currentPage += 1;
                                                                        loadNextPage();
                                                                    }
                                                                }

                                                                @Override
                                                                public boolean isLoading() {
                                                                    return isLoading;
                                                                }
                                                            }

        );
        loadFirstPage();
        return  v;
    }

    private void loadFirstPage() {
      // A fresh list is built each time, and the rows shown so far are dropped, so a retry
      // starts again from page 1.
      resultList = new ArrayList<>();
      currentPage = 1;
      videos.clear();
      videoPaginationAdapter.notifyDataSetChanged();
        dismissNoNetwork();
        dismissErroView();
        showProgress();
        // The progress bar is shown before the connectivity check, so the offline branch has to
        // hide it again.
        if (new NetworkCheck().ConnectivityCheck(mContext)) {
            ApiCallRetrofit requestCall = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class);
            // The page sent here is always 1, since currentPage was just reset.
            call1 = requestCall.myVideo(
                    mPreferencesManager.getStringValue(getString(R.string.user_id)), String.valueOf(currentPage));
            call1.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    dismissProgress();
                    VideoResponse videoResponse = response.body();
                    if (videoResponse != null) {
                        if (videoResponse.getStatus() == 1) {
                                // A success reply with no modules is shown as a server error and
                                // leaves the list empty.
                                if(videoResponse.getVIDEO()!=null&&videoResponse.getVIDEO().size()>0){
                                    // Each module gets a header row followed by its videos
                                    for(VideoList videoList: videoResponse.getVIDEO()){
                                        // Example: modules A with 3 videos and B with 2 videos
                                        // give 7 rows, namely A's header, its 3 videos, B's header
                                        // and its 2 videos; each header Result is built from the
                                        // module name and true.
                                        resultList.add(new Result(videoList.getModuleName(),true));
                                        resultList.addAll(videoList.getResults());
                                    }
                                    // Clearing isLoading only after the rows are added lets the
                                    // scroll listener ask for page 2.
                                    videoPaginationAdapter.addAll(resultList);
                                    isLoading = false;

                                }else{
                                    showErrorView(getString(R.string.server_error));

                                }
                              } else if(videoResponse.getStatus()==3) {
                                       dismissProgress();  

                            mUtils.showToast(TextUtils.isEmpty(videoResponse.getMessage()) ? getString(R.string.invalid_session) : videoResponse.getMessage());

                            // Clearing preferences drops the stored user id, and the task flags
                            // clear the back stack so only the mobile number screen remains.
                            mPreferencesManager.clear();
                            Intent intent = new Intent(mContext, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);

                        }else {
                            // The server's own message is preferred, and an empty one falls back
                            // to the server error text.
                            showErrorView(TextUtils.isEmpty(videoResponse.getMessage()) ?
                                    getString(R.string.server_error) : videoResponse.getMessage());

                        }
                    } else {
                        // A null body, which Retrofit gives for a non-success HTTP code, is
                        // treated like a server error.
                        showErrorView(getString(R.string.server_error));

                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    dismissProgress();
                    // A null or empty throwable message falls back to the generic failure text,
                    // and no toast is shown on this path.
                    showErrorView((!TextUtils.isEmpty(t.getMessage()))?t.getMessage():getString(R.string.failure_response));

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
            // The footer is added before the request; every reply path except status 3 removes it
            // again.
            videoPaginationAdapter.addLoadingFooter();
            ApiCallRetrofit requestCall = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class);
            call2 = requestCall.myVideo(
                    mPreferencesManager.getStringValue(getString(R.string.user_id)), String.valueOf(currentPage));
            call2.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    VideoResponse videoResponse = response.body();
                    if (videoResponse != null) {
                        if (videoResponse.getStatus() == 1) {
                            // Only the first module's videos are appended, with no header row, so
                            // any further modules on a later page are not shown.
                            if(videoResponse.getVIDEO()!=null&&videoResponse.getVIDEO().size()>0){
                                videoPaginationAdapter.removeLoadingFooter();
                                videoPaginationAdapter.addAll(videoResponse.getVIDEO().get(0).getResults());
                                isLoading = false;

                            }else{
                                // An empty page removes the footer but leaves isLoading set, so
                                // the listener asks for no later page.
                                videoPaginationAdapter.removeLoadingFooter();

                            }
                        } else  if(videoResponse.getStatus()==3) {
                            // On this path the inherited progress message is hidden instead of the
                            // footer, and then the session is cleared as on the first page.
                            dismissProgressMessage();

                            mUtils.showToast(TextUtils.isEmpty(videoResponse.getMessage()) ? getString(R.string.invalid_session) : videoResponse.getMessage());

                            mPreferencesManager.clear();
                            Intent intent = new Intent(mContext, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);

                        }else {
                            // Other statuses and a null body remove the footer but leave isLoading
                            // set and currentPage advanced.
                            videoPaginationAdapter.removeLoadingFooter();

                        }
                    } else {
                        videoPaginationAdapter.removeLoadingFooter();

                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    videoPaginationAdapter.removeLoadingFooter();
                    // The page is given back, so a later scroll asks for it again.
                    isLoading = false;
                    currentPage -= 1;
                }
            });
        } else {
            // Offline, no footer has been added; the page is given back, so a later scroll asks
            // for it again.
            isLoading = false;
            currentPage -= 1;
            dismissProgress();
            // Only the no-network panel appears, and the rows already loaded stay in the adapter.
            showNoNetwork();

        }
    }

    /**
     * Video rows trigger no action here.
     */
    @Override
    public void onItemClick(Bundle bundle) {

    }

    /**
     * Both retry buttons run loadFirstPage.
     */
    @OnClick(R.id.button_retry)
    public void onErrorRetry(){
        loadFirstPage();
    }
    @OnClick(R.id.btn_retry)
    public void onRetry(){
        loadFirstPage();
    }
    /**
     * Sets the subtitle and then shows the container held in layoutError; loadFirstPage hides it
     * again when it starts.
     */
    private void showErrorView(String msg) {
        errorTextViewSubTitle.setText(msg);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Each call is checked and cancelled on its own; a null call was never started.
        if (call1 != null) {
            if (!call1.isCanceled()) call1.cancel();
        }

        if (call2 != null) {
            if (!call2.isCanceled()) call2.cancel();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
