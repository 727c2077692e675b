/*
 * Makes JSON HTTP calls to a fixed service base address and turns the replies into objects with
 * Gson. callRestService appends the service name to the base and sets JSON headers and 90 second
 * timeouts. It serializes any request body with dates as yyyy-MM-dd and parses the reply with
 * getJsonParser, whose DateDeserializer accepts yyyy-MM-dd, dd-MMM-yy or a millisecond timestamp.
 * Failures reach the caller as an Exception whose message is the HTTP response code. A
 * stream-to-string reader and a file writer sit beside this; callRestService uses neither.
 */
package com.bradetra.assessment.service;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class RestHelper {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    /**
     * Looks up HttpsURLConnection's default verifier at each verification, so it follows whatever
     * default is set at that moment.
     */
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = (hostname, session) ->
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    File requestData;
    /**
     * These two fields are shared by every DateDeserializer call and overwritten on each one.
     */
    static SimpleDateFormat format;
    static String date;
    /**
     * Each callRestService call sets this, and its catch and finally blocks read it; one
     * RestHelper shares it across calls.
     */
    HttpURLConnection conn = null;

    /**
     * The cl argument is the class Gson builds from the reply. The method returns null only if the
     * connection gives no input stream.
     */
    public Object callRestService(final String serviceUri, final String methodType, final Object postData, final Class cl) throws Exception {
        try {
            Log.i("Geo", "serviceUri = " + serviceUri);
            final URL url = new URL("https://assessment-api.example/App/" + serviceUri);

            // With the fixed https base this branch runs on every call. It installs a fresh
            // default TLS socket factory before opening, because the factory applies only to
            // connections created afterwards.
            if (url.getProtocol().toLowerCase().equals("https")) {
                installDefaultTrust();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

                https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Only POST enables the request body.
            if (methodType.equals(METHOD_POST)) {
                conn.setDoOutput(true);
            }
            conn.setRequestMethod(methodType);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // 90 000 ms, that is 90 s, for connecting and separately for each read wait.
            conn.setConnectTimeout(90000);
            conn.setReadTimeout(90000);
            conn.setUseCaches(false);


            if(postData!=null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Request bodies write Date fields as yyyy-MM-dd. Gson leaves null fields out of
                // the body by default.
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                String jsonRequest = gson.toJson(postData);
                OutputStream os = conn.getOutputStream();
                // getBytes() with no argument uses the platform default charset, which on Android
                // is UTF-8, matching the UTF-8 reader used for the reply.
                byte[] outputInBytes = jsonRequest.getBytes();
                os.write(outputInBytes);
                os.flush();
                os.close();
            }

            // For an HTTP error status, getInputStream throws, so a 404 reply, for example, lands
            // in the catch and becomes Exception("404").
            InputStream is = conn.getInputStream();
            if (is != null) {

                JsonReader reader = new JsonReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                // Lenient mode accepts slightly malformed JSON, such as unquoted names or a
                // top-level primitive.
                reader.setLenient(true);
                try {
                    // The reader is closed whether parsing succeeds or throws; a parse error then
                    // goes to the outer catch.
                    return getJsonParser().fromJson(reader, cl);
                } finally {
                    reader.close();
                }
            }
            return null;
        } catch (Exception e) {
            // Failures are reported with the HTTP response code as the message
            throw new Exception("" + conn.getResponseCode());
        } finally {
            // Runs after the catch block has read the response code.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads line by line, ending each line with \n, and always closes the stream. It stops at end
     * of stream or as soon as the reader has nothing ready without blocking, so it returns what
     * had arrived by then. A null stream gives an empty string.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                    if (!reader.ready()) {
                        break;
                    }
                }
            } catch (IOException e) {
                throw e;
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Turns a JSON string into a Date by trying three forms in turn. None of the forms carries a
     * time, so each result is local midnight of the parsed day.
     */
    public static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // getAsJsonPrimitive throws if the value is an object or array, and that exception
            // leaves deserialize.
            date = json.getAsJsonPrimitive().getAsString();
            try {
                return format.parse(date);
            }
            catch (ParseException pe) {
                try{
                    //In case date is dd-MMM-yy format
                    SimpleDateFormat modifiedFormat=new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

                    // Month abbreviations are matched in English whatever the device locale.
                    // Formatting and reparsing with yyyy-MM-dd keeps only the calendar day.
                    Date parsedDate=modifiedFormat.parse(date);
                    String formatted=format.format(parsedDate);
                    return format.parse(formatted);
                }
                catch (ParseException pe2) {
                    try {
                        // Otherwise the value is taken as a timestamp in milliseconds
                        long timeStamp=Long.parseLong(date);
                        date = usingDateFormatter(timeStamp);
                        return format.parse(date);
                    } catch (ParseException pe3) {
                        pe3.printStackTrace(System.err);
                        // Wraps the first parse error, the one from the yyyy-MM-dd attempt, not
                        // the later ones.
                        throw new RuntimeException(pe);
                    }
                }
            }
        }
        /**
         * Renders the millisecond value as yyyy-MM-dd in the device's default time zone, so a
         * timestamp near midnight UTC can land on a different day depending on the zone.
         */
        private String usingDateFormatter(long timestamp) {
            Date expiry = new Date(timestamp);
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setCalendar(cal);
            cal.setTime(expiry);
            return dateFormat.format(expiry);
        }
    }

    /**
     * Builds a new Gson on every call, with DateDeserializer registered for Date fields. Other
     * types use Gson's default field-name mapping.
     */
    public static Gson getJsonParser() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        return gsonBuilder.create();
    }

    // Installs the platform's default certificate checks for HTTPS connections
    public static void installDefaultTrust() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the provider defaults. The factory
            // is set process-wide for later HttpsURLConnections, and any failure is ignored, so
            // the previous default stays.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

// For Logging post data for Debugging
    public void writeToFile(String data) {
        // Overwrites, rather than appends to, a fixed file at the external storage root with the
        // data plus " \n ". A null argument writes nothing.
        if(data==null){
            return;
        }

        FileWriter fileWriter = null;
        boolean isFileCreated=false;
        // requestData is remembered after the first call. If the file already existed before then,
        // createNewFile returns false and that first call writes nothing.
        if(requestData!=null && requestData.exists()){
            isFileCreated=true;
        }
        else {
            requestData = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HandloomRequest.txt");
            try {
                isFileCreated= requestData.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isExternalStorageWritable()) {
            if(isFileCreated && requestData.exists() && requestData.canWrite()) {
                try {
                    fileWriter = new FileWriter(requestData, false);
                    fileWriter.write(data + " \n ");
                } catch (IOException e) {
                    Log.d("File Writing", e.getMessage());
                } finally {
                    if (fileWriter != null)
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                }
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as not writable.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
