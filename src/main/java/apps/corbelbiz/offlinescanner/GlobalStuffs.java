/*
 * Holds process-wide static settings and session state shared across screens: the preference file
 * name and keys, the server endpoints, the selected session's id, name, time and date, and three
 * event day strings, each behind static getters and setters. The endpoint strings are built once,
 * when the class loads, by appending a type parameter to the base URL. Instance methods add
 * helpers for connectivity checks, 24-hour to 12-hour time formatting and sending the user back to
 * login after the server rejects the token.
 */
package apps.corbelbiz.offlinescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalStuffs {

    /**
     * Name of the SharedPreferences file holding the login token and profile values; InvalidToken
     * clears this whole file.
     */
    public static String PrefName = "apps.corbelbiz.scaner.future";
    public static String PrefToken = "token";
    public static String Prefuser_name = "user_name";
    public static String URL="https://scanner-api.example/api/scanner?";
    /**
     * Built once at class load from the base URL, which already ends in a question mark, so the
     * first parameter is joined with an ampersand; calling setURL later does not rebuild this or
     * the other typed URLs.
     */
    public static String loginURL=URL+"&type=login";
    public static String venueURL=URL+"&type=venue";
    public static String scannedURL=URL+"&type=scanner";
    public static String programScheduleURL=URL+"&type=program_schedule";
/**
 * Session fields are plain mutable statics written by one screen and read by another, and they
 * start empty again in a new process.
 */
public static String mainSessionID="";
    public static String  sessionID="";
    public static String sessionName="";
    public static String sessionTime="";
    public static String sessionDate="";
    /**
     * day1 is sent as the date parameter by the program schedule list.
     */
    public static String day1="2018-3-22";
    public static String day2="2018-3-23";
    public static String day3="2018-3-24";

    public static String getDay1() {
        return day1;
    }

    public static void setDay1(String day1) {
        GlobalStuffs.day1 = day1;
    }

    public static String getDay2() {
        return day2;
    }

    public static void setDay2(String day2) {
        GlobalStuffs.day2 = day2;
    }

    public static String getDay3() {
        return day3;
    }

    public static void setDay3(String day3) {
        GlobalStuffs.day3 = day3;
    }

    public static String getProgramScheduleURL() {
        return programScheduleURL;
    }

    public static void setProgramScheduleURL(String programScheduleURL) {
        GlobalStuffs.programScheduleURL = programScheduleURL;
    }

    public static String getSessionName() {
        return sessionName;
    }

    public static void setPrefuser_name(String prefuser_name) {
        Prefuser_name = prefuser_name;
    }

    public static void setURL(String URL) {
        GlobalStuffs.URL = URL;
    }

    public static void setLoginURL(String loginURL) {
        GlobalStuffs.loginURL = loginURL;
    }

    public static void setVenueURL(String venueURL) {
        GlobalStuffs.venueURL = venueURL;
    }

    public static String getScannedURL() {
        return scannedURL;

    }


    public static void setScannedURL(String scannedURL) {
        GlobalStuffs.scannedURL = scannedURL;
    }

    public static String getMainSessionID() {
        return mainSessionID;
    }

    public static void setMainSessionID(String mainSessionID) {
        GlobalStuffs.mainSessionID = mainSessionID;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static void setSessionID(String sessionID) {
        GlobalStuffs.sessionID = sessionID;
    }

    public static String getSessionTime() {
        return sessionTime;
    }

    public static void setSessionTime(String sessionTime) {
        GlobalStuffs.sessionTime = sessionTime;
    }

    public static String getSessionDate() {
        return sessionDate;
    }

    public static void setSessionDate(String sessionDate) {
        GlobalStuffs.sessionDate = sessionDate;
    }

    public static void setSessionName(String sessionNames) {
        GlobalStuffs.sessionName = sessionNames;
    }

    public static String getURL() {
        return URL;
    }

    public static String getPrefuser_name() {
        return Prefuser_name;
    }

    public static String getVenueURL() {
        return venueURL;
    }


    public static String getPrefName() {
        return PrefName;
    }

    public static void setPrefName(String prefName) {
        PrefName = prefName;
    }

    public static String getPrefToken() {
        return PrefToken;
    }

    public static void setPrefToken(String prefToken) {
        PrefToken = prefToken;
    }
    /**
     * Returns the same scannedURL as getScannedURL.
     */
    public static String getAdd_scannedURL() {
        return scannedURL;
    }


    public static String getLoginURL() {
        return loginURL;
    }

    public GlobalStuffs() {
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports an active network, without testing that it actually
        // reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }
    public  boolean isInternetAvailable(){

        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }
public String time24to12hr(String time24hrs)
{
    String convertedTime="";
    // Parses hours without a leading zero and requires seconds; for example 13:05:00 becomes 01:05
    // PM in an English locale, while input without seconds fails to parse.
    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm:ss");
    Date date = null;
    try {
        date = parseFormat.parse(time24hrs);
        convertedTime=displayFormat.format(date);
    } catch (ParseException e) {
        // On a parse failure the stack trace is printed and the empty string initialised above is
        // returned.
        e.printStackTrace();
    }

    return convertedTime;
}

    public void InvalidToken(Activity activity)
    {
        SharedPreferences pref=activity.getApplicationContext().getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Clearing every key, not just the token, also removes the stored profile values before
        // the login screen opens.
        editor.clear();
        editor.apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

}
