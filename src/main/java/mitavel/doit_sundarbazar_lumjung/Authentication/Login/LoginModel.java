package mitavel.doit_sundarbazar_lumjung.Authentication.Login;

import com.google.gson.annotations.SerializedName;

/**
 * The Services endpoint's answer to a login: the session token and the user logged in.
 */
public class LoginModel {
    String token;
    /**
     * The JSON key is user, not users, so only this annotation binds the field.
     */
    @SerializedName("user")
    User users;

    public String getToken() {
        return token;
    }

    public User getUsers() {
        return users;
    }

    public static class User {
        /**
         * The keys are name and mail, unlike the field names.
         */
        @SerializedName("name")
        String user_name;
        @SerializedName("mail")
        String user_mail;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_mail() {
            return user_mail;
        }
    }
}
