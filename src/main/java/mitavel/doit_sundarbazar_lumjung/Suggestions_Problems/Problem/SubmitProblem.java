/*
 * Models the request body for a problem submission in the shape Gson writes as JSON: a top-level
 * webform string and a submission object whose data maps the keys "1" to "5" to objects shaped
 * {"values":{"0":text}}. Each wrapper holds one nested Values, and each Values holds one string;
 * all are set through constructors and read through getters, with no setters.
 * ReportProblemActivity builds one instance per submit, filling keys 1 to 5 with the username,
 * ward title, problem text, trimmed details and device ID.
 */
package mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem;

import com.google.gson.annotations.SerializedName;

public class SubmitProblem  {
    /**
     * Written under the key "webform"; the activity passes a fixed identifier string here.
     */
    @SerializedName("webform")
    private String webForm;
    /**
     * With no annotation, the JSON key follows Gson's field-naming policy, which by default uses
     * the field name.
     */
    private Submission submission;

    public SubmitProblem(String webForm, Submission submission) {
        this.webForm = webForm;
        this.submission = submission;
    }

    public String getWebForm() {
        return webForm;
    }

    public Submission getSubmission() {
        return submission;
    }

    /**
     * Wraps the Data object only; its JSON has a single key taken from the field name.
     */
    public static class Submission {
        private Data data;

        public Submission(Data data) {
            this.data = data;
        }


        public Data getData() {
            return data;
        }

        public static class Data {

            /**
             * The annotation names are strings such as "1", so they become JSON property names
             * rather than array positions.
             */
            @SerializedName("1")
            Onee onee;
            @SerializedName("2")
            Twoo twoo;
            @SerializedName("3")
            Threee threee;
            @SerializedName("4")
            Fourr fourr;
            /**
             * Fivee is declared inside Submission rather than Data, yet it is held here under key
             * "5", so it serializes just like the other four.
             */
            @SerializedName("5")
            Fivee fivee;

            public Data(Onee onee, Twoo twoo, Threee threee, Fourr fourr, Fivee fivee) {
                this.onee = onee;
                this.twoo = twoo;
                this.threee = threee;
                this.fourr = fourr;
                this.fivee = fivee;
            }

            public Onee getOnee() {
                return onee;
            }

            public Twoo getTwoo() {
                return twoo;
            }

            public Threee getThreee() {
                return threee;
            }

            public Fourr getFourr() {
                return fourr;
            }

            public Fivee getFivee() {
                return fivee;
            }

            /**
             * For example, new Onee(new Onee.Values("A")) serializes to {"values":{"0":"A"}}; the
             * activity fills it with the username.
             */
            public static class Onee {
                private Values values;

                public Onee(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }
                public static class Values{
                    /**
                     * The single string is written under the key "0".
                     */
                    @SerializedName("0")
                    private String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }
            /**
             * Same shape as Onee; the activity fills it with the selected ward title, which may be
             * null.
             */
            public static class Twoo{
                private Values values;

                public Twoo(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }
                public static class Values{
                    @SerializedName("0")
                    private String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }
            /**
             * Same shape as Onee; the activity fills it with the selected problem text.
             */
            public static class Threee{
                private Values values;

                public Threee(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }
                public static class Values{
                    @SerializedName("0")
                    private String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }
            /**
             * Same shape as Onee; the activity fills it with the details text after trimming.
             */
            public static class Fourr{
                private Values values;

                public Fourr(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }
                public static class Values{
                    @SerializedName("0")
                    private String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }
        }

        /**
         * Same shape as the Data wrappers, and it is placed in Data under key "5"; the activity
         * fills it with the device ID.
         */
        public static class Fivee{
            private Values values;

            public Fivee(Values values) {
                this.values = values;
            }

            public Values getValues() {
                return values;
            }
            public static class Values{
                @SerializedName("0")
                private String zeroo;

                public Values(String zeroo) {
                    this.zeroo = zeroo;
                }

                public String getZeroo() {
                    return zeroo;
                }
            }
        }
    }
}
