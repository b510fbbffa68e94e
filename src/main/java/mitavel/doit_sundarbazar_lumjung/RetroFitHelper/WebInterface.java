/*
 * Declares the web calls the app makes, each returning a Retrofit Call that the caller starts with
 * enqueue or execute. Account calls under restme/user send form fields or a JSON body. Submission
 * and logout calls pass the caller's X-CSRF-Token value as a header. The remaining calls fetch
 * JSON arrays that Gson turns into lists of model objects. The proxy that WebClient.getWebClient
 * creates resolves the relative paths here against WebClient.baseURL.
 */
package mitavel.doit_sundarbazar_lumjung.RetroFitHelper;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Introduction.IntroductionModel;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives.RepresentativesModel;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff.StaffModel;
import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginModel;
import mitavel.doit_sundarbazar_lumjung.Authentication.Login.SubmitRequest;
import mitavel.doit_sundarbazar_lumjung.Authentication.Logout.LogoutModel;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.PostRegisterModel;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterModel;
import mitavel.doit_sundarbazar_lumjung.Budget.BudgetKaryakram.PDFPojo_API;
import mitavel.doit_sundarbazar_lumjung.Documents.DocumentsModel;
import mitavel.doit_sundarbazar_lumjung.EmergencyDetails.EmergencyNumbersModel;
import mitavel.doit_sundarbazar_lumjung.FAQ.FAQModel;
import mitavel.doit_sundarbazar_lumjung.Map.ContactUs.ContactUsModel;
import mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations.LocationCategoryModel;
import mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations.LocationInfoModel;
import mitavel.doit_sundarbazar_lumjung.Map.ResourceMapModel;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsModelWeb;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardModel;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.dashboardImage.DashBoardImageView;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesModel;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ProblemModel;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ProblemTypeModel;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.SubmitProblem;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.ComplaintsModel;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.PostSuggestionsModel;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface WebInterface
{
//    for login
    @FormUrlEncoded
    @POST("restme/user/login")
    Call<LoginModel> login(@Field("username") String username, @Field("password") String password);


//    for logout
    @POST("restme/user/logout")
    Call<LogoutModel> logout(@Header("X-CSRF-Token") String header);

//    for registration
    @POST("restme/user/register")
    Call<RegisterModel> register(@Body PostRegisterModel saveDataToCloudModel);


//for requestPassword
    @FormUrlEncoded
    @POST("restme/user/request_new_password")
    Call<ArrayList<Object>> requestPassword(@Field("name") String username);

    //for problem type
    @GET("restme/taxonomy_term?parameters[vid]= 11")
    Call<ArrayList<ProblemTypeModel>> getProblemTypes();

    //for problem Registration
    @POST("restme/submission")
    Call<PostSuggestionsModel> postProblems(@Header("X-CSRF-Token") String header, @Body SubmitProblem problemDataToCloudModel);

    //for suggestions type
    @GET("restme/taxonomy_term?parameters[vid]= 13")
    Call<ArrayList<SuggestionsModel>> getSuggestions();

    //for suggestions Posting
    @POST("restme/submission")
    Call<PostSuggestionsModel> postSuggestions(@Header("X-CSRF-Token") String header, @Body SubmitRequest submitRequest);

    //for location Category Type
    @GET("restme/taxonomy_term?parameters[vid]= 6")
    Call<ArrayList<LocationCategoryModel>> getLocationCategory();

    //for program pdf Type

    @POST
    Call<ArrayList<PDFPojo_API>> getProgramPDF(@Url String url);

    //for services web
    @GET("services-api")
    Call<ArrayList<ServicesModel>> getServicesWeb();

    //for introduction web
    @GET("introduction-api")
    Call<ArrayList<IntroductionModel>> getIntroduction();
    //for news web
    @GET("articles-api")
    Call<ArrayList<NewsModelWeb>> getNewsWeb();
    //for program and project pdf
    @GET("karyakram_and_pariyojana_api")
    Call<ArrayList<PDFPojo_API>> getPdf();

    //for complaints
    @GET("complaint-api")
    Call<ArrayList<ComplaintsModel>> getComplaints();

    //for dashboard slider images
    @GET("slider-api")
    Call<ArrayList<DashBoardImageView>> getGallery();

    //for important Location Info
    @GET("important-places-api/{tid}")
    Call<ArrayList<LocationInfoModel>> getLocationInfo(@Path("tid") String tid);

    //for registered problems
    @GET("problem-registration-api")
    Call<ArrayList<ProblemModel>> getProblems();
    //for get ward officials info
    @GET("ward-officials-api/{wardID}")
    Call<ArrayList<WardDetail>> getWardDetail(@Path("wardID") String wardID);

   //for faq info
    @GET("faq-api")
    Call<ArrayList<FAQModel>> getFAQs();

    //for documents info
    @GET("documents-api")
    Call<ArrayList<DocumentsModel>> getDocuments();

    //for representatives info
    @GET("elected-officials-api")
    Call<ArrayList<RepresentativesModel>> getRepresentatives();

    //for staff info
    @GET("staff-api")
    Call<ArrayList<StaffModel>> getStaff();

    //for resource map info
    @GET("resource-map-api")
    Call<ArrayList<ResourceMapModel>> getGISMap();

    //for ward info
    @GET("wards-api")
    Call<ArrayList<WardModel>> getWard();

    //for municipality info
    @GET("contact-api")
    Call<ArrayList<ContactUsModel>> getMunicipalityInfo();

    //for emergency info
    @GET("emergency-numbers-api")
    Call<ArrayList<EmergencyNumbersModel>> getEmergencyNumbers();

}
