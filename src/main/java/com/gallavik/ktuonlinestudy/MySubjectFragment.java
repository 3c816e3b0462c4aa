/*
 * Shows the stored user's subjects in a divided vertical list and opens a subject's video list
 * when a row reports a click. onCreateView builds the list with an empty adapter and calls
 * fetchSubjects at once. fetchSubjects reads the user and device ids from the inherited
 * preferences manager and enqueues one Retrofit call. Its callback either swaps in a new adapter,
 * sends an invalid session back to the mobile number screen, or shows the error panel. The two
 * retry buttons rerun fetchSubjects, and onDetach cancels the last call kept in subjectcall.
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

import com.gallavik.ktuonlinestudy.adapter.MySubjectListAdapter;
import com.gallavik.ktuonlinestudy.login.BaseFragment;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.model.Subject;
import com.gallavik.ktuonlinestudy.model.SubjectResponse;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;
import com.gallavik.ktuonlinestudy.util.RecylerViewItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySubjectFragment extends BaseFragment implements RecylerViewItemClick {

    private Toolbar toolbar;
    private RecyclerView mSubjectRecyclerview;
    List<Subject> subjectList;
    private MySubjectListAdapter subjectListAdapter;
    private LinearLayout layoutNoInternet;
    private TextView errorTextViewSubTitle;
    private ProgressBar progressBar;
    private LinearLayout layoutError;
    /**
     * Holds the most recent subject request, so onDetach can cancel it when the fragment leaves
     * its activity.
     */
    private Call<SubjectResponse> subjectcall;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_subject, container, false);
        // mContext is inherited, and it is set before the layout manager, divider, adapter and
        // fetchSubjects use it.
        mContext = getActivity();
        // Binding hooks the two retry buttons to onErrorRetry and onRetry; the other views are
        // still found by hand below.
        ButterKnife.bind(this, v);
        mSubjectRecyclerview = v.findViewById(R.id.lsv_cat_item);
        progressBar = v.findViewById(R.id.progressBar1);
        layoutError = v.findViewById(R.id.error_container);
        layoutNoInternet = v.findViewById(R.id.no_internet_container);
        errorTextViewSubTitle = v.findViewById(R.id.errorTextViewSubTitle);
        LinearLayoutManager layManager = new LinearLayoutManager(mContext);
        mSubjectRecyclerview.setLayoutManager(layManager);
        mSubjectRecyclerview.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        subjectList  = new ArrayList<>();
        // The adapter starts on an empty list so the list can be shown before the reply arrives; a
        // successful fetch replaces this adapter with a new one rather than filling it.
        subjectListAdapter = new MySubjectListAdapter(mContext, (ArrayList<Subject>) subjectList,this);
        mSubjectRecyclerview.setAdapter(subjectListAdapter);
        // The fetch runs on every view creation, so a recreated view asks the server again.
        fetchSubjects();
        return  v;
    }


    public void fetchSubjects() {
        subjectList  = new ArrayList<>();
        // When online, both panels are hidden and the progress bar is shown before the call, so a
        // retry from either panel clears it.
        if (new NetworkCheck().ConnectivityCheck(mContext)) {
            dismissNoNetwork();
            dismissErroView();
            showProgress();

            ApiCallRetrofit requestCall = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class);
            // Both ids are read from preferences under keys taken from string resources, and they
            // are sent as the request parameters.
            subjectcall = requestCall.fetchMySubjects(mPreferencesManager.getStringValue(getString(R.string.user_id)),mPreferencesManager.getStringValue(getString(R.string.device_id)));

            subjectcall.enqueue(new Callback<SubjectResponse>() {
                @Override
                public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {

                    SubjectResponse subjectResponse = response.body();
                    // Progress is hidden before the body is examined, so every response path ends
                    // with the bar gone.
                    dismissProgress();
                    if (subjectResponse != null) {

                        // Status 1 means success and 3 an invalid session; any other status, or a
                        // null body (which Retrofit gives for a non-2xx reply), shows the failure
                        // message.
                        if (subjectResponse.getStatus() == 1) {
                            subjectList = subjectResponse.getData().getSubject();
                            // A fresh adapter is needed because subjectList now points to the list
                            // from the response while the old adapter still holds the earlier one;
                            // the cast requires that list to be an ArrayList.
                            subjectListAdapter = new MySubjectListAdapter(mContext, (ArrayList<Subject>) subjectList,MySubjectFragment.this);
                            mSubjectRecyclerview.setAdapter(subjectListAdapter);



                        } else if(subjectResponse.getStatus()==3) {
                            // An empty server message falls back to the invalid-session text.
                            mUtils.showToast(TextUtils.isEmpty(subjectResponse.getMessage()) ? getString(R.string.invalid_session) : subjectResponse.getMessage());

                            // Clearing preferences drops the stored ids, and the new-task and
                            // clear-task flags end the current task so Back cannot return here.
                            mPreferencesManager.clear();
                            Intent intent = new Intent(mContext, KTU_MobileNumber.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }else {
                            showErrorView(mContext.getString(R.string.failure_response));

                        }
                    } else {
                        showErrorView(mContext.getString(R.string.failure_response));

                    }
                }

                @Override
                public void onFailure(Call<SubjectResponse> call, Throwable t) {
                    dismissProgress();
                    // The throwable's message goes to both the panel and a toast; when it is null
                    // or empty, the generic failure text is used instead.
                    showErrorView((!TextUtils.isEmpty(t.getMessage())) ? t.getMessage() : mContext.getString(R.string.failure_response));


                    mUtils.showToast((!TextUtils.isEmpty(t.getMessage())) ? t.getMessage() : mContext.getString(R.string.failure_response));

                }
            });



        } else {
            // Offline, no request is made and the progress bar is never shown.
            showNoNetwork();


            mUtils.showToast(mContext.getString(R.string.no_network));

        }


    }

    @Override
    public void onItemClick(Bundle bundle) {
        // Bundles without the page-flag key are ignored. If the key is present with a null value,
        // requireNonNull throws; any value other than the one case does nothing.
        if (bundle.containsKey(getString(R.string.page_flag))) {
            switch (Objects.requireNonNull(bundle.getString(getString(R.string.page_flag)))) {
                case "show_subject_videos":
                    Intent intent = new Intent(mContext, SubjectVideoListActivity.class);
                    // The whole row bundle is forwarded, so the video screen gets whatever the
                    // adapter put in it.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

            }

        }
    }

    /**
     * Both retry buttons rerun the same fetch.
     */
    @OnClick(R.id.button_retry)
    public void onErrorRetry(){
        fetchSubjects();
    }
    @OnClick(R.id.btn_retry)
    public void onRetry(){
        fetchSubjects();
    }
    /**
     * The message replaces the subtitle each time, and the panel stays visible until the next
     * online fetch hides it.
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
        // Only the most recent call is held, so only that one can be cancelled here.
        if (subjectcall != null && !subjectcall.isCanceled())
            subjectcall.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
