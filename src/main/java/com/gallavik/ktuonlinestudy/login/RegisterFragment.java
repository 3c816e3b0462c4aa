/*
 * Runs the sign-up screen: it builds the form, loads scheme, department, semester and college
 * choices from the server, validates what the user entered, then registers them through a chain of
 * asynchronous calls. onCreateView inflates and binds the views, gives each spinner a placeholder
 * whose id is "-1", and calls fetchSearchParameters. That method replaces those adapters with the
 * server lists and fills the shared items list behind the college picker dialog. onRegisterClicked
 * checks the fields in a fixed order and, when all pass, sends check_user. CheckUserCallback then
 * gets the messaging token, sends the register request, saves the account values to preferences
 * and opens MainActivity. The in-flight calls are kept in fields so onDetach can cancel them.
 */
package com.gallavik.ktuonlinestudy.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gallavik.ktuonlinestudy.KTU_MobileNumber;
import com.gallavik.ktuonlinestudy.MainActivity;
import com.gallavik.ktuonlinestudy.R;
import com.gallavik.ktuonlinestudy.adapter.DepartmentAdapter;
import com.gallavik.ktuonlinestudy.adapter.SchemeAdapter;
import com.gallavik.ktuonlinestudy.adapter.SemesterAdapter;
import com.gallavik.ktuonlinestudy.model.CollegeItem;
import com.gallavik.ktuonlinestudy.model.Department;
import com.gallavik.ktuonlinestudy.model.KScheme;
import com.gallavik.ktuonlinestudy.model.RegisterResponse;
import com.gallavik.ktuonlinestudy.model.SearchResponse;
import com.gallavik.ktuonlinestudy.model.Semester;
import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is set as the item-selection listener of both bound spinners, but both callbacks
 * are empty, so a selection only matters when onRegisterClicked reads getSelectedItem.
 */
public class RegisterFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener {
    /**
     * Assigned only inside the token success listener, so it stays null until a check_user call
     * succeeds and the token arrives; onDetach cancels it when set.
     */
    private Call<RegisterResponse> registerCall;
    private View rootView;
    /**
     * Request for the spinner and college lists, started by fetchSearchParameters and cancelled in
     * onDetach.
     */
    private Call<SearchResponse> signupParametersCall;
    /**
     * Duplicate-user check started by onRegisterClicked; kept so onDetach can cancel it.
     */
    private Call<Check_User_Response> checkUserCall;

    @BindView(R.id.signup_progress)
    ProgressBar registerProgress;
    @BindView(R.id.signup_form)
    ScrollView signupForm;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.spinner_scheme)
    Spinner spinnerScheme;
    @BindView(R.id.spinner_department)
    Spinner spinnerDepartment;
    /**
     * Not annotated for binding, so onCreateView looks it up by id, as it does the two college
     * text fields below. It has no adapter until fetchSearchParameters succeeds.
     */
    Spinner spinnerSemester;
    /**
     * Shows the picked college as "name,location,code". Clicking it opens the picker dialog, and
     * onRegisterClicked splits its text on commas.
     */
    EditText college_name;
    /**
     * Free-text college name, hidden until the picked entry's name part is "none of below". Its
     * text is sent as the other-college value, or "none" when empty.
     */
    EditText type_college_name;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.register_button)
    Button registerButton;
    @BindView(R.id.sigin_button)
    Button siginButton;
    @BindView(R.id.checkbox_terms)
    CheckBox chkBxTerms;

    /**
     * Searchable picker over items; a pick is passed to onCollegeItemSelected.
     */
    SpinnerDialog college;

    /**
     * College entries of the form "name,location,code". The list is handed to the dialog when the
     * dialog is built and is filled later by fetchSearchParameters.
     */
    ArrayList<String> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.signup, container,false);
        // Fills every @BindView field from the inflated layout, so none of those fields may be
        // used before this call.
        ButterKnife.bind(this, rootView);

        // mContext is taken from the host activity; onAttach has already set it to the attaching
        // context.
        mContext = getActivity();
        spinnerScheme.setOnItemSelectedListener(this);
        spinnerDepartment.setOnItemSelectedListener(this);

        spinnerSemester = rootView.findViewById(R.id.spinner_semester);

        // Placeholder-only adapters keep the spinners from being empty until the server lists
        // arrive. The "-1" id is what onRegisterClicked treats as no choice.
        List<KScheme> schemeData = new ArrayList<>();
        SchemeAdapter schemeAdapter = new SchemeAdapter(mContext);
        spinnerScheme.setAdapter(schemeAdapter);
        schemeAdapter.clear();
        schemeData.add(0, new KScheme(
                "-1",
                "<-- Select Scheme -->",
                "0"
        ));
        schemeAdapter.addAll(schemeData);

        college_name = rootView.findViewById(R.id.autoCompleteTextView1);

        List<Department> data = new ArrayList<>();
        DepartmentAdapter departmentAdapter = new DepartmentAdapter(mContext);
        spinnerDepartment.setAdapter(departmentAdapter);
        departmentAdapter.clear();
        data.add(0, new Department(
                "-1",
                "<-- Select Department -->"
        ));
        departmentAdapter.addAll(data);

        type_college_name = rootView.findViewById(R.id.type_college_name);
        // Hidden at the start; onCollegeItemSelected shows it only for the "none of below" entry.
        type_college_name.setVisibility(View.GONE);

        // The dialog is created while items is still empty; fetchSearchParameters adds the entries
        // after the server responds.
        college = new SpinnerDialog(getActivity(), items,
                "Select College");

        college.setTitleColor(getResources().getColor(R.color.colorPrimary));
        college.setSearchIconColor(getResources().getColor(R.color.colorBlack));
        college.setSearchTextColor(getResources().getColor(R.color.colorBlack));
        college.setItemColor(getResources().getColor(R.color.colorBlack));
        college.setItemDividerColor(getResources().getColor(R.color.colorLightGray));
        college.setCloseColor(getResources().getColor(R.color.colorAccent));

        college_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollegeFieldClicked(v);
            }
        });

        college.bindOnSpinnerListener(new KTU_OnSpinerItemClick() {

            @Override
            public void onClick(String item, int position) {
                onCollegeItemSelected(item,position);
            }
        });

        // Pressing Done on the keyboard in the last field submits the form, just like the register
        // button. Returning false lets the default editor-action handling still run.
        confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The mask removes the option flags, so only the action code is compared with
                // IME_ACTION_DONE.
                if ((id & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    onRegisterClicked();
                }
                return false;
            }
        });
        siginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClicked(view);
            }
        });
        // The choice lists start loading as soon as the view exists. If loading fails, the
        // spinners keep only their placeholders.
        fetchSearchParameters();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterClicked();
            }
        });
        return rootView;
    }

    /**
     * Opens the phone-number screen and finishes the host activity, so pressing back does not
     * return to this form. The cast assumes mContext is an Activity.
     */
    public void onSignInClicked(View view) {
        startActivity(new Intent(mContext, KTU_MobileNumber.class));
        ((Activity) mContext).finish();
    }

    /**
     * Only the text before the first comma is compared. An entry whose name part is exactly "none
     * of below" reveals the free-text college field, and any other entry hides it again.
     */
    public void onCollegeItemSelected(String item, int position) {
        college_name.setText(item);
        String clg = item.substring(0, item.indexOf(","));
        Log.d("CLG", clg);
        if (clg.equals("none of below")) {
            type_college_name.setVisibility(View.VISIBLE);
        } else {
            type_college_name.setVisibility(View.GONE);
        }
    }

    public void onCollegeFieldClicked(View v) {
        college.showSpinnerDialog();
    }

    /**
     * Clears old errors and reads every input, then runs one if-else chain that stops at the first
     * failing check. That check sets focusView and cancel. Only when no check fails does it send
     * check_user.
     */
    public void onRegisterClicked() {
        name.setError(null);
        email.setError(null);
        phone.setError(null);
        password.setError(null);
        college_name.setError(null);
        type_college_name.setError(null);
        confirmPassword.setError(null);
        String nameStr = name.getText().toString();
        String emailStr = email.getText().toString();
        String phoneStr = phone.getText().toString();
        String passwordStr = password.getText().toString();
        String confirmPasswordStr = confirmPassword.getText().toString();
        String clg_code;
        String location;
        String clg_name;

        // getSelectedItem returns null while a spinner has no adapter or no items, which is why
        // each value is null-checked below; spinnerSemester gets its adapter only when
        // fetchSearchParameters succeeds.
        KScheme scheme = (KScheme) spinnerScheme.getSelectedItem();
        Department department = (Department) spinnerDepartment.getSelectedItem();
        Semester semester = (Semester) spinnerSemester.getSelectedItem();
        // College entries are formatted as "name,location,code"
        String[] clgDetails = college_name.getText().toString().split(",");
        // split always returns at least one element, so index 0 exists, and a missing location or
        // code becomes "". For example, "ABC College,Town" gives name "ABC College", location
        // "Town" and code "".
        clg_name = clgDetails[0];
        location = clgDetails.length > 1 ? clgDetails[1] : "";
        clg_code = clgDetails.length > 2 ? clgDetails[2] : "";

        boolean cancel = false;
        View focusView = null;

        // Checks run in this order: name, email, phone, scheme, department, then the college
        // branch, which holds the semester, password and terms checks. An empty college name is
        // reported only when everything before it passed.
        if (TextUtils.isEmpty(nameStr)) {
            name.setError(getString(R.string.error_field_required));
            focusView = name;
            cancel = true;
        } else if (TextUtils.isEmpty(emailStr)) {
            email.setError(getString(R.string.error_invalid_email));
            focusView = email;
            cancel = true;
        } else if (TextUtils.isEmpty(phoneStr)) {
            phone.setError(getString(R.string.error_invalid_phone));
            focusView = phone;
            cancel = true;
        } else if (scheme == null) {
            mUtils.showToast("Please select Scheme");
            focusView = spinnerScheme;
            cancel = true;
        } else if (scheme != null && scheme.getSchemeId().equalsIgnoreCase("-1")) {
            mUtils.showToast("Please select Scheme");
            focusView = spinnerScheme;
            cancel = true;
        } else if (department == null) {
            mUtils.showToast("Please select Department");
            focusView = spinnerDepartment;
            cancel = true;
        } else if (department != null && department.getDepartmentId().equalsIgnoreCase("-1")) {
            mUtils.showToast("Please select Department");
            focusView = spinnerDepartment;
            cancel = true;
        }  else if (!(clg_name.isEmpty())) {
            if (clg_name.equals("none of below") && type_college_name.getText().toString().isEmpty()) {
                type_college_name.setError("Enter your college name");
                focusView = type_college_name;
                cancel = true;
            } else {
                if (semester == null) {
                    mUtils.showToast("Please select Semester");
                    focusView = spinnerSemester;
                    cancel = true;
                } else if (semester != null && semester.getSemesterId().equalsIgnoreCase("-1")) {
                    mUtils.showToast("Please select Semester");
                    focusView = spinnerSemester;
                    cancel = true;
                } else if (TextUtils.isEmpty(passwordStr)) {
                    password.setError(getString(R.string.error_invalid_password));
                    focusView = password;
                    cancel = true;
                } else if (!isPasswordValid(passwordStr)) {
                    password.setError(getString(R.string.error_invalid_password));
                    focusView = password;
                    cancel = true;
                } else if (TextUtils.isEmpty(confirmPasswordStr)) {
                    confirmPassword.setError(getString(R.string.error_invalid_password));
                    focusView = password;
                    cancel = true;
                } else if (!passwordStr.equals(confirmPasswordStr)) {
                    password.setError(getString(R.string.password_match));
                    confirmPassword.setError(getString(R.string.password_match));
                    focusView = password;
                    cancel = true;
                } else if (TextUtils.isEmpty(confirmPasswordStr)) {
                    confirmPassword.setError(getString(R.string.error_invalid_password));
                    focusView = password;
                    cancel = true;
                } else if (!chkBxTerms.isChecked()) {
                    focusView = chkBxTerms;
                    cancel = true;
                    mUtils.showToast("Please check Agree to Terms and Conditions");
                }
            }
        } else if (clg_name.isEmpty()) {
            mUtils.showToast("Please choose college");
            focusView = college_name;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so focusView is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Only the duplicate-user check is sent here; registration waits for
            // CheckUserCallback. The progress bar is shown now, and each response and failure path
            // in the callback hides it again.
            if (new NetworkCheck().ConnectivityCheck(mContext)) {
                registerProgress.setVisibility(View.VISIBLE);

                checkUserCall = APIClientBase.
                        getClient(mContext).
                        create(ApiCallRetrofit.class).
                        check_user(emailStr, phoneStr);
                // The callback captures all validated values, so later edits to the form do not
                // change what is registered. The other-college value falls back to "none". The
                // account-opened time is the device's local time in dd/MM/yyyy HH:mm:ss form.
                checkUserCall.enqueue(new CheckUserCallback(nameStr, emailStr,
                        phoneStr, passwordStr, scheme, department,
                        semester, clg_name, location, clg_code, type_college_name.getText().toString().isEmpty() ? "none" : type_college_name.getText().toString(),
                        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime())));

            } else {
                mUtils.showToast(getString(R.string.network_msg));
            }
        }
    }

    /**
     * Needs more than four characters: "abcd" fails and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs a network connection; without one it only shows a toast. On status 1 it rebuilds the
     * scheme, department and semester adapters, each with a placeholder at index 0, and appends
     * the college strings to items. Any other result dismisses the progress dialog and shows the
     * server message or a generic error.
     */
    public void fetchSearchParameters() {
        if (new NetworkCheck().ConnectivityCheck(mContext)) {
            // The wait dialog is shown only when mLoadingProgress exists and is not already
            // showing.
            if (mLoadingProgress != null && !mLoadingProgress.isShowing())
                showProgress("Initializing Please wait !!!");
            signupParametersCall = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class)
                    .fetchSignupParameter();
            signupParametersCall.enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    SearchResponse searchResponse = response.body();
                    if (searchResponse != null) {
                        if (searchResponse.getStatus() == 1) {
                            List<KScheme> schemeData = searchResponse.getData().getScheme();
                            List<Department> deptData = searchResponse.getData().getDepartment();
                            List<CollegeItem> collegeItems = searchResponse.getData().getCollegeItems();
                            List<Semester> semesterData = searchResponse.getData().getSemester();

                            SchemeAdapter schemeAdapter = new SchemeAdapter(mContext);
                            spinnerScheme.setAdapter(schemeAdapter);
                            schemeAdapter.clear();
                            // The placeholder is inserted into the response list itself at index
                            // 0, so position 0 always means no choice.
                            schemeData.add(0, new KScheme(
                                    "-1",
                                    "<-- Select Scheme -->",
                                    "0"
                            ));
                            schemeAdapter.addAll(schemeData);


                            DepartmentAdapter departmentAdapter = new DepartmentAdapter(mContext);
                            spinnerDepartment.setAdapter(departmentAdapter);
                            departmentAdapter.clear();
                            deptData.add(0, new Department(
                                    "-1",
                                    "<-- Select Department -->"
                            ));
                            departmentAdapter.addAll(deptData);

                            // The loop bound is the count field of the first college item, parsed
                            // as an integer. Each college becomes "name,location,code", the same
                            // format onRegisterClicked and onCollegeItemSelected split on commas.
                            for (int i = 0; i < Integer.parseInt(collegeItems.get(0).getCount()); i++) {
                                items.add(collegeItems.get(i).getName()+","+
                                        collegeItems.get(i).getLocation()+","+
                                        collegeItems.get(i).getCode());
                            }

                            SemesterAdapter semesterAdapter = new SemesterAdapter(mContext);
                            spinnerSemester.setAdapter(semesterAdapter);
                            semesterAdapter.clear();
                            // The semester list gets the placeholder first and a "Passed Out"
                            // entry with id "111" last.
                            semesterData.add(0,new Semester(
                                    "-1",
                                    "<-- Select Semester -->"
                            ));
                            semesterData.add(new Semester(
                                    "111","Passed Out"
                            ));
                            semesterAdapter.addAll(semesterData);

                            dismissProgressMessage();
                        } else {
                            dismissProgressMessage();
                            mUtils.showToast(TextUtils.isEmpty(searchResponse.getMessage()) ?
                                    mContext.getString(R.string.server_error) : searchResponse.getMessage());
                        }
                    } else {
                        mUtils.showToast(mContext.getString(R.string.server_error));
                        dismissProgressMessage();
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    dismissProgressMessage();
                    mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() :
                            mContext.getString(R.string.failure_response));
                }
            });
        } else {
            mUtils.showToast(mContext.getString(R.string.no_network));
        }
    }

    /**
     * Intentionally empty: selections are read only when registering.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Stores the context as soon as the fragment attaches, because the helpers and callbacks here
     * use mContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Cancels pending requests so their callbacks do not touch views after the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (registerCall != null && !registerCall.isCanceled())
            registerCall.cancel();
        if (signupParametersCall!=null && ! signupParametersCall.isCanceled())
            signupParametersCall.cancel();
        if (checkUserCall != null && !checkUserCall.isCanceled())
            checkUserCall.cancel();
    }

    /**
     * Carries the validated form values from onRegisterClicked through the check_user response,
     * the token request and the register request, so none of these steps reads the form again.
     */
    public class CheckUserCallback implements Callback<Check_User_Response> {
        final String nameStr;
        final String emailStr;
        final String phoneStr;
        final String passwordStr;
        final KScheme scheme;
        final Department department;
        final Semester semester;
        final String clg_name_modified;
        final String location;
        final String code;
        final String other_college;
        /**
         * The formatted local time of the register click.
         */
        final String account_opened;

        /**
         * clg is stored as clg_name_modified and other_clg as other_college. The argument order
         * must match the call in onRegisterClicked, because most of the parameters are Strings.
         */
        CheckUserCallback(String nameStr, String emailStr,
                          String phoneStr, String passwordStr, KScheme scheme,
                          Department department, Semester semester, String clg,
                          String location, String clg_code,
                          String other_clg, String account_opened) {
            super();
            this.nameStr = nameStr;
            this.emailStr = emailStr;
            this.phoneStr = phoneStr;
            this.passwordStr = passwordStr;
            this.scheme = scheme;
            this.department = department;
            this.semester = semester;
            this.clg_name_modified = clg;
            this.location = location;
            this.code = clg_code;
            this.other_college = other_clg;
            this.account_opened = account_opened;
        }

        @Override
        public void onResponse(Call<Check_User_Response> call, Response<Check_User_Response> response) {
            // Retrofit gives a null body for an unsuccessful HTTP status or an empty response.
            // Only a parsed body with status 1 moves on to the token step.
            Check_User_Response check_user_response = response.body();
            if (check_user_response != null) {
                if (check_user_response.getStatus() == 1) {
                    // Registration is sent only after the messaging token arrives. If getting the
                    // token fails, the progress bar is hidden and the failure shown.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(final String deviceToken) {
                                    // The token is sent along with the form values, and on success
                                    // it is also saved as the device id.
                                    registerCall = APIClientBase.getClient(mContext).
                                            create(ApiCallRetrofit.class).
                                            register(nameStr, emailStr,
                                                    phoneStr, passwordStr,
                                                    scheme.getSchemeId(), department.getDepartmentId(),
                                                    semester.getSemesterId(),
                                                    clg_name_modified, location, code, other_college, account_opened, deviceToken);
                                    registerCall.enqueue(new Callback<RegisterResponse>() {
                                        @Override
                                        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                                            // Hidden before any branch, so every response,
                                            // successful or not, removes the progress bar.
                                            registerProgress.setVisibility(View.INVISIBLE);
                                            RegisterResponse registerResponse = response.body();
                                            if (registerResponse != null) {
                                                if (registerResponse.getStatus() == 1) {
                                                    // On success the user is marked logged in, a new
                                                    // login is flagged, and the user id, token, scheme,
                                                    // contact details, name and department are stored.
                                                    // The main screen then replaces the host activity.
                                                    String userid = String.valueOf(registerResponse.getUserid());
                                                    registerProgress.setVisibility(View.INVISIBLE);
                                                    mPreferencesManager.setBooleanValue(getString(R.string.is_logged_in), true);
                                                    mPreferencesManager.setBooleanValue("new_login", true);
                                                    mPreferencesManager.setStringValue(mContext.getString(R.string.user_id), userid);
                                                    mPreferencesManager.setStringValue(getString(R.string.device_id), deviceToken);
                                                    mPreferencesManager.setStringValue(getString(R.string.scheme_id), scheme.getSchemeId());
                                                    mPreferencesManager.setStringValue(getString(R.string.scheme_name), scheme.getSchemeName());
                                                    mPreferencesManager.setStringValue(getString(R.string.phone), phoneStr);
                                                    mPreferencesManager.setStringValue(getString(R.string.email), emailStr);
                                                    mPreferencesManager.setStringValue(getString(R.string.name), nameStr);
                                                    // include_semester is always stored as the fixed
                                                    // string "1".
                                                    mPreferencesManager.setStringValue(getString(R.string.include_semester), "1");
                                                    mPreferencesManager.setStringValue(getString(R.string.department_id), department.getDepartmentId());
                                                    startActivity(new Intent(getContext(), MainActivity.class));
                                                    getActivity().finish();
                                                } else {
                                                    mUtils.showToast(TextUtils.isEmpty(registerResponse.getMessage()) ?
                                                            getString(R.string.server_error) : registerResponse.getMessage());
                                                }
                                            } else {
                                                mUtils.showToast(getString(R.string.server_error));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<RegisterResponse> call, Throwable t) {
                                            registerProgress.setVisibility(View.INVISIBLE);
                                            mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ?
                                                    t.getMessage() : getString(R.string.failure_response));
                                        }
                                    });
                                }
                            })
                            .addOnFailureListener(e -> {
                                // If getting the token fails, the flow stops here and no
                                // registration is sent.
                                registerProgress.setVisibility(View.INVISIBLE);
                                mUtils.showToast(mContext.getString(R.string.failure_response));
                            });
                } else {
                    // A non-null body with a non-success status shows the server message.
                    registerProgress.setVisibility(View.INVISIBLE);
                    mUtils.showToast(check_user_response.getMessage());


                }
            } else {
                // No parsable body, so a generic server error is shown.
                registerProgress.setVisibility(View.INVISIBLE);
                mUtils.showToast(mContext.getString(R.string.server_error));
            }
        }

        @Override
        public void onFailure(Call<Check_User_Response> call, Throwable t) {
            // Network or conversion failure: shows the exception message, or a generic failure
            // text when the message is empty.
            registerProgress.setVisibility(View.INVISIBLE);
            mUtils.showToast(!TextUtils.isEmpty(t.getMessage()) ? t.getMessage() :
                    mContext.getString(R.string.failure_response));
        }
    }

}
