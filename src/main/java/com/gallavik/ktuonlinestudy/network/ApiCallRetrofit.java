/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation at runtime. Each
 * method returns an unexecuted Call, and the caller runs it with execute or enqueue to get the
 * reply converted into the declared type. Most methods send their arguments as a form-encoded body
 * keyed by the @Field names. They pick the server action with a query string in the relative path,
 * resolved against the base URL of the Retrofit instance that creates this interface. Several
 * methods share one path and differ only in the fields they send or the class the reply is parsed
 * into.
 */
package com.gallavik.ktuonlinestudy.network;

import com.gallavik.ktuonlinestudy.KTU_NotificationResponse;
import com.gallavik.ktuonlinestudy.KTU_ProfileResponse;
import com.gallavik.ktuonlinestudy.KTU_SearchResponse;
import com.gallavik.ktuonlinestudy.login.Check_User_Response;
import com.gallavik.ktuonlinestudy.login.LoginResponse;
import com.gallavik.ktuonlinestudy.model.AppDetailsResponse;
import com.gallavik.ktuonlinestudy.model.DetailResponse;
import com.gallavik.ktuonlinestudy.model.GenericResponse;
import com.gallavik.ktuonlinestudy.model.KTU_CheckPassword;
import com.gallavik.ktuonlinestudy.model.KTU_CheckUser;
import com.gallavik.ktuonlinestudy.model.KTU_SendOTP;
import com.gallavik.ktuonlinestudy.model.KTU_UpdateResponse;
import com.gallavik.ktuonlinestudy.model.KTU_VerifyOTP;
import com.gallavik.ktuonlinestudy.model.MyCart;
import com.gallavik.ktuonlinestudy.model.MySubjectCart;
import com.gallavik.ktuonlinestudy.model.RegisterResponse;
import com.gallavik.ktuonlinestudy.model.SearchResponse;
import com.gallavik.ktuonlinestudy.model.SubjectResponse;
import com.gallavik.ktuonlinestudy.model.VideoResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Interface for api calls using retrofit.
 */

public interface ApiCallRetrofit {

    /**
     * Posts the user id, the entered code and the device id, and parses the reply as a
     * LoginResponse, the same type login returns.
     */
    @FormUrlEncoded
    @POST("confirm_otp.php")
    Call<LoginResponse> verifyOTP(@Field("userid") String userid, @Field("otp") String otp, @Field("deviceid") String id);

    /**
     * Only the user id is posted; the query string alone selects the action.
     */
    @FormUrlEncoded
    @POST("login.php?type=resendotp")
    Call<GenericResponse> resendOTP(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("login.php?sendmail")
    Call<GenericResponse> forgetPassword(@Field("email_address") String email_address);

    /**
     * Same path and fields as fetchParameterP; the two differ only in the class the reply body is
     * converted into.
     */
    @FormUrlEncoded
    @POST("api.php?search=fetch")
    Call<SearchResponse> fetchParameter(@Field("userid") String userid,@Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api.php?search=fetch")
    Call<KTU_SearchResponse> fetchParameterP(@Field("userid") String userid, @Field("device_id") String device_id);

    /**
     * Takes no arguments and has no FormUrlEncoded annotation, so the POST carries no form fields
     * and the path alone decides what comes back.
     */
    @POST("authenticate.php?search=fetch")
    Call<SearchResponse> fetchSignupParameter();

    @FormUrlEncoded
    @POST("api.php?search=add")
    Call<SearchResponse> search(@Field("scheme") String scheme,
                                @Field("department") String department, @Field("semester") String semester);

    /**
     * Overloaded with the next method: this one posts the three ids to search=fetch_subject, while
     * the other posts to a different query key and adds userid and device_id.
     */
    @FormUrlEncoded
    @POST("api.php?search=fetch_subject")
    Call<SubjectResponse> fetchSubjects(@Field("scheme_id") String scheme_id,
                                        @Field("department_id") String department_id, @Field("semester_id") String semester_id);

    @FormUrlEncoded
    @POST("api.php?search_subject")
    Call<SubjectResponse> fetchSubjects(@Field("userid") String userid,@Field("scheme_id") String scheme_id,
                                        @Field("department_id") String department_id, @Field("semester_id") String semester_id
                                        ,@Field("device_id") String device_id);

    /**
     * Posts to api.php with no query string, like the overload below; the two differ only in their
     * field sets, scheme and department here against a single subject id there. Both send page as
     * text.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<VideoResponse> searchVideo(@Field("search_scheme_id") String scheme,
                                    @Field("search_department_id") String department, @Field("page") String page
            ,@Field("device_id") String device_id
            ,@Field("userid") String userid);

    @FormUrlEncoded
    @POST("api.php")
    Call<VideoResponse> searchVideo(@Field("search_subject_id") String subject
            , @Field("page") String page, @Field("device_id") String device_id,@Field("userid") String userid);

    /**
     * Differs from fetchSingleVideoResult only in the query key and in sending no device id; both
     * replies become DetailResponse.
     */
    @FormUrlEncoded
    @POST("api.php?singlevideo")
    Call<DetailResponse> fetchSingleResult(@Field("userid") String userid, @Field("video_id") String video_id);

    @FormUrlEncoded
    @POST("api.php?singlesubjectvideo")
    Call<DetailResponse> fetchSingleVideoResult(@Field("userid") String userid, @Field("video_id") String video_id,@Field("device_id") String device_id);

    /**
     * cartids and amount each travel as one form value, so the caller builds any multi-id string
     * itself before the call.
     */
    @FormUrlEncoded
    @POST("api.php?type=placeorder")
    Call<GenericResponse> placeOrder(@Field("userid") String id, @Field("payment_id") String payment_id,
                                     @Field("cartids") String cartids, @Field("amount") String amount,
                                     @Field("purchase_type") String purchase_type, @Field("device_id") String device_id,@Field("resp") String resp);


    @FormUrlEncoded
    @POST("api.php?notification")
    Call<KTU_NotificationResponse> fetchNotification(@Field("userid") String userid, @Field("device_id") String device_id);

    /**
     * The Content-Type header here names the form encoding that FormUrlEncoded gives the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api.php?cart")
    Call<MyCart> getMyCart(@Field("userid") String user_id, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api.php?subjectcart")
    Call<MySubjectCart> getMySubjectCart(@Field("userid") String user_id, @Field("device_id") String device_id);

    /**
     * Takes the same five fields as addToCart; only the query action differs.
     */
    @FormUrlEncoded
    @POST("api.php?type=buynow")
    Call<GenericResponse> buyNow(@Field("userid") String id, @Field("videoid") String video_id,
                                 @Field("amount") String amount, @Field("purchase_type") String purchase_type, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api.php?type=addcart")
    Call<GenericResponse> addToCart(@Field("userid") String id, @Field("videoid") String video_id,
                             @Field("amount") String amount, @Field("purchase_type") String purchase_type
    , @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api.php?removecart")
    Call<GenericResponse> removeCart(@Field("userid") String id, @Field("cartid") String cartid, @Field("device_id") String device_id);

    /**
     * Unlike most calls here, it sends no device id.
     */
    @FormUrlEncoded
    @POST("api.php?myvideos")
    Call<VideoResponse> myVideo(@Field("userid") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("api.php?mysubjects")
    Call<SubjectResponse> fetchMySubjects(@Field("userid") String id, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api.php?appDetails")
    Call<AppDetailsResponse> loadAppDetails(@Field("userid") String userid, @Field("device_id") String device_id);

    /**
     * Identifies the user by student_id instead of the userid key used by the other calls.
     */
    @FormUrlEncoded
    @POST("api.php?payment_log")
    Call<GenericResponse> payment_log(@Field("student_id") String student_id, @Field("log") String log);



    /**
     * The address in fileUrl replaces the relative path. Streaming stops Retrofit from buffering
     * the whole body in memory, so the caller reads the ResponseBody as a stream and must close
     * it.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);


    @FormUrlEncoded
    @POST("authenticate.php?type=check_password")
    Call<KTU_CheckPassword> check_password(@Field("username") String username);

    /**
     * Sends the device under the key deviceid, while register, send_otp and validate_user spell it
     * deviceId; each key is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("authenticate.php?type=login")
    Call<LoginResponse> login(@Field("username") String username,
                              @Field("password") String password,@Field("deviceid") String id);

    /**
     * Posts to api.php rather than authenticate.php, like the other account calls do.
     */
    @FormUrlEncoded
    @POST("api.php?check_user")
    Call<Check_User_Response> check_user(@Field("email") String email,
                              @Field("phone") String phone);


    /**
     * All thirteen values are strings in one form. Retrofit leaves out a field whose argument is
     * null, so a null drops that key instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("authenticate.php?type=register")
    Call<RegisterResponse> register(@Field("name") String name,
                                    @Field("email") String email,
                                    @Field("phone") String phone,
                                    @Field("password") String password,
                                    @Field("scheme_id") String scheme_id,
                                    @Field("department_id") String department_id,
                                    @Field("semester_id") String semester_id,
                                    @Field("college_name") String college_name,
                                    @Field("location") String location,
                                    @Field("code") String code,
                                    @Field("other_college_name") String other_college_name,
                                    @Field("account_open") String account_open,
                                    @Field("deviceId") String deviceId);

    /**
     * Carries the same profile fields as register but no password, account_open or device id.
     */
    @FormUrlEncoded
    @POST("authenticate.php?type=update_profile")
    Call<KTU_ProfileResponse> updateProfile(@Field("name") String name,
                                    @Field("email") String email,
                                    @Field("phone") String phone,
                                    @Field("scheme_id") String scheme_id,
                                    @Field("department_id") String department_id,
                                    @Field("semester_id") String semester_id,
                                    @Field("college_name") String college_name,
                                    @Field("location") String location,
                                    @Field("code") String code,
                                    @Field("other_college_name") String other_college_name);

    /**
     * date and type are plain strings, so their format is whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("authenticate.php?type=send_otp")
    Call<KTU_SendOTP> send_otp(@Field("phone") String phone,
                                         @Field("deviceId") String deviceId,
                                         @Field("date") String date,
                                         @Field("type") String type);

    @FormUrlEncoded
    @POST("authenticate.php?type=verify_otp")
    Call<KTU_VerifyOTP> verify_otp(@Field("phone") String phone,
                              @Field("otp") String otp);

    @FormUrlEncoded
    @POST("authenticate.php?type=validate_user")
    Call<KTU_CheckUser> validate_user(@Field("phone") String phone,
                                  @Field("deviceId") String deviceId,
                                  @Field("login_date") String login_date,
                                  @Field("login_time") String login_time);

    @FormUrlEncoded
    @POST("authenticate.php?type=update_password")
    Call<KTU_UpdateResponse> update_password(@Field("username") String username,
                                      @Field("password") String password);

}
