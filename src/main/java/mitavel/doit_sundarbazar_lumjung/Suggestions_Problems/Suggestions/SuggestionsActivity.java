/*
 * Collects a suggestion from the user and posts it to a web service through Retrofit. onCreate
 * wires the views, asks for phone-state permission, restores details passed back through the
 * intent, and hides the login/register note when a saved token exists. A submit click reads the
 * device id, checks the details and spinner choice, then calls postComplaints, which builds a
 * nested SubmitRequest and enqueues it; on success it clears the text and calls
 * notificationDisplay. The click handler must set suggestion_type and IMEI_Number_Holder before
 * postComplaints reads them.
 */
package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginActivity;
import mitavel.doit_sundarbazar_lumjung.Authentication.Login.SubmitRequest;
import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterActivity;
import mitavel.doit_sundarbazar_lumjung.Helper.SetPermission;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionsActivity extends AppCompatActivity {
    /**
     * Request code that tags the phone-state permission request made in onCreate.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    Spinner mFeedbackSpinner;
    ArrayList<SuggestionsModel> suggestionsModelArrayList = new ArrayList<>();
    EditText mSuggestionDetailsEdittext;
    Button mSubmitSuggestionBtn;
    String suggestionDetails;
    String suggestionType;
    /**
     * Filled on each submit click just before postComplaints runs, and sent as the fourth field of
     * the request.
     */
    private String IMEI_Number_Holder;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.activity_suggestions_note)
    CardView noteLinearLayout;
    @BindView(R.id.activity_suggestions_login)
    Button loginBtn;
    @BindView(R.id.activity_suggestions_register)
    Button registerBtn;
    @BindView(R.id.sw_refresh_suggestions_main)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_suggestion_username)
    EditText su_username;
    /**
     * mToken is read from shared preferences in onCreate and sent with every post; suggestion_type
     * is set from the spinner right before postComplaints reads it.
     */
    String mToken, mUsername, mEmail, suggestion_type;
    TelephonyManager telephonyManager;
    String imei;
    SetPermission setPermission = new SetPermission();

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        // Binding has to follow setContentView so the annotated views exist; noteLinearLayout and
        // the two buttons are used a few lines below.
        ButterKnife.bind(this);
        mSuggestionDetailsEdittext = findViewById(R.id.activity_suggestion_details_edit_text);
        mSubmitSuggestionBtn = findViewById(R.id.activity_suggestion_box_details_submit_button);
        mFeedbackSpinner = findViewById(R.id.activity_suggestions_spinner);
        setPermission.requestAllPermission(this);

        // A separate check for READ_PHONE_STATE, which the submit handler needs before it can read
        // the device id.
        if (ContextCompat.checkSelfPermission(SuggestionsActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(SuggestionsActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }

        // Text typed before going to Login or Register comes back through this same extra, so the
        // draft survives that round trip; it is null when the screen is opened fresh.
        suggestionDetails = getIntent().getStringExtra("suggestion_details");
        Log.d("rty1", new Gson().toJson(suggestionDetails));
        if (suggestionDetails != null) {
            mSuggestionDetailsEdittext.setText(suggestionDetails);
        }
        Toolbar toolbar = findViewById(R.id.activity_suggestions_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar was just given a toolbar; the home
        // arrow is routed in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // "NULL_TOKEN" is the default when no login was stored; any other value counts as logged
        // in and hides the note, but the value is sent to the server either way.
        mToken = this.getSharedPreferences("token", Context.MODE_PRIVATE).getString("login_token", "NULL_TOKEN");
        if (!mToken.equals("NULL_TOKEN")) {
            noteLinearLayout.setVisibility(View.GONE);
        }

        // Forwards the current draft so it can be restored on return, and finishes this screen so
        // back navigation does not land on a stale copy.
        loginBtn.setOnClickListener((view) -> {
            Intent loginIntent = new Intent(SuggestionsActivity.this, LoginActivity.class);
            loginIntent.putExtra("module_id", "2");
            loginIntent.putExtra("suggestion_details", mSuggestionDetailsEdittext.getText().toString());
            startActivity(loginIntent);
            finish();
        });

        // Same as the login button, with one more extra for the register screen.
        registerBtn.setOnClickListener((view) -> {
            Intent registerIntent = new Intent(SuggestionsActivity.this, RegisterActivity.class);
            registerIntent.putExtra("module_id", "2");
            registerIntent.putExtra("activity_id", "1");
            registerIntent.putExtra("suggestion_details", mSuggestionDetailsEdittext.getText().toString());
            startActivity(registerIntent);
            finish();
        });

        //handles the submit suggestions button click
        mSubmitSuggestionBtn.setOnClickListener((view) -> {

            telephonyManager = (TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE);

            // Without the permission the click returns here, before any validation, so nothing is
            // sent and no message is shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            IMEI_Number_Holder = telephonyManager.getDeviceId();

            // Empty details show a toast and stop before the spinner is checked.
            if (TextUtils.isEmpty(mSuggestionDetailsEdittext.getText().toString())) {
                Toast.makeText(SuggestionsActivity.this, "कृपया विवरण भर्नुहोस्", Toast.LENGTH_SHORT).show();
                return;
            }

            // The first spinner entry is a placeholder recognised by its exact label; if it is
            // still selected a toast is shown and postComplaints is not called.
            suggestion_type=mFeedbackSpinner.getSelectedItem().toString();
            if (suggestion_type.equals("छान्नुहोस्")) {
                Toast.makeText(SuggestionsActivity.this, "कृपया क्षेत्रहरू छान्नुहोस्", Toast.LENGTH_SHORT).show();
            } else {
                postComplaints();
            }
        });

    }

    /**
     * This is never called from onCreate, so pull-to-refresh has no listener; when attached, there
     * is nothing to reload, so it turns the spinner off again.
     */
    private void handalingUI() {
        /**
         * handles swipeRefeshLayout
         */
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    /**
     * Builds the request from four current values in fixed order: username field, suggestion type,
     * details text and device id, each wrapped in its own Values holder inside Submission.Data.
     * The first constructor argument is a fixed id string. The dialog is cancelable, so the user
     * can close it while the call keeps running.
     */
    public void postComplaints() {
        mProgressDialog = new ProgressDialog(SuggestionsActivity.this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        SubmitRequest submitRequest = new SubmitRequest("6fb7a2aa-fa0b-46c6-8dd9-2100260de168",
                new SubmitRequest.Submission(
                        new SubmitRequest.Submission.Data(
                                new SubmitRequest.Submission.Data.Onee(
                                        new SubmitRequest.Submission.Data.Onee.Values(
                                                su_username.getText().toString()
                                        )),
                                new SubmitRequest.Submission.Data.Twoo(
                                        new SubmitRequest.Submission.Data.Twoo.Values(
                                                suggestion_type
                                        )),
                                new SubmitRequest.Submission.Data.Threee(
                                        new SubmitRequest.Submission.Data.Threee.Values(
                                                mSuggestionDetailsEdittext.getText().toString()
                                        )),
                                new SubmitRequest.Submission.Data.Fourr(
                                        new SubmitRequest.Submission.Data.Fourr.Values(
                                                IMEI_Number_Holder
                                        ))
                        )
                )
        );

        // enqueue returns at once and Retrofit delivers the callbacks on the main thread, which is
        // why they can touch views and show toasts directly.
        WebClient.getWebClient().postSuggestions(mToken, submitRequest).enqueue(new Callback<PostSuggestionsModel>() {

            @Override
            public void onResponse(Call<PostSuggestionsModel> call, Response<PostSuggestionsModel> response) {
                // Only a successful status counts as submitted and clears the details; on an error
                // status the details stay for another try.
                try {
                    mProgressDialog.dismiss();
                    if (!response.isSuccessful()) {
                        Toast.makeText(SuggestionsActivity.this, "पेश गर्न सकिएन", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Success path: toast, system notification, then the details field is cleared
                    // so the same text is not sent twice by accident.
                    Toast.makeText(SuggestionsActivity.this, getString(R.string.suggestion_submitted), Toast.LENGTH_LONG).show();
                    notificationDisplay();
                    mSuggestionDetailsEdittext.setText("");

                } catch (Exception ex) {
                    mProgressDialog.dismiss();
                    Log.d("Error", ex.toString());

                }
            }

            // On a network failure the details stay for another try.
            @Override
            public void onFailure(Call<PostSuggestionsModel> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(SuggestionsActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Posts a notification confirming the submission. On Android O and later a channel must exist
     * before notifying; creating it again with the same id on each call leaves a single channel.
     * The vibration pattern reads as 0 ms delay, 1000 ms on, 500 ms off, 1000 ms on. Because the
     * notify id is always 1, each new success replaces the previous notification instead of
     * stacking.
     */
    public void notificationDisplay() {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        String CHANNEL_ID = "my_channel_id_01";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "My Notifications", importance);

            // Configure the notification channel.
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // On versions below O the channel id passed to the builder is ignored.
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.suggestion_submitted))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getResources().getString(R.string.suggestion_submitted)));
        mNotificationManager.notify(1, mBuilder.build());

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same route as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always starts MainActivity and finishes this screen, rather than popping the stack;
     * Login and Register also finish this screen, so this keeps navigation to a single copy.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
