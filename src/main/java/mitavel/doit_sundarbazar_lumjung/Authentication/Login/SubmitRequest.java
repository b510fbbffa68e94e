/*
 * Holds a webform submission as nested objects whose Gson names give JSON shaped {"webform": name,
 * "submission": {"data": {"1": {"values": {"0": text}}, "2": ..., "3": ..., "4": ...}}}. A caller
 * builds it from the inside out. First come four Values objects, each wrapping one string, and
 * each is placed in its numbered holder. The four holders are joined in Data, then Data goes into
 * Submission, and Submission goes into SubmitRequest together with the form name. The getters only
 * read back what the constructors set; no setters exist, so the tree does not change after it is
 * built.
 */
package mitavel.doit_sundarbazar_lumjung.Authentication.Login;

import com.google.gson.annotations.SerializedName;

public class SubmitRequest {
    private Submission submission;
    /**
     * The JSON key is the lowercase "webform", while the Java field is camel-cased.
     */
    @SerializedName("webform")
    private String webForm;


    public SubmitRequest(String webForm, Submission submission) {
        this.webForm = webForm;
        this.submission = submission;
    }


    public String getWebForm() {
        return webForm;
    }

    public Submission getSubmission() {
        return submission;
    }


    public static class Submission {
        /**
         * Serialized under the key "data", taken from the field name.
         */
        private Data data;

        public Submission(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        /**
         * The four keys "1" to "4" come from the annotations, not the field names. Each key holds
         * one wrapped string.
         */
        public static class Data {
            @SerializedName("1")
            Onee onee;
            @SerializedName("2")
            Twoo twoo;
            @SerializedName("3")
            Threee threee;
            @SerializedName("4")
            Fourr fourr;

            /**
             * All four holders are taken together. With Gson's default settings a null one is left
             * out of the JSON rather than written as null.
             */
            public Data(Onee onee, Twoo twoo, Threee threee, Fourr fourr) {
                this.onee = onee;
                this.twoo = twoo;
                this.threee = threee;
                this.fourr = fourr;
            }

            public Onee getOnee() {
                return onee;
            }

            public Threee getThreee() {
                return threee;
            }

            public Fourr getFourr() {
                return fourr;
            }

            public Twoo getTwoo() {
                return twoo;
            }

            /**
             * Entry "1": a single "values" object keyed by its field name, which holds the string
             * under "0".
             */
            public static class Onee {
                private Values values;

                public Onee(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }

                public static class Values {
                    /**
                     * A single entry under the key "0" that holds the string passed to the
                     * constructor.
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
             * Entry "2", with the same layout as entry "1". Its own Values class means an
             * Onee.Values cannot be passed here.
             */
            public static class Twoo {
                private Values values;

                public Twoo(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }

                public static class Values {
                    @SerializedName("0")
                    String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }

            /**
             * Entry "3", with the same one-string layout under "values" and then "0".
             */
            public static class Threee {
                private Values values;

                public Threee(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }

                public static class Values {
                    @SerializedName("0")
                    String zeroo;

                    public Values(String zeroo) {
                        this.zeroo = zeroo;
                    }

                    public String getZeroo() {
                        return zeroo;
                    }
                }
            }

            /**
             * Entry "4", with the same one-string layout under "values" and then "0".
             */
            public static class Fourr {
                private Values values;

                public Fourr(Values values) {
                    this.values = values;
                }

                public Values getValues() {
                    return values;
                }

                public static class Values {
                    @SerializedName("0")
                    String zeroo;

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
}
