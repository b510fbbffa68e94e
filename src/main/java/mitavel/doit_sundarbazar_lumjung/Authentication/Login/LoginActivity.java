/*
 * Logs a user in on behalf of the problem-report or suggestion form, then sends them back to that
 * form. The opening intent carries the draft texts and a module id; these are kept in fields and
 * forwarded unchanged to registration or back to the form, so a draft survives the detour. login
 * sends the trimmed username and password through WebClient and saves the returned token, user
 * name and email to the "token" preferences file. It then starts the form screen that matches
 * module_id. A forgot-password dialog sends the username to requestPassword and reports the HTTP
 * outcome as a toast.
 */
package mitavel.doit_sundarbazar_lumjung.Authentication.Login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.Authentication.Register.RegisterActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.activity_login_btn_forgot_password)
    Button mForgotPasswordBtn;

    @BindView(R.id.activity_login_btn_register)
    Button mRegisterBtn;

    @BindView(R.id.btn_login)
    Button mLoginBtn;

    @BindView(R.id.activity_login_username)
    EditText mUsername;

    @BindView(R.id.activity_login_password)
    EditText mPassword;
    /**
     * Set each time the reset dialog is built and read by resetPassword, so it always points at
     * the most recently opened dialog's field.
     */
    EditText usernameEditText;

    /**
     * Taken straight from the intent extras; any of them is null when its extra is absent.
     */
    String problemDetails, suggestionDetails, module_id;
    /**
     * One dialog is shared by login and reset, and every callback path of both dismisses it.
     */
    ProgressDialog mProgressDialog;

    /**
     * Filled only from a successful login reply, just before the values are saved.
     */
    String mToken, mUsernames, mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_login_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        suggestionDetails = getIntent().getStringExtra("suggestion_details");
        problemDetails = getIntent().getStringExtra("problem_details");
        // Every screen that opens login names the form to return to: "1" problem, "2" suggestion.
        module_id = getIntent().getStringExtra("module_id");

        // Gson writes a String as a quoted JSON string and a null as null.
        Log.d("rty2", new Gson().toJson(suggestionDetails));

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because it is cancelable, the user can close the spinner while a request still runs; the
        // callbacks still arrive afterwards.
        mProgressDialog.setCancelable(true);

        mLoginBtn.setOnClickListener(v -> {
            // Only untrimmed emptiness is checked, so input of spaces passes here and is sent
            // trimmed to empty by login.
            if (!mUsername.getText().toString().isEmpty() && !mPassword.getText().toString().isEmpty()) {
                login();
            } else {

                Toast.makeText(LoginActivity.this, "कृपया सबै क्षेत्रहरू भर्नुहोस्", Toast.LENGTH_SHORT).show();
            }
        });

        mRegisterBtn.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // The same three extras are forwarded so registration can lead back to the right form,
            // with activity_id "3". The finish call removes this screen from the back stack.
            intent.putExtra("module_id", module_id);
            intent.putExtra("suggestion_details", suggestionDetails);
            intent.putExtra("problem_details", problemDetails);
            intent.putExtra("activity_id", "3");
            startActivity(intent);
            finish();
        });

        mForgotPasswordBtn.setOnClickListener(v -> {

            // A new dialog is built on every tap. It is not closed after a reset request, only by
            // the cancel icon or by the usual dialog back and outside-touch handling.
            AlertDialog.Builder builders = new AlertDialog.Builder(this);
            View dialogueView = getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
            usernameEditText = dialogueView.findViewById(R.id.dialog_reset_password_edittext);
            Button resetPasswordButton = dialogueView.findViewById(R.id.dialog_reset_password_btn);
            ImageView cancelBtn = dialogueView.findViewById(R.id.dialog_reset_cancel_btn);

            builders.setView(dialogueView);
            AlertDialog alertDialogue = builders.create();
            alertDialogue.show();

            resetPasswordButton.setOnClickListener(v1 -> {
                // This checks the untrimmed text, while the request sends the trimmed value.
                if (usernameEditText.getText().toString().isEmpty()) {

                    Toast.makeText(LoginActivity.this, "कृपया प्रयोगकर्ता नाम प्रविष्ट गर्नुहोस्", Toast.LENGTH_SHORT).show();

                } else {
                    resetPassword();
                }
            });

            cancelBtn.setOnClickListener(v12 -> alertDialogue.dismiss());

        });
    }

    /**
     * Depends on usernameEditText having been set by the dialog, so it is reached only from the
     * dialog's button.
     */
    private void resetPassword() {

        mProgressDialog.show();
        WebClient.getWebClient().requestPassword(usernameEditText.getText().toString().trim()).enqueue(new Callback<ArrayList<Object>>() {
            @Override
            public void onResponse(Call<ArrayList<Object>> call, Response<ArrayList<Object>> response) {

                try {

                    // Success is judged by the HTTP status, not the body.
                    if (response.isSuccessful()) {
                        Toast.makeText(LoginActivity.this, "धन्यवाद। कृपया थप निर्देशनहरूको लागि मेल जाँच गर्नुहोस्", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(LoginActivity.this, "गलत विवरण", Toast.LENGTH_SHORT).show();
                    }

                    // Logged after either toast; response.message() is the HTTP reason phrase.
                    Log.e("asd2", new Gson().toJson(response.message()));
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    // The dialog is also dismissed in the catch, so an error while handling the
                    // reply does not leave the spinner showing.
                    mProgressDialog.dismiss();
                    Log.e("error", e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Object>> call, Throwable t) {
                mProgressDialog.dismiss();
                // A network or conversion failure shows the throwable's own message as the toast.
                Toast.makeText(LoginActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                Log.e("asd5", new Gson().toJson(t.getLocalizedMessage()));

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same route as the back key, through the onBackPressed
        // override.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void login() {
        mProgressDialog.show();


        // Both fields are read and trimmed at call time; the click handler has already rejected
        // empty raw text.
        WebClient.getWebClient().login(mUsername.getText().toString().trim(), mPassword.getText().toString().trim()).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                try {
                    // Read before the status check. On an error status this is null, but it is
                    // used only after the early return.
                    LoginModel loginModel = response.body();
                    // A refused login (wrong username or password) has an error status and no body.
                    if (!response.isSuccessful()) {
                        mProgressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "गलत विवरण", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getUsers is read again twice below. A reply without a user object throws
                    // here and lands in the catch, which dismisses the spinner with no message.
                    LoginModel.User user = loginModel.getUsers();

                    Log.d("logindetails", new Gson().toJson(user));


                    mToken = loginModel.getToken();
                    mUsernames = loginModel.getUsers().getUser_name();
                    mEmail = loginModel.getUsers().getUser_mail();

                    SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
                    // apply writes to disk in the background, but the three values are visible at
                    // once to other readers of the "token" file in this process.
                    sharedPreferences.edit().putString("login_token", mToken).putString("login_username", mUsernames).putString("login_email", mEmail).apply();



                    // Only "1" and "2" start a screen. For any other id the login is saved but
                    // nothing is started and the spinner stays up. A null id throws on equals and
                    // is caught.
                    if (module_id.equals("1")) {
                        // The problem form is reopened with its draft, and finish keeps this login
                        // screen off the back stack.
                        Intent intent = new Intent(LoginActivity.this, ReportProblemActivity.class);
                        intent.putExtra("problem_details", problemDetails);
                        mProgressDialog.dismiss();
                        startActivity(intent);
                        finish();
                    } else if (module_id.equals("2")) {
                        // The suggestion form is reopened with its draft in the same way.
                        Intent intent = new Intent(LoginActivity.this, SuggestionsActivity.class);
                        intent.putExtra("suggestion_details", suggestionDetails);
                        mProgressDialog.dismiss();

                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Reached when no reply arrives at all; a refused login comes back through
                // onResponse instead.
                mProgressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen. It reopens the form named by module_id with its
        // draft and finishes. For any other id nothing happens, since super is not called.
        if (module_id.equals("1")) {
            Intent intent = new Intent(LoginActivity.this, ReportProblemActivity.class);
            intent.putExtra("problem_details", problemDetails);
            startActivity(intent);
            finish();
        } else if (module_id.equals("2")) {
            Intent intent = new Intent(LoginActivity.this, SuggestionsActivity.class);
            intent.putExtra("suggestion_details", suggestionDetails);
            startActivity(intent);
            finish();
        }
    }
}
