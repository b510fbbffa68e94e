/*
 * Lets a user file a problem report. It fetches problem types and wards from the server, fills the
 * ward spinner, and on submit checks the permission, the details text and the problem choice. It
 * then reads the device ID and posts a nested payload, built with SubmitProblem, together with the
 * saved login token. The ward title, problem text and device ID live in fields that listeners set
 * and the payload builder later reads, so the ward spinner must be filled before a submit means
 * anything. Users without a saved token see a note card whose buttons carry the typed details to
 * the login or register screens through the problem_details extra, which this screen reads back on
 * creation. One progress dialog field is shared by the fetches and the post, and a picked gallery
 * image is shown in the image view.
 */
package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginActivity;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterActivity;
import mitavel.doit_sundarbazar_lumjung.Helper.SetPermission;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardModel;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardPojo;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.PostSuggestionsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportProblemActivity extends AppCompatActivity {
    Spinner mProblemSpinner;
    Spinner mWardSpinner;
    EditText mDetailsEditText;
    EditText mProblemEditText;
    Button mSubmitBtn;
    Button mLoginBtn;
    /**
     * Reassigned by getProblemTypes and postMunicipalityProblem; getWard never creates one and
     * dismisses whichever instance is current.
     */
    ProgressDialog mProgressDialog;
    /**
     * Holds the stored login token, or the sentinel NULL_TOKEN when none is saved; it is sent with
     * every post either way.
     */
    String mToken;
    String mEmail;
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    ArrayList<ProblemTypeModel> problemTypeModelArrayList = new ArrayList<>();
    private static final int REQUEST_READ_PHONE_STATE = 1;
    String problemID;
    /**
     * Refreshed on each submit tap that passes the permission check, and sent as payload field
     * "5".
     */
    String IMEI_Number_Holder;
    /**
     * Becomes true once a picked image with an accepted extension has been decoded and shown.
     */
    private boolean imageSet = false;
    String mCurrentPhotoPath;
    String imagePath;
    File image;
    int column_index;
    private static final String TAG = "UploadImage";
    String path;
    String filePath;
    private int PICK_IMAGE_REQUEST = 100;
    ArrayList<FetchProblemModel.Data> fetchProblemList = new ArrayList<>();
    ArrayList<WardPojo.Data> fetchWardsList =new ArrayList<>();
    ArrayList<String> IDArrayList = new ArrayList<>();
    /**
     * Replaced on each successful ward fetch; setWard builds spinner rows in the same order, so
     * spinner position i indexes this list directly.
     */
    ArrayList<WardModel> wardModelList = new ArrayList<>();
    ImageView mImageView;
    String file;
    SharedPreferences sharedPreferences;
    String reportProblemDetails;
    SetPermission setPermission = new SetPermission();
    TelephonyManager telephonyManager;
    int problems;
    /**
     * Text of the problem spinner's selected item at submit time, sent as payload field "3".
     */
    String report_problem;
    int wardNo;
    /**
     * Title of the ward spinner's current selection, sent as payload field "2"; it stays null
     * until the spinner first reports a selection.
     */
    String wardTitle;

    @BindView(R.id.et_problem_username)
    EditText mUsername;

    @BindView(R.id.sw_refresh_report_problems_main)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.activity_report_problem_note)
    CardView noteLinearLayout;

    @BindView(R.id.activity_report_problem_login)
    Button loginBtn;

    @BindView(R.id.activity_report_problem_register)
    Button registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_report_problem_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
        // Both defaults are sentinel words rather than empty strings, so a missing token compares
        // equal to NULL_TOKEN below.
        mToken = sharedPreferences.getString("login_token", "NULL_TOKEN");
        mEmail = sharedPreferences.getString("login_email", "NULL_EMAIL");
        // A token other than the sentinel means the user is logged in, so the sign-in note card is
        // hidden.
        if (!mToken.equals("NULL_TOKEN")) {
            noteLinearLayout.setVisibility(View.GONE);
        }

        setPermission.requestAllPermission(this);
        // Phone-state permission is asked for again on its own when still missing, because the
        // submit handler returns silently without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }

        mDetailsEditText = findViewById(R.id.activity_report_problem_details_edit_text);
        mSubmitBtn = findViewById(R.id.activity_report_problem_submit_button);
        mLoginBtn = findViewById(R.id.activity_report_problem_login_btn);

        // Details typed before leaving for login or register come back through this extra, so the
        // text survives the round trip.
        reportProblemDetails = getIntent().getStringExtra("problem_details");
        Log.d("rty1", new Gson().toJson(reportProblemDetails));
        if (reportProblemDetails != null) {
            mDetailsEditText.setText(reportProblemDetails);
        }
        // Unlike the dialog's login button, this one does not finish the activity, so it stays on
        // the back stack.
        mLoginBtn.setOnClickListener((view) -> {
            Intent loginIntent = new Intent(ReportProblemActivity.this, LoginActivity.class);
            loginIntent.putExtra("module_id", "1");
            loginIntent.putExtra("problem_details", mDetailsEditText.getText().toString());
            startActivity(loginIntent);
        });
        // Both note-card buttons open the same dialog, which offers login, register and cancel.
        loginBtn.setOnClickListener((view) -> displayNoteDialog());
        registerBtn.setOnClickListener((view) -> displayNoteDialog());


        mSubmitBtn.setOnClickListener(view -> {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Without phone-state permission the tap does nothing at all: no toast and no post.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            IMEI_Number_Holder = telephonyManager.getDeviceId();
            Log.d("djad", String.valueOf(IMEI_Number_Holder));

            // The checks run in order (permission, non-empty details, then problem choice), and
            // the post starts only when all three pass.
            if (TextUtils.isEmpty(mDetailsEditText.getText().toString())) {
                Toast.makeText(this, "कृपया विवरण भर्नुहोस्", Toast.LENGTH_SHORT).show();
                return;
            }
            report_problem = mProblemSpinner.getSelectedItem().toString();

            // The item equal to this fixed literal is rejected with a toast; any other item text
            // is sent as-is.
            if (report_problem.equals("छान्नुहोस्")) {
                Toast.makeText(this, "कृपया छान्नुहोस्", Toast.LENGTH_SHORT).show();
            } else {
                postMunicipalityProblem();
            }

        });
        mImageView = findViewById(R.id.activity_report_problem_imageview);

        mImageView.setOnClickListener(view -> {
            openGallery();
        });
        mWardSpinner = findViewById(R.id.activity_report_problem_ward_number_spinner);

        // Android reports row 0 as selected once setWard installs an adapter, so wardTitle
        // normally gets the first ward without a tap.
        mWardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into wardModelList because setWard adds titles in
                // list order.
                wardTitle = wardModelList.get(i).getTitle_ward();
                Log.d("wardID", String.valueOf(wardTitle));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mProblemSpinner = findViewById(R.id.activity_report_problem_type_spinner);
        mProblemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // getProblemTypes runs first because it creates the progress dialog that getWard's
        // callbacks also dismiss.
        getProblemTypes();

        getWard();

        handalingUI();

    }

    private void handalingUI() {
        // Pull-to-refresh reruns both fetches; each callback stops the indicator, whichever
        // finishes first.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getProblemTypes();
            getWard();
        });
    }

    /**
     * Shows a cancelable progress dialog, builds the payload from the current fields and inputs,
     * and posts it asynchronously. Retrofit on Android delivers the callbacks on the main thread,
     * so they can touch the views directly.
     */
    private void postMunicipalityProblem() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        // Example with username "A", ward "W1", problem "P" and details "  x  ": the JSON becomes
        // {"webform":…,"submission":{"data":{"1":{"values":{"0":"A"}},"2":{"values":{"0":"W1"}},"3":{"values":{"0":"P"}},"4":{"values":{"0":"x"}},"5":{"values":{"0":device
        // ID}}}}}. Only the details are trimmed; the username is sent untrimmed.
        SubmitProblem submitProblem = new SubmitProblem(
                "7606a842-786e-4f0e-9835-45af2fabd182",
                new SubmitProblem.Submission(new SubmitProblem.Submission.Data(
                        new SubmitProblem.Submission.Data.Onee(new SubmitProblem.Submission.Data.Onee.Values(mUsername.getText().toString())),
                        new SubmitProblem.Submission.Data.Twoo(new SubmitProblem.Submission.Data.Twoo.Values(wardTitle)),
                        new SubmitProblem.Submission.Data.Threee(new SubmitProblem.Submission.Data.Threee.Values(report_problem)),
                        new SubmitProblem.Submission.Data.Fourr(new SubmitProblem.Submission.Data.Fourr.Values(mDetailsEditText.getText().toString().trim())),
                        new SubmitProblem.Submission.Fivee(new SubmitProblem.Submission.Fivee.Values(IMEI_Number_Holder))
                ))
        );

        // The stored token goes with the payload; when the user is not logged in, this is the
        // literal sentinel NULL_TOKEN.
        WebClient.getWebClient()
                .postProblems(mToken, submitProblem)
                .enqueue(new Callback<PostSuggestionsModel>() {
                    @Override
                    public void onResponse(Call<PostSuggestionsModel> call, Response<PostSuggestionsModel> response) {
                        // Only a successful status counts as submitted and clears the details; on
                        // an error status the details stay for another try.
                        try {
                            mProgressDialog.dismiss();
                            if (!response.isSuccessful()) {
                                Toast.makeText(ReportProblemActivity.this, "पेश गर्न सकिएन", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(ReportProblemActivity.this,
                                    getString(R.string.problem_submitted), Toast.LENGTH_LONG).show();
                            // After the toast, a system notification repeats the confirmation.
                            notificationDisplay();
                            mDetailsEditText.setText("");
                        } catch (Exception e) {
                            mProgressDialog.dismiss();
                            Log.d("Error", e.toString());
                        }
                    }

                    // On a network failure the details stay for another try.
                    @Override
                    public void onFailure(Call<PostSuggestionsModel> call, Throwable t) {
                        mProgressDialog.dismiss();
                        Toast.makeText(ReportProblemActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Creates a fresh progress dialog on each call. The fetched list is stored only when the
     * status is 200 and the list is non-empty; an empty list shows a toast and keeps the previous
     * list.
     */
    public void getProblemTypes() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        WebClient.getWebClient().getProblemTypes().enqueue(new Callback<ArrayList<ProblemTypeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProblemTypeModel>> call, Response<ArrayList<ProblemTypeModel>> response) {

                try {
                    if (response.code() == 200) {
                        // An empty body leaves problemTypeModelArrayList unchanged and only stops
                        // the refresh indicator.
                        if (response.body().size() > 0) {
                            mProgressDialog.dismiss();
                            problemTypeModelArrayList = response.body();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(ReportProblemActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProblemTypeModel>> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ReportProblemActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Follows the same status and emptiness rules as getProblemTypes, but a non-empty list also
     * refills the ward spinner. It shows no dialog of its own and dismisses the shared one.
     */
    public void getWard() {
        WebClient.getWebClient().getWard().enqueue(new Callback<ArrayList<WardModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WardModel>> call, Response<ArrayList<WardModel>> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {
                            mProgressDialog.dismiss();
                            wardModelList = response.body();
                            // The list is stored before the spinner is refilled, so the selection
                            // listener finds the new entries by position.
                            setWard(wardModelList);
                            swipeRefreshLayout.setRefreshing(false);

                        } else {
                            Toast.makeText(ReportProblemActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WardModel>> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ReportProblemActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds one title per ward in list order, which keeps spinner positions aligned with
     * wardModelList indexes. The header layout styles the closed spinner and the platform layout
     * styles the open list.
     */
    private void setWard(ArrayList<WardModel> wardModels) {
        List<String> ward_title = new ArrayList<>();

        for (WardModel wardModel : wardModels) {
            ward_title.add(wardModel.getTitle_ward());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item_header, ward_title);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mWardSpinner.setAdapter(dataAdapter);
    }

    /**
     * A null input returns null instead of a part; any other string is wrapped in a body typed
     * multipart/form-data.
     */
    private RequestBody createPartFromString(String descriptionString) {
        if (descriptionString == null) {
            return null;
        }
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 here has to match the check at the top of onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column.
                filePath = getPath(data.getData());
                // A provider may give no file path for the picked image; nothing is shown then.
                if (filePath == null) {
                    return;
                }
                // Takes the text after the last dot, so "/sdcard/a.jpg" gives "jpg". A path with
                // no dot gives lastIndexOf -1, plus 1 is 0, so the whole path is used and it
                // matches no extension.
                String file_extn = filePath.substring(filePath.lastIndexOf(".") + 1);
                Log.e("pathasd", filePath);
                Log.e("pathasd", file_extn);
                // The comparison is case-sensitive, so a path ending in "PNG" is ignored, and any
                // other extension is silently skipped.
                if (file_extn.equals("img") || file_extn.equals("jpg") || file_extn.equals("jpeg") || file_extn.equals("gif") || file_extn.equals("png")) {
                    Bitmap bm = BitmapFactory.decodeFile(filePath);
                    mImageView.setImageBitmap(bm);
                    imageSet = true;
                }
            }
        }
    }


    /**
     * Queries the URI for the DATA column alone, moves to the first row and returns that column's
     * string, also saving it in imagePath. managedQuery ties the cursor to this activity's
     * lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        imagePath = cursor.getString(column_index);
        return cursor.getString(column_index);
    }

    /**
     * On API 26 and later the notification goes through a channel created here; creating a channel
     * whose ID already exists does not add a second one.
     */
    public void notificationDisplay() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", "My Notifications", NotificationManager.IMPORTANCE_MAX);
            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The pattern means wait 0 ms, vibrate 1000 ms, pause 500 ms, then vibrate 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The same channel ID is used as in the channel above; older releases ignore it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_id_01"

        );
        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)//Add vibration and sound
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.problem_submitted))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getResources().getString(R.string.problem_submitted)));

        // Fixed ID 1 means each new successful submit replaces the previous notification instead
        // of adding another.
        notificationManager.notify(1, mBuilder.build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through the same path as the system back button.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Instead of returning to whatever screen was below, this opens MainActivity and finishes this
     * one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ReportProblemActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Both dialog choices pass module_id "1" and the current details so the text can come back,
     * then finish this activity; register also passes activity_id "2". Cancel only closes the
     * dialog.
     */
    private void displayNoteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_suggestions_note, null);
        Button loginBtn = view.findViewById(R.id.dialog_suggestions_note_login_btn);
        Button registerBtn = view.findViewById(R.id.dialog_suggestions_note_register_btn);
        ImageView cancelBtn = view.findViewById(R.id.dialog_suggestions_note_cancel_btn);
        alertDialogBuilder.setView(view);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        loginBtn.setOnClickListener((view1) -> {
            alertDialog.dismiss();
            Intent loginIntent = new Intent(ReportProblemActivity.this, LoginActivity.class);
            loginIntent.putExtra("module_id", "1");
            loginIntent.putExtra("problem_details", mDetailsEditText.getText().toString());
            startActivity(loginIntent);
            finish();
        });

        registerBtn.setOnClickListener((view1) -> {
            alertDialog.dismiss();
            Intent RegisterIntent = new Intent(ReportProblemActivity.this, RegisterActivity.class);
            RegisterIntent.putExtra("module_id", "1");
            RegisterIntent.putExtra("activity_id", "2");
            RegisterIntent.putExtra("problem_details", mDetailsEditText.getText().toString());
            startActivity(RegisterIntent);
            finish();

        });

        cancelBtn.setOnClickListener((view1) -> {
            alertDialog.dismiss();
        });
    }
}
