/*
 * Registers a new account. The click handler on the register button checks the form locally, and
 * only valid input reaches registerUser, which posts the name, email and both passwords through
 * WebClient's Retrofit service. On a successful response it posts a local notification and
 * replaces this screen with LoginActivity. The module and suggestion/problem extras read in
 * onCreate are kept in fields and handed on unchanged, both after registering and on back
 * navigation, which returns to whichever screen activity_id names.
 */
package mitavel.doit_sundarbazar_lumjung.Authentication.Register;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import mitavel.doit_sundarbazar_lumjung.Authentication.Login.LoginActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.activity_register_email)
    EditText mEmailEditText;
    @BindView(R.id.activity_register_password)
    EditText mPasswordEditText;
    @BindView(R.id.activity_register_confirm_password)
    EditText mConfirmPasswordEditText;
    @BindView(R.id.activity_register_full_name)
    EditText mUsernameEditText;
    @BindView(R.id.btn_register)
    Button mRegisterBtn;

    /**
     * One spinner dialog shared by registerUser and both Retrofit callbacks; it is created once in
     * onCreate, so it must exist before the button can be pressed.
     */
    ProgressDialog mProgressDialog;
    String username,email,password,confirm_password;
    /**
     * Extras from the launching intent. They are forwarded as-is to LoginActivity,
     * SuggestionsActivity or ReportProblemActivity so the caller's context survives the round
     * trip; activity_id itself is not forwarded.
     */
    String activity_id,module_id,suggestionDetails,problemDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView: ButterKnife looks the annotated views up in the layout just
        // set, so binding earlier would leave the EditText and Button fields unset.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.activity_register_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar above,
        // so these two calls depend on that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Every screen that opens register names itself in activity_id, which onBackPressed reads.
        module_id = getIntent().getStringExtra("module_id");
        activity_id = getIntent().getStringExtra("activity_id");
        suggestionDetails =getIntent().getStringExtra("suggestion_details");
        problemDetails = getIntent().getStringExtra("problem_details");

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable lets the user dismiss the spinner with back; the request already enqueued
        // keeps running and its callback still dismisses it.
        mProgressDialog.setCancelable(true);

        mRegisterBtn.setOnClickListener(view -> {
            // Emptiness is tested on the raw text, so a field holding only spaces counts as filled
            // here and is only trimmed further down.
            if (!TextUtils.isEmpty(mUsernameEditText.getText().toString()) && !TextUtils.isEmpty(mPasswordEditText.getText().toString()) && !TextUtils.isEmpty(mConfirmPasswordEditText.getText().toString()) && !TextUtils.isEmpty(mEmailEditText.getText().toString())) {
                // Both length checks use the untrimmed text: a name typed as "abcde " has length 6
                // and passes, then is trimmed to five characters before sending.
                if (mUsernameEditText.getText().toString().length() < 6) {
                    Toast.makeText(this, "प्रयोगकर्ता नाममा न्यूनतम 6 अक्षर आवश्यक छ", Toast.LENGTH_SHORT).show();
                }else if(mPasswordEditText.getText().toString().length()< 6){
                    Toast.makeText(this, "पासवर्डमा न्यूनतम 6 अक्षर आवश्यक छ", Toast.LENGTH_SHORT).show();
                }else {
                    password = mPasswordEditText.getText().toString().trim();
                    confirm_password =  mConfirmPasswordEditText.getText().toString().trim();
                    username =  mUsernameEditText.getText().toString().trim();
                    email =  mEmailEditText.getText().toString().trim();
                    // Compared after trimming, so "secret1" and "secret1 " count as a match.
                    if (!password.equals(confirm_password)){
                        Toast.makeText(RegisterActivity.this, "पासवर्डहरू गलत छन्", Toast.LENGTH_SHORT).show();
                    }else {
                        // registerUser does not use the fields just assigned; it reads and trims
                        // the EditTexts again to build the request.
                        registerUser();
                    }
                }

            } else {
                Toast.makeText(this, "कृपया सबै क्षेत्रहरू भर्नुहोस्", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void registerUser() {
        // Shown before the request is queued; onResponse, its catch block and onFailure each
        // dismiss it, so no path leaves the spinner up.
        mProgressDialog.show();
        // Pass bundles the password and its confirmation; all four values are trimmed the same way
        // as in the click handler.
        WebClient.getWebClient().register(new PostRegisterModel(mUsernameEditText.getText().toString().trim(),
                mEmailEditText.getText().toString().trim(), new PostRegisterModel.Pass(
                mPasswordEditText.getText().toString().trim(), mConfirmPasswordEditText.getText().toString().trim())))
                .enqueue(new Callback<RegisterModel>() {
                    @Override
                    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                        // An error status (name or mail taken, invalid input) keeps the form open.
                        try {
                            // Dismissed before the status check, so both the error toast and the
                            // success path start with the spinner gone.
                            mProgressDialog.dismiss();
                            if (!response.isSuccessful()) {
                                Toast.makeText(RegisterActivity.this, "गलत विवरण", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Posted before leaving the screen; it appears in the notification
                            // shade once this activity has finished.
                            notificationDisplay();
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            intent.putExtra("module_id",module_id);
                            intent.putExtra("suggestion_details", suggestionDetails);
                            intent.putExtra("problem_details", problemDetails);
                            startActivity(intent);
                            // Finishing removes the register screen from the back stack, so back
                            // from login does not return to the filled form.
                            finish();
                        } catch (Exception e) {
                            // Any exception while handling the response is only logged, leaving
                            // the user on this screen with the spinner closed.
                            mProgressDialog.dismiss();
                            Log.d("Error", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterModel> call, Throwable t) {
                        // Reached when no HTTP response arrived at all, as opposed to an error
                        // status, which goes to onResponse.
                        mProgressDialog.dismiss();
                        Toast.makeText(RegisterActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds and posts the "user registered" notification; on API 26 and above it first makes sure
     * the channel it posts to exists.
     */
    public void notificationDisplay() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_channel_id_01";
            CharSequence name = "My Notifications";
            String description = "Channel description";
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Vibration pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every successful registration is harmless.
            notificationManager.createNotificationChannel(mChannel);
        }
        // The id must match the channel created above, or on Android O and later the notification
        // is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,"my_channel_id_01");
        mBuilder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.user_registered))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getResources().getString(R.string.user_registered)));

        // Fixed notification id 1, so a later registration replaces this notification instead of
        // adding another.
        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is routed through onBackPressed so both kinds of back take the
        // same activity_id route.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation depends on who launched the screen: "1" suggestions, "2" problem report,
        // "3" login.
        if (activity_id.equals("1")) {
            Intent intent = new Intent(RegisterActivity.this, SuggestionsActivity.class);
            intent.putExtra("module_id",module_id);
            intent.putExtra("suggestion_details",suggestionDetails);
            intent.putExtra("problem_details",problemDetails);
            startActivity(intent);
            finish();
        } else if (activity_id.equals("2")) {
            Intent intent = new Intent(RegisterActivity.this, ReportProblemActivity.class);
            intent.putExtra("module_id",module_id);
            intent.putExtra("suggestion_details",suggestionDetails);
            intent.putExtra("problem_details",problemDetails);
            startActivity(intent);
            finish();
        } else if (activity_id.equals("3")) {
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            intent.putExtra("module_id",module_id);
            intent.putExtra("suggestion_details",suggestionDetails);
            intent.putExtra("problem_details",problemDetails);
            startActivity(intent);
            finish();
        }
    }
}
