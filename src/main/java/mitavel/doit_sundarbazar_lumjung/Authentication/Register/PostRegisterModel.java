package mitavel.doit_sundarbazar_lumjung.Authentication.Register;

/**
 * Request body for a registration: the user's name and mail, and the password twice.
 */
public class PostRegisterModel {
    String name, mail;
    /**
     * Serialized as a nested pass object holding pass1 and pass2, not as one string.
     */
    Pass pass;

    public PostRegisterModel(String name, String mail, Pass pass) {
        this.name = name;
        this.mail = mail;
        this.pass = pass;
    }

    /**
     * The password goes in twice, once in each field.
     */
    public static class Pass {
        String pass1, pass2;

        public Pass(String pass1, String pass2) {
            this.pass1 = pass1;
            this.pass2 = pass2;
        }
    }
}
