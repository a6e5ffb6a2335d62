/*
 * Keeps the app's local SQLite store of insurance policies, per-customer key/value data, share
 * links, additional policy details, notifications and agent links, and syncs it with a server.
 * Rows created on the device carry a negative server id. uploadPendingData sends them in batches
 * of five and writes back the positive ids the server returns. syncPoliciesFromServer,
 * syncAgentLinks and syncAllFromServer send what the device already holds and store the decrypted
 * rows that come back; each request comes from ApiUtils, and its first element is the key later
 * passed to AesCrypto.decrypt on the text after "success_". Shared state lives in AppState and
 * ServerConfig: loadProfile and loadDeviceAndServerIp fill them from the profile and
 * server_ip_details tables, and every sync builds its URL from ServerConfig.baseUrl.
 */
package com.nortanor.www;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public method gets its connection through getReadableDatabase, which SQLiteOpenHelper
 * normally hands back as the same writable database, so the many writes done through it succeed.
 * Many methods close that connection before returning, and the next call simply reopens it through
 * the helper. Most methods catch every exception, print it and return a default value.
 */
public class PolicyDatabase extends SQLiteOpenHelper{

    /**
     * Name of the database file. The constructor fixes the schema version at 1, so onUpgrade never
     * runs until that number is raised.
     */
    private static final String DB_NAME = "info.db";
    private static final String TABLE_PROFILE = "profile";
    private static final String TABLE_POLICY = "user_policy";

    /**
     * Column names of the profile table. loadProfile copies the deviceId column into
     * AppState.registrationStatus, publicKey into AppState.fcmToken, Password into
     * AppState.profilePin and Email into AppState.profileEmail.
     */
    private static final String Id = "userid";
    private static final String Fullname = "fullname";
    private static final String Email = "email";
    private static final String Password = "password";
    private static final String Mobile = "mobile";
    private static final String ProfileImg = "profileimg";
    private static final String deviceId = "deviceId";
    private static final String publicKey = "publicKey";


    /**
     * Opens or creates info.db at schema version 1 with the default cursor factory. The tables are
     * made only when onCreate runs on a new file, or later by the catch blocks that recreate them.
     */
    public PolicyDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the profile table. userid autoincrements, so the newest registration is the row
        // with the highest userid, which loadProfile and loadDeviceAndServerIp read with ORDER BY
        // userid DESC LIMIT 1. Every statement in this method uses IF NOT EXISTS, which lets
        // onUpgrade and saveAgentLink rerun the whole method on an existing file without error.
        String SCRIPT_CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS  "  + TABLE_PROFILE + " (" +
                Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                Fullname + " TEXT, " +
                Email + " TEXT, " +
                Password + " TEXT, " +
                Mobile + " TEXT ," +
                ProfileImg + " TEXT ," +
                "activationFlag INTEGER ," +
                deviceId + " TEXT ," +
                publicKey + " TEXT )";
        db.execSQL(SCRIPT_CREATE_DATABASE);

        String SCRIPT_CREATE_DATABASE_ROLE_MANAGE = "CREATE TABLE IF NOT EXISTS  "  + "role_manage" + "  ( " +
                "role_manage_id INTEGER, "  +
                " role TEXT, " +
                " model TEXT, " +
                " registered_time TEXT, " +
                " profile_image TEXT  )";
        db.execSQL(SCRIPT_CREATE_DATABASE_ROLE_MANAGE);

        //FCM Notification
        String SCRIPT_CREATE_DATABASE_notification = "CREATE TABLE IF NOT EXISTS  "  + "fcm_notification" + "  ( " +
                "notification_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                " title TEXT, " +
                " message TEXT, " +
                " registered_time TEXT, " +
                " is_view INTEGER  )";
        // fcm_notification holds received messages. addFcmNotification writes rows with is_view 0,
        // and getNotificationSummary reads the 25 rows with the highest notification_id.
        db.execSQL(SCRIPT_CREATE_DATABASE_notification);

        // user_query and user_feedback share one shape: an autoincrement id, the message, a
        // registered_time stamp from ApiUtils.currentTimestamp, and an is_view flag that addQuery
        // and addFeedback set to 0.
        String SCRIPT_CREATE_DATABASE_query = "CREATE TABLE IF NOT EXISTS  "  + "user_query" + "  ( " +
                "query_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                " message TEXT, " +
                " registered_time TEXT, " +
                " is_view INTEGER  )";
        db.execSQL(SCRIPT_CREATE_DATABASE_query);

        // addFeedback's catch block repeats this exact column list, so the two definitions must
        // change together.
        String SCRIPT_CREATE_DATABASE_feedback = "CREATE TABLE IF NOT EXISTS  "  + "user_feedback" + "  ( " +
                "feedback_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                " message TEXT, " +
                " registered_time TEXT, " +
                " is_view INTEGER  )";
        db.execSQL(SCRIPT_CREATE_DATABASE_feedback);


        // user_policy is the central table. A server_policy_id below zero marks a row still to
        // upload. extra1 holds a yyyymmdd sort key derived from policyPaymentMonth, extra2 the
        // remarks, and additional1 the policy reference number. pdfSheetDateTime groups rows
        // inserted as one batch. The same CREATE text is repeated in the catch blocks of the three
        // insertUserPolicy methods, and every copy must match this one.
        String SCRIPT_CREATE_DATABASE_POLICY = "CREATE TABLE IF NOT EXISTS  " + TABLE_POLICY + "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " policyCompany TEXT, " +
                " policyNo TEXT, " +
                " policyHolderName TEXT, " +
                " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                " policyTerm INTEGER, " +
                " policyPlan TEXT, " +
                " policyMode TEXT, " +
                " policyPremium INTEGER, " +
                " policyPremiumWithoutTax INTEGER,  tax INTEGER, " +
                " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                " paymentStatus TEXT,  due INTEGER, " +
                " server_policy_id INTEGER, " +
                " extra1 TEXT, " +
                " extra2 TEXT, " +
                " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                " is_visible INTEGER , " +
                "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                "extra3 TEXT, " +
                " extra4 TEXT , " +
                "payingTerm TEXT , " +
                "policyType" +" TEXT , " +
                "vehicleName" + " TEXT , "+
                "additional1" + " TEXT , "+
                "additional2" + " TEXT , "+
                "additional3" + " TEXT , "+
                "additional4" + " TEXT  "+
                ")";
        db.execSQL(SCRIPT_CREATE_DATABASE_POLICY);

        // share_policy links a policy number to a mobile number. server_id is TEXT, so pending
        // rows are found with LIKE '-%' rather than a numeric comparison. saveSharePolicy and
        // syncAllFromServer repeat this definition in their catch blocks.
        String SCRIPT_CREATE_DATABASE_SHARE_POLICY = "CREATE TABLE IF NOT EXISTS  share_policy  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " server_id TEXT, " +
                " mobile_no TEXT, " +
                " policy_no TEXT, " +
                " server_creation_date TEXT, " +
                " extra1 TEXT, " +
                " exyra2 TEXT, " +
                " exyra3 TEXT, " +
                " exyra4 INTEGER, " +
                " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                ")";
        db.execSQL(SCRIPT_CREATE_DATABASE_SHARE_POLICY);

        // additional_details holds per-policy extras. Uploads send extra1 as sum_assured, exyra2
        // as survival_benefit, exyra3 as nominee_name and exyra4 as dob, and the save methods
        // store dob as yyyymmdd. The exyra spelling belongs to the schema, and every query here
        // uses it as written.
        String SCRIPT_CREATE_DATABASE_ADDITIONAL_DETAILS = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " server_id TEXT, " +
                " policy_no TEXT, " +
                " branch_name TEXT, " +
                " policy_address TEXT, " +
                " server_last_update_on TEXT, " +
                " extra1 TEXT, " +
                " exyra2 TEXT, " +
                " exyra3 TEXT, " +
                " exyra4 INTEGER, " +
                " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                ")";
        db.execSQL(SCRIPT_CREATE_DATABASE_ADDITIONAL_DETAILS);

        // update_policy_details records the server's last update stamp for each server policy id.
        // saveUpdatePolicyDetails inserts or refreshes these rows one id at a time.
        String SCRIPT_CREATE_DATABASE_UPDATE_POLICY_DETAILS = "CREATE TABLE IF NOT EXISTS  update_policy_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " server_id TEXT, " +
                " server_updateDataDateTime TEXT, " +
                " extra1 TEXT, " +
                " exyra2 TEXT, " +
                " exyra3 TEXT, " +
                " exyra4 INTEGER, " +
                " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                ")";
        db.execSQL(SCRIPT_CREATE_DATABASE_UPDATE_POLICY_DETAILS);

        //Server IP address
        String SCRIPT_CREATE_DATABASE_SERVER_IP_DETAILS = "CREATE TABLE IF NOT EXISTS  server_ip_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " server_ip TEXT, " +
                " exytra1 TEXT, " +
                " exytra2 INTEGER, " +
                " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                ")";
        // server_ip_details keeps the server base address. saveServerIp empties the table before
        // each insert, and loadDeviceAndServerIp reads the row with the highest id into
        // ServerConfig.baseUrl.
        db.execSQL(SCRIPT_CREATE_DATABASE_SERVER_IP_DETAILS);

        // policy_data is a per-customer key/value store. It holds key_data/value_data rows from
        // addPolicyData, file rows from addPolicyFile, one marker row per customer with key_type
        // 'firstTime', and a row whose file_display_name is USERPROFILEIMAGEUPDATE for the profile
        // image.
        String SCRIPT_CREATE_DATABASE_POLICY_DATA = "CREATE TABLE IF NOT EXISTS  policy_data  ( policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " customer_unique_id TEXT, " +
                " customer_name TEXT, " +
                " key_data TEXT, "+
                " value_data TEXT, "+
                " key_type TEXT, "+
                " file_display_name TEXT, "+
                " file_path TEXT, "+
                " extra_txt_1 TEXT, "+
                " extra_txt_2 TEXT, "+
                " extra_txt_3 TEXT, "+
                " extra_txt_4 TEXT, "+
                " extra_txt_5 TEXT, "+
                " extra_int_1 INTEGER, " +
                " extra_int_2 INTEGER, " +
                " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, " +
                " creation_time datetime DEFAULT CURRENT_TIMESTAMP "+
                ")";
        db.execSQL(SCRIPT_CREATE_DATABASE_POLICY_DATA);

        //Agent Link List
        String SCRIPT_CREATE_DATABASE_AGENT_LINK_DATA= "CREATE TABLE IF NOT EXISTS  agent_link_data  ( agent_Link_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " name TEXT, " +
                " emailId TEXT, " +
                " mobile TEXT, "+
                " isVisible INTEGER, "+
                " extra_txt_1 TEXT, "+
                " extra_txt_2 TEXT, "+
                " extra_txt_3 TEXT, "+
                " extra_txt_4 TEXT, "+
                " extra_txt_5 TEXT, "+
                " extra_int_1 INTEGER, " +
                " extra_int_2 INTEGER, " +
                " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, " +
                " creation_time datetime DEFAULT CURRENT_TIMESTAMP "+
                ")";
        // agent_link_data is looked up by mobile: saveAgentLink updates the row with a matching
        // mobile before it inserts, and syncAgentLinks sends the distinct mobiles to the server.
        db.execSQL(SCRIPT_CREATE_DATABASE_AGENT_LINK_DATA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning onCreate only adds tables that are absent. CREATE TABLE IF NOT EXISTS leaves
        // an existing table untouched, so raising the version adds no columns to tables already on
        // disk.
        onCreate(db);
    }

    /**
     * Runs one non-query statement on the writable connection and then closes it. Returns true
     * when execSQL returns normally and false when anything throws; execSQL accepts a single
     * statement and returns no rows.
     */
    public boolean executeSql(String sql){
        try{
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isColumnExists(String table_name, String column_name) {
        try {
            Cursor cursor = getWritableDatabase().rawQuery("PRAGMA table_info(" + table_name + ")", null);
            cursor.moveToFirst();
            boolean isExists = false;
            do {
                // Index 1 of a table_info row is the column name; index 0 is its position and
                // index 2 its declared type.
                if (cursor.getString(1).equals(column_name)) {
                    isExists = true;
                }
            } while (cursor.moveToNext());
            return isExists;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the newest profile row into AppState. With no profile row nothing is assigned, and
     * AppState keeps whatever it held before. The sync and upload methods call this just before
     * building each request.
     */
    public void loadProfile() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();

            // LIMIT 1 makes the do-while body run at most once.
            Cursor cursor = db.rawQuery("SELECT * FROM  " + TABLE_PROFILE + " ORDER BY " + Id + " DESC LIMIT 1 ", null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    AppState.registrationStatus = cursor.getString(cursor.getColumnIndex(deviceId));
                    AppState.fcmToken = cursor.getString(cursor.getColumnIndex(publicKey));

                    // A failure reading these two columns is swallowed, so the two values already
                    // set above still stand.
                    try {
                        AppState.profilePin = cursor.getString(cursor.getColumnIndex(Password));
                        AppState.profileEmail = cursor.getString(cursor.getColumnIndex(Email));
                    } catch (Exception ex) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads the policies the device does not yet hold. It sends the server ids already stored
     * (every distinct id in user mode, only the largest in agent mode), decrypts the reply and
     * inserts each returned policy through insertUserPolicyWithOptions. This method uses httpGet,
     * while the other syncs use httpPost. A failure ends the rest of the sync silently, and rows
     * inserted before it stay.
     */
    public void syncPoliciesFromServer(){

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            try {
                StringBuilder stringBuilder = new StringBuilder();

                // Sent when the query yields no row, so the request never carries an empty id
                // list.
                String server_policy_ids = "-1";

                // User mode lists each distinct stored id, for example stored ids 4, 9 and 9 give
                // "4,9". Negative ids of rows not yet uploaded are included, because the filter
                // only excludes NULL.
                String log = "SELECT distinct server_policy_id FROM  " + TABLE_POLICY + " where server_policy_id is not null";

                String role = "user";

                // Agent mode is chosen only when AppState.accountRole equals this text, ignoring
                // case. A null accountRole throws here, and the whole sync is skipped.
                if (AppState.accountRole.equalsIgnoreCase("Account for Agent portal")){
                    // An aggregate always returns exactly one row. With no stored ids that row
                    // holds null, StringBuilder appends it as the text "null", and "null" is sent
                    // instead of "-1".
                    log = "SELECT MAX(server_policy_id) as server_policy_id  FROM  " + TABLE_POLICY + " where server_policy_id is not null";
                    role = "agent";
                }

                Cursor cursor = db.rawQuery(log, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("server_policy_id"));
                        stringBuilder.append(id);
                        stringBuilder.append(",");
                    } while (cursor.moveToNext());
                }

                // Drops the comma added after the last id, so "4,9," becomes "4,9".
                if (stringBuilder.length() > 0){
                    server_policy_ids = stringBuilder.substring(0,stringBuilder.length()-1);
                }


                try {
                    // Refreshes the AppState profile fields from the database right before the
                    // request is built.
                    loadProfile();
                } catch (Exception ex) {

                }
                // Element 0 is kept as the key for decrypting this request's reply. Element 1 is
                // placed, exactly as returned, after payLoad= in the query string.
                String[] response = ApiUtils.buildPolicyRoleRequest(server_policy_ids, role);

                String key = response[0];

                String url = ServerConfig.baseUrl + "/myPolicyReminderSyncPolicyData.lic?payLoad=" + response[1];

                String responsePolicies = ApiUtils.httpGet(url);

                // Only a reply containing "success" is read, and the cipher text is the part after
                // the first "success_". A reply that contains "success" but not "success_" makes
                // split return one element, index 1 throws, and the whole sync stops.
                if (responsePolicies.contains("success")) {
                    responsePolicies = responsePolicies.split("success_")[1];
                    String responseDynamic = AesCrypto.decrypt(responsePolicies, key);
                    // The decrypted text must be a JSON array of policy objects. Anything else
                    // throws before any policy is stored.
                    JSONArray jsonArray = new JSONArray(responseDynamic);

                    // Each element is handled inside its own try, so a bad element skips only
                    // itself.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each field has a fallback used when its key is absent or has the
                            // wrong type: -1 for id, "NA" for the core text fields, "" for the
                            // optional ones and "1" for due.
                            int server_id = -1;
                            String policyNo = "NA";
                            String policyTerm = "NA";
                            String policyPlan = "NA";
                            String doc = "NA";
                            String policyHolderName = "NA";
                            String policyMode = "NA";
                            String policyPaymentMonth = "NA";
                            String policyPremium = "NA";
                            String policyPaymentStatus = "NA";
                            String policyCompany = "NA";
                            String policyRemarks = "";
                            String insertDate = "";
                            String due = "1";
                            String pdfSheetDateTime = "";
                            String payingTerm = "";
                            String policyRefNumber = "";
                            String vehicleName = "";
                            String policyType = "";

                            try {
                                // getInt accepts a number or a numeric string. Anything else
                                // leaves server_id at -1, and that row then counts as pending
                                // upload, because -1 is below zero.
                                server_id = jsonArray.getJSONObject(i).getInt("id");
                            } catch (Exception ex) {
                            }

                            try {
                                policyNo = jsonArray.getJSONObject(i).getString("policyNo");
                            } catch (Exception ex) {
                            }
                            try {
                                policyTerm = jsonArray.getJSONObject(i).getString("term");
                            } catch (Exception ex) {
                            }
                            try {
                                policyPlan = jsonArray.getJSONObject(i).getString("plan");
                            } catch (Exception ex) {
                            }

                            try {
                                doc = jsonArray.getJSONObject(i).getString("doc");
                            } catch (Exception ex) {
                            }
                            try {
                                policyHolderName = jsonArray.getJSONObject(i).getString("policyHolderName");
                            } catch (Exception ex) {
                            }
                            try {
                                policyMode = jsonArray.getJSONObject(i).getString("mode");
                            } catch (Exception ex) {
                            }
                            try {
                                // The server's fup is stored as policyPaymentMonth, and
                                // insertUserPolicyWithOptions derives the extra1 sort key from it.
                                policyPaymentMonth = jsonArray.getJSONObject(i).getString("fup");
                            } catch (Exception ex) {
                            }
                            try {
                                policyPremium = jsonArray.getJSONObject(i).getString("totPremium");
                            } catch (Exception ex) {
                            }
                            try {
                                policyPaymentStatus = jsonArray.getJSONObject(i).getString("paymentStatus");
                            } catch (Exception ex) {
                            }

                            try {
                                policyCompany = jsonArray.getJSONObject(i).getString("policy_company");
                            } catch (Exception ex) {
                            }

                            try {
                                policyRemarks = jsonArray.getJSONObject(i).getString("remarks");
                            } catch (Exception ex) {
                            }

                            try {
                                insertDate = jsonArray.getJSONObject(i).getString("insert_date");
                            } catch (Exception ex) {
                            }

                            try {
                                 // due stays a string here. It overrides the fixed due of 1 that
                                 // insertUserPolicyWithOptions sets first.
                                 due = jsonArray.getJSONObject(i).getString("due");
                            } catch (Exception ex) {
                            }

                            try {
                                pdfSheetDateTime = jsonArray.getJSONObject(i).getString("pdfSheetDateTime");
                            } catch (Exception ex) {
                            }

                            try {
                                payingTerm = jsonArray.getJSONObject(i).getString("payingTerm");
                            } catch (Exception ex) {
                            }

                            try {
                                // policyRefNumber is passed as additional1, the column that
                                // getPendingUserPolicyOfflineJson later sends out as policyRefNo.
                                policyRefNumber = jsonArray.getJSONObject(i).getString("policyRefNumber");
                            } catch (Exception ex) {
                            }

                            try {
                                vehicleName = jsonArray.getJSONObject(i).getString("vehicleName");
                            } catch (Exception ex) {
                            }

                            try {
                                policyType = jsonArray.getJSONObject(i).getString("policyType");
                            } catch (Exception ex) {
                            }

                            // This call always inserts; nothing here looks up an existing row by
                            // server id, so a policy returned twice is stored twice.
                            insertUserPolicyWithOptions(server_id, policyCompany, policyNo, policyHolderName, doc, policyTerm, policyPlan, policyMode, policyPremium, policyPaymentMonth, policyPaymentStatus, policyRemarks, insertDate , due , pdfSheetDateTime , payingTerm , policyRefNumber , vehicleName , policyType);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Closes the connection that each inner insert reopened and closed again per row.
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Counts user_policy rows whose server_policy_id is negative, which are the rows
     * uploadPendingData still has to send. Returns 0 when the query fails.
     */
    public int getCountPendingUserPolicyOffline(){
        int count = 0;
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();

            String log = " SELECT count(*) as totalcount FROM " + TABLE_POLICY + " where server_policy_id < 0 ";
            Cursor cursor = db.rawQuery(log, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndex("totalcount"));
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return count;
    }

    /**
     * Serialises up to max pending user_policy rows as a JSON array text, or returns "" when no
     * rows are pending or reading fails. Every column is read as a string. A NULL column leaves
     * its key out of the object, because JSONObject.put with a null value removes the mapping.
     */
    public String getPendingUserPolicyOfflineJson(int max) {
        try {
            JSONArray jsonArray = new JSONArray();
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                // max is spliced into LIMIT, and uploadPendingData passes 5. With no ORDER BY, the
                // rows come in whatever order SQLite returns them.
                String log = " SELECT * FROM " + TABLE_POLICY + " where server_policy_id < 0  limit " + max;
                Cursor cursor = db.rawQuery(log, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        JSONObject jsonObject = new JSONObject();
                        String policy_id = cursor.getString(cursor.getColumnIndex("policy_id"));
                        String policyCompany = cursor.getString(cursor.getColumnIndex("policyCompany"));
                        String policyNo = cursor.getString(cursor.getColumnIndex("policyNo"));
                        String policyHolderName = cursor.getString(cursor.getColumnIndex("policyHolderName"));
                        String doc = cursor.getString(cursor.getColumnIndex("doc"));
                        String policyTerm = cursor.getString(cursor.getColumnIndex("policyTerm"));
                        String policyPlan = cursor.getString(cursor.getColumnIndex("policyPlan"));
                        String policyMode = cursor.getString(cursor.getColumnIndex("policyMode"));
                        String policyPremium = cursor.getString(cursor.getColumnIndex("policyPremium"));
                        String policyPremiumWithoutTax = cursor.getString(cursor.getColumnIndex("policyPremiumWithoutTax"));
                        String tax = cursor.getString(cursor.getColumnIndex("tax"));
                        String policyPaymentMonth = cursor.getString(cursor.getColumnIndex("policyPaymentMonth"));
                        String paymentStatus = cursor.getString(cursor.getColumnIndex("paymentStatus"));
                        String due = cursor.getString(cursor.getColumnIndex("due"));
                        String server_policy_id = cursor.getString(cursor.getColumnIndex("server_policy_id"));
                        // Remarks are stored in extra2 and the reference number in additional1.
                        // The JSON names below differ from these column names.
                        String remarks = cursor.getString(cursor.getColumnIndex("extra2"));
                        String insert_time = cursor.getString(cursor.getColumnIndex("insert_time"));
                        String pdfSheetDateTime = cursor.getString(cursor.getColumnIndex("pdfSheetDateTime"));

                        String policy_paying_term = cursor.getString(cursor.getColumnIndex("payingTerm"));
                        String policy_type = cursor.getString(cursor.getColumnIndex("policyType"));
                        String vehicleName = cursor.getString(cursor.getColumnIndex("vehicleName"));
                        String policy_ref_no = cursor.getString(cursor.getColumnIndex("additional1"));

                        // policy_id is the local row id. The server echoes it back as appId
                        // alongside serverId, and setUserPolicyServerId uses that pair to mark the
                        // row as uploaded.
                        jsonObject.put("policy_id", policy_id);
                        jsonObject.put("policyCompany", policyCompany);
                        jsonObject.put("policyNo", policyNo);
                        jsonObject.put("policyHolderName", policyHolderName);
                        jsonObject.put("doc", doc);
                        jsonObject.put("policyTerm", policyTerm);
                        jsonObject.put("policyPlan", policyPlan);
                        jsonObject.put("policyMode", policyMode);
                        jsonObject.put("policyPremium", policyPremium);
                        jsonObject.put("policyPremiumWithoutTax", policyPremiumWithoutTax);
                        jsonObject.put("tax", tax);
                        jsonObject.put("policyPaymentMonth", policyPaymentMonth);
                        jsonObject.put("paymentStatus", paymentStatus);
                        jsonObject.put("due", due);
                        jsonObject.put("server_policy_id", server_policy_id);
                        jsonObject.put("remarks", remarks);
                        jsonObject.put("insert_time", insert_time);
                        jsonObject.put("pdfSheetDateTime", pdfSheetDateTime);

                        jsonObject.put("payingTerm", policy_paying_term);
                        jsonObject.put("policyType", policy_type);
                        jsonObject.put("vehicleName", vehicleName);
                        jsonObject.put("policyRefNo", policy_ref_no);

                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }

                if (jsonArray.length() > 0)
                    return jsonArray.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the server's id on the local row whose policy_id equals ApplicationId. Once the value
     * is positive, the row drops out of the pending queries, so the next batch in
     * uploadPendingData picks up different rows.
     */
    public void setUserPolicyServerId(int ApplicationId , int ServerId){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("server_policy_id", ServerId);
                // ApplicationId is an int, so the clause always reads policy_id=<number>.
                db.update(TABLE_POLICY, cv, "policy_id=" + ApplicationId, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The value is matched against the local policy_id column, not policyNo, so callers pass the
     * row id. A call for a row that does not exist deletes nothing.
     */
    public void deleteUserPolicy(String policy_no){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete(TABLE_POLICY, "policy_id=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Records a payment on the one row matched by policy_id. It overwrites the premium, payment
     * month, status and remarks (extra2), and refreshes the extra1 sort key when the month text
     * contains slashes.
     */
    public void updateUserPolicyPayment(String policy_no , String amount , String monthYear, String status , String remarks){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {

                ContentValues cv = new ContentValues();
                cv.put("policyPremium", amount);
                cv.put("policyPaymentMonth", monthYear);
                cv.put("paymentStatus", status);
                cv.put("extra2", remarks);
                // "dd/mm/yyyy" splits into three parts and is stored as "yyyymmdd". A two-part
                // "mm/yyyy" makes date[2] throw; the catch swallows it and extra1 keeps its old
                // value. Text with four or more parts uses only the first three.
                if (monthYear != null && monthYear.contains("/")){
                    String[] date = monthYear.split("/");
                    try {
                        cv.put("extra1", date[2] + date[1] + date[0]);
                    } catch (Exception ex) {

                    }
                }
                db.update(TABLE_POLICY, cv, "policy_id=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Updates status, remarks, total and paying term, plan, tax, due and payment month on the row
     * matched by policy_id. Unlike updateUserPolicyPayment, it needs exactly three date parts
     * before it rewrites extra1, so both "mm/yyyy" and longer texts leave the old key.
     */
    public void updateUserPolicyTerms(String policy_no , String status , String remarks , String totalTerm , String payingTerm , String policyPlan , String tax , String due , String paymentMonth){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("paymentStatus", status);
                cv.put("extra2", remarks);
                cv.put("policyTerm", totalTerm);
                cv.put("payingTerm", payingTerm);
                cv.put("policyPlan", policyPlan);
                cv.put("tax", tax);
                cv.put("due", due);
                cv.put("policyPaymentMonth", paymentMonth);

                if (paymentMonth != null && paymentMonth.contains("/")){
                    String[] date = paymentMonth.split("/");
                    if (date.length == 3){
                        cv.put("extra1", date[2] + date[1] + date[0]);
                    }
                }

                db.update(TABLE_POLICY, cv, "policy_id=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Changes only paymentStatus and the extra2 remarks of the row whose policy_id matches.
     */
    public void updateUserPolicyStatus(String policy_no , String status , String remarks){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("paymentStatus", status);
                cv.put("extra2", remarks);
                db.update(TABLE_POLICY, cv, "policy_id=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Matches on policyNo, so every row carrying that policy number gets the new paying term. A
     * number with no rows changes nothing.
     */
    public void updatePayingTerm(String policyNo , String payingTerm){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("payingTerm", payingTerm);
                db.update(TABLE_POLICY, cv, "policyNo=?", new String[]{String.valueOf(policyNo)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Sends the agent mobiles already stored and saves each agent the server returns through
     * saveAgentLink, which updates by mobile or inserts. Unlike the policy sync, a returned object
     * lacking name, mailId or mobile is skipped whole instead of being filled with defaults.
     */
    public void syncAgentLinks(){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String mobiles = "";
            SQLiteDatabase db = this.getReadableDatabase();

            try {

                // DISTINCT counts duplicate mobiles once. With no rows, mobiles stays "", and that
                // empty text is what gets sent.
                Cursor cursor = db.rawQuery("SELECT distinct mobile FROM  agent_link_data", null);

                if (cursor != null ) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            stringBuilder.append(cursor.getString(cursor.getColumnIndex("mobile")));
                            stringBuilder.append(",");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    if (stringBuilder.length() > 0)
                        mobiles = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // When the read fails, the table is created here and the method goes on to send an
                // empty mobile list.
                db.execSQL("CREATE TABLE IF NOT EXISTS  agent_link_data  ( agent_Link_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " name TEXT, " +
                        " emailId TEXT, " +
                        " mobile TEXT, "+
                        " isVisible INTEGER, "+
                        " extra_txt_1 TEXT, "+
                        " extra_txt_2 TEXT, "+
                        " extra_txt_3 TEXT, "+
                        " extra_txt_4 TEXT, "+
                        " extra_txt_5 TEXT, "+
                        " extra_int_1 INTEGER, " +
                        " extra_int_2 INTEGER, " +
                        " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " creation_time datetime DEFAULT CURRENT_TIMESTAMP "+
                        ")");
            }

            try {
                loadProfile();
            }catch (Exception ex){

            }

            // Same contract as the other requests: element 0 decrypts the reply and element 1 is
            // the URL payload. This request is sent with httpPost.
            String[] response = ApiUtils.buildAgentLinkRequest(mobiles);
            String key = response[0];
            String url = ServerConfig.baseUrl + "/myPolicyReminderGetAgentLinkProfile.lic?payLoad=" + response[1];
            String responseSync = ApiUtils.httpPost(url);

            if (responseSync.contains("success")) {
                try {
                    responseSync = responseSync.split("success_")[1];
                    String responseDynamic = AesCrypto.decrypt(responseSync, key);
                    JSONArray jsonArray = new JSONArray(responseDynamic);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String name = jsonArray.getJSONObject(i).getString("name");
                            String mailId = jsonArray.getJSONObject(i).getString("mailId");
                            String mobile = jsonArray.getJSONObject(i).getString("mobile");
                            saveAgentLink(name,mailId,mobile);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Works like getPendingUserPolicyOfflineJson, but for share_policy. It returns up to max rows
     * whose text server_id starts with a minus sign, or "" when there are none.
     */
    public String getPendingSharePolicyOfflineJson(int max) {
        try {
            JSONArray jsonArray = new JSONArray();
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String log = " SELECT * FROM  " + "share_policy" + " where server_id  like '-%' limit " + max;
                Cursor cursor = db.rawQuery(log, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        JSONObject jsonObject = new JSONObject();
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        String mobile_no = cursor.getString(cursor.getColumnIndex("mobile_no"));
                        String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                        String server_creation_date = cursor.getString(cursor.getColumnIndex("server_creation_date"));

                        // The local id goes out under the name policy_id. The reply's appId refers
                        // to it, and setSharePolicyServerId writes the matching serverId back.
                        jsonObject.put("policy_id", id);
                        jsonObject.put("server_id", server_id);
                        jsonObject.put("mobile_no", mobile_no);
                        jsonObject.put("policy_no", policy_no);
                        jsonObject.put("server_creation_date", server_creation_date);

                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }

                if (jsonArray.length() > 0)
                    return jsonArray.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the server id onto the share_policy row whose local id is ApplicationId. Once stored
     * in the TEXT column, a positive value no longer matches LIKE '-%'.
     */
    public void setSharePolicyServerId(int ApplicationId , int ServerId){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("server_id", ServerId);
                db.update("share_policy", cv, "id=" + ApplicationId, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same as setSharePolicyServerId, but for additional_details rows. uploadPendingData calls it
     * with the appId/serverId pairs returned for the USERPOLICYADDITIONALDATA batch.
     */
    public void setAdditionalServerId(int ApplicationId , int ServerId){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("server_id", ServerId);
                db.update("additional_details", cv, "id=" + ApplicationId, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Removes every share_policy row with this policy number, whatever mobile it links and whether
     * or not it was uploaded.
     */
    public void deleteSharePolicy(String policy_no){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete("share_policy", "policy_no=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The argument is compared with pdfSheetDateTime. The call therefore removes a whole batch of
     * user_policy rows stamped together by insertUserPolicyDetails or insertUserPolicyWithAmounts,
     * not a single policy.
     */
    public void deleteUserPolicyByPdfDate(String policy_no){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete(TABLE_POLICY, "pdfSheetDateTime=?", new String[]{String.valueOf(policy_no)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every policy_data row of one customer: key/value rows, files, the firstTime marker
     * and the profile image row. The customer therefore also disappears from getCustomerList.
     */
    public void deleteCustomerData(String customer_unique_id){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete("policy_data", "customer_unique_id=?", new String[]{String.valueOf(customer_unique_id)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Deletes one policy_data row by its id. If that row was the firstTime marker, the customer
     * drops out of getCustomerList while its other rows remain.
     */
    public void deletePolicyData(String policy_data_id){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete("policy_data", "policy_data_id=?", new String[]{String.valueOf(policy_data_id)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Removes the link with this exact mobile text, so the next syncAgentLinks no longer sends it.
     */
    public void deleteAgentLink(String mobile){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                db.delete("agent_link_data", "mobile=?", new String[]{String.valueOf(mobile)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Renames the customer only on its firstTime marker row, the row getCustomerList reads the
     * name from. Other rows keep their customer_name.
     */
    public void updateCustomerName(String customer_unique_id, String customer_name){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("customer_name", customer_name);
                db.update("policy_data", cv, "customer_unique_id=? and key_type=?", new String[]{customer_unique_id, "firstTime"});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Replaces both the key and the value of one policy_data row. key_type is not touched, so a
     * firstTime marker edited this way stays a marker.
     */
    public void updatePolicyData(String policy_data_id, String key_data, String value_data){
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                ContentValues cv = new ContentValues();
                cv.put("key_data", key_data);
                cv.put("value_data", value_data);
                db.update("policy_data", cv, "policy_data_id=?", new String[]{policy_data_id});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stores one feedback message with is_view 0 and the current stamp. If the insert path throws,
     * the catch creates the table but does not store the message again.
     */
    public void addFeedback(String message) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String datetime = ApiUtils.currentTimestamp();

                ContentValues cv = new ContentValues();
                cv.put("is_view", 0);
                cv.put("message", message);
                cv.put("registered_time", datetime);
                db.insert("user_feedback", null, cv);
            } catch (Exception ex) {
                // This column list must match the user_feedback definition in onCreate.
                db.execSQL("CREATE TABLE IF NOT EXISTS  "  + "user_feedback" + "  ( " +
                        "feedback_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                        " message TEXT, " +
                        " registered_time TEXT, " +
                        " is_view INTEGER  )");
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Stores one message in user_query the same way addFeedback does. Its catch likewise only
     * creates the table, without retrying the insert.
     */
    public void addQuery(String message) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String datetime = ApiUtils.currentTimestamp();

                ContentValues cv = new ContentValues();
                cv.put("is_view", 0);
                cv.put("message", message);
                cv.put("registered_time", datetime);
                db.insert("user_query", null, cv);
            } catch (Exception ex) {
                db.execSQL("CREATE TABLE IF NOT EXISTS  "  + "user_query" + "  ( " +
                        "query_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                        " message TEXT, " +
                        " registered_time TEXT, " +
                        " is_view INTEGER  )");
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Replaces the stored server address. All rows are deleted and then one row is inserted, so
     * the table holds at most one address for loadDeviceAndServerIp to read back.
     */
    public void saveServerIp( String server_ip ) {

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try{
                db.execSQL("delete from server_ip_details");
            }catch (Exception ex){
                // The delete fails when the table is absent. The table is created here, and the
                // insert below then goes into the empty table.
                try {
                    String sql = "CREATE TABLE IF NOT EXISTS  server_ip_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_ip TEXT, " +
                            " exytra1 TEXT, " +
                            " exytra2 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(sql);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    // If even the create fails, nothing can be inserted, so the method closes the
                    // connection and returns.
                    db.close();
                    return;
                }
            }

            try {
                ContentValues cv = new ContentValues();
                cv.put("server_ip", server_ip);
                db.insert("server_ip_details", null, cv);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Applies one server-side change to a stored policy. It first upserts update_policy_details
     * for server_policy_id with the server stamp. It then overwrites premium, payment month,
     * status and remarks on every user_policy row with that server id. insert_time is set to the
     * server stamp, so the next syncAllFromServer includes it in max(insert_time).
     */
    public void saveUpdatePolicyDetails(int server_policy_id , String policyPaymentMonth , String policyPremium , String paymentStatus , String remarks , String server_updateDataDateTime) {
        try{
                SQLiteDatabase db = this.getReadableDatabase();
                try {
                    String server_id = "";

                    // server_policy_id is an int, so the quoted comparison uses its decimal text,
                    // which matches how the TEXT server_id column was filled.
                    Cursor cursor = db.rawQuery("SELECT server_id FROM  update_policy_details where server_id= '" + server_policy_id + "'", null);

                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                            break;
                        } while (cursor.moveToNext());
                    } else {
                        server_id = "-1";
                    }
                    cursor.close();

                    // A found id leads to an update, while no row, or a stored "-1", leads to an
                    // insert. Because of the break, only the first matching row is read.
                    if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                        ContentValues cv = new ContentValues();
                        cv.put("server_updateDataDateTime", server_updateDataDateTime);

                        // Every update_policy_details row with this server id gets the new stamp.
                        db.update("update_policy_details", cv, "server_id=" + server_id, null);
                    } else {
                        String datetime = ApiUtils.currentTimestamp();
                        ContentValues cv = new ContentValues();
                        cv.put("server_id", server_policy_id);
                        cv.put("server_updateDataDateTime", server_updateDataDateTime);
                        cv.put("insert_time", datetime);
                        db.insert("update_policy_details", null, cv);
                    }


                    try {
                        ContentValues cv = new ContentValues();
                        cv.put("policyPremium", policyPremium);
                        cv.put("policyPaymentMonth", policyPaymentMonth);
                        cv.put("paymentStatus", paymentStatus);
                        cv.put("extra2", remarks);
                        // insert_time takes the server's updateDataDateTime rather than the local
                        // clock, and syncAllFromServer uses this column as its update watermark.
                        cv.put("insert_time", server_updateDataDateTime);

                        // Only a three-part value rewrites extra1; a month and year (a due list's
                        // FUP) leaves the old sort key.
                        if (policyPaymentMonth != null && policyPaymentMonth.contains("/")) {
                            String[] date = policyPaymentMonth.split("/");
                            if (date.length == 3) {
                                cv.put("extra1", date[2] + date[1] + date[0]);
                            }
                        }

                        db.update("user_policy", cv, "server_policy_id" + "=" + server_policy_id, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    // Runs when the lookup or the upsert throws. The user_policy update inside the
                    // try is then skipped for this call.
                    String sql = "CREATE TABLE IF NOT EXISTS  update_policy_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_id TEXT, " +
                            " server_updateDataDateTime TEXT, " +
                            " extra1 TEXT, " +
                            " exyra2 TEXT, " +
                            " exyra3 TEXT, " +
                            " exyra4 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(sql);
                    ex.printStackTrace();
                }
                db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts the policy's number, address and last server update into additional_details, looked
     * up by policy_no. A found row is rewritten through its stored server_id; otherwise a new row
     * is inserted carrying server_policy_id.
     */
    public void saveAdditionalDetailsBasic(int server_policy_id , String policy_no , String policy_address , String server_last_update_on) {

        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String server_id = "";

                // policy_no is bound as a parameter, and the first row for that number decides
                // which path runs.
                Cursor cursor = db.rawQuery("SELECT server_id FROM  additional_details where policy_no= ?", new String[]{String.valueOf(policy_no)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();

                // If the found row's server_id is null or "-1", the insert path runs, and a second
                // row for the same policy number is created.
                if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                    ContentValues cv = new ContentValues();
                    cv.put("policy_no", policy_no);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);
                    // The update targets server_id rather than policy_no, so every row that shares
                    // that server id is rewritten.
                    db.update("additional_details", cv, "server_id=" + server_id, null);
                } else {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("server_id", server_policy_id);
                    cv.put("policy_no", policy_no);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("insert_time", datetime);
                    db.insert("additional_details", null, cv);
                }
            } catch (Exception ex) {
                String sql = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " server_id TEXT, " +
                        " policy_no TEXT, " +
                        " branch_name TEXT, " +
                        " policy_address TEXT, " +
                        " server_last_update_on TEXT, " +
                        " extra1 TEXT, " +
                        " exyra2 TEXT, " +
                        " exyra3 TEXT, " +
                        " exyra4 INTEGER, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                        ")";
                db.execSQL(sql);
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same upsert as saveAdditionalDetailsBasic, plus extra1, exyra2, exyra3 and exyra4. Mind the
     * parameter order: exyra4 and exyra3 come before extra1 and exyra2.
     */
    public void saveAdditionalDetailsFull(int server_policy_id , String policy_no , String policy_address , String server_last_update_on , String exyra4 , String exyra3 , String extra1 , String exyra2) {

        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String server_id = "";

                Cursor cursor = db.rawQuery("SELECT server_id FROM  additional_details where policy_no= ?", new String[]{String.valueOf(policy_no)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();

                if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                    ContentValues cv = new ContentValues();
                    cv.put("policy_no", policy_no);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("extra1", extra1);
                    cv.put("exyra2", exyra2);
                    cv.put("exyra3", exyra3);

                    // exyra4 is normalised to yyyymmdd: "dd/mm/yyyy" is reordered and "yyyy-mm-dd"
                    // loses its dashes. Any other text, null included, leaves the column unchanged
                    // on update and NULL on insert.
                    if (exyra4 != null && exyra4.contains("/")){
                        String[] date = exyra4.split("/");

                        if (date.length == 3){
                            cv.put("exyra4", date[2] + date[1] + date[0]);
                        }
                    }
                    else if (exyra4 != null && exyra4.contains("-")){
                        cv.put("exyra4", exyra4.replace("-",""));
                    }

                    db.update("additional_details", cv, "server_id=" + server_id, null);
                } else {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("server_id", server_policy_id);
                    cv.put("policy_no", policy_no);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("insert_time", datetime);
                    cv.put("extra1", extra1);
                    cv.put("exyra2", exyra2);
                    cv.put("exyra3", exyra3);

                    if (exyra4 != null && exyra4.contains("/")){
                        String[] date = exyra4.split("/");

                        if (date.length == 3){
                            cv.put("exyra4", date[2] + date[1] + date[0]);
                        }
                    }
                    else if (exyra4 != null && exyra4.contains("-")){
                        cv.put("exyra4", exyra4.replace("-",""));
                    }

                    db.insert("additional_details", null, cv);
                }
            } catch (Exception ex) {
                String sql = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " server_id TEXT, " +
                        " policy_no TEXT, " +
                        " branch_name TEXT, " +
                        " policy_address TEXT, " +
                        " server_last_update_on TEXT, " +
                        " extra1 TEXT, " +
                        " exyra2 TEXT, " +
                        " exyra3 TEXT, " +
                        " exyra4 INTEGER, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                        ")";
                db.execSQL(sql);
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts only the policy number, the last update stamp, extra1 and exyra2. It uses the same
     * policy_no lookup and server_id update rule as saveAdditionalDetailsBasic, and the address
     * and the other extras keep their stored values.
     */
    public void saveAdditionalDetailsWithExtra(int server_policy_id , String policy_no , String server_last_update_on , String exyra1 , String exyra2) {

        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String server_id = "";

                Cursor cursor = db.rawQuery("SELECT server_id FROM  additional_details where policy_no= ?", new String[]{String.valueOf(policy_no)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();

                if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                    ContentValues cv = new ContentValues();
                    cv.put("policy_no", policy_no);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("extra1", exyra1);
                    cv.put("exyra2", exyra2);
                    db.update("additional_details", cv, "server_id=" + server_id, null);
                } else {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("server_id", server_policy_id);
                    cv.put("policy_no", policy_no);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("insert_time", datetime);
                    cv.put("extra1", exyra1);
                    cv.put("exyra2", exyra2);
                    db.insert("additional_details", null, cv);
                }
            } catch (Exception ex) {
                String sql = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " server_id TEXT, " +
                        " policy_no TEXT, " +
                        " branch_name TEXT, " +
                        " policy_address TEXT, " +
                        " server_last_update_on TEXT, " +
                        " extra1 TEXT, " +
                        " exyra2 TEXT, " +
                        " exyra3 TEXT, " +
                        " exyra4 INTEGER, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                        ")";
                db.execSQL(sql);
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts a share link by server id. An existing row with that server_id gets the new mobile,
     * policy number, creation date and stamp; otherwise a row is inserted. syncAllFromServer calls
     * this once per returned element.
     */
    public void saveSharePolicy(int server_policy_id , String mobile_no , String policy_no , String server_creation_date) {
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            String server_id = "-1";

            try {
                // The lookup compares server_id as text. If the lookup fails, the failure is only
                // printed, server_id stays "-1", and the insert path runs.
                Cursor cursor = db.rawQuery("SELECT server_id FROM  share_policy where server_id= '" + server_policy_id + "'", null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A server_policy_id of -1 is never updated in place: the lookup returns "-1", so
            // every such call inserts a fresh row.
            if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("mobile_no", mobile_no);
                    cv.put("policy_no", policy_no);
                    cv.put("server_creation_date", server_creation_date);
                    cv.put("insert_time", datetime);
                    db.update("share_policy", cv, "server_id=" + server_id, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("server_id", server_policy_id);
                    cv.put("mobile_no", mobile_no);
                    cv.put("policy_no", policy_no);
                    cv.put("server_creation_date", server_creation_date);
                    cv.put("insert_time", datetime);
                    db.insert("share_policy", null, cv);
                } catch (Exception ex) {
                    // Only the insert path recreates the table, and the row that failed is not
                    // inserted again.
                    String sql = "CREATE TABLE IF NOT EXISTS  share_policy  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_id TEXT, " +
                            " mobile_no TEXT, " +
                            " policy_no TEXT, " +
                            " server_creation_date TEXT, " +
                            " extra1 TEXT, " +
                            " exyra2 TEXT, " +
                            " exyra3 TEXT, " +
                            " exyra4 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(sql);
                    ex.printStackTrace();
                }
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Counts share_policy rows whose text server_id begins with '-', which are the rows
     * uploadPendingData must send. Returns 0 on failure.
     */
    public int getCountPendingSharePolicyOffline(){
        int count = 0;
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            StringBuilder stringBuilder = new StringBuilder();

            String log = " SELECT count(*) as totalcount FROM " + "share_policy" + " where server_id like '-%' ";
            Cursor cursor = db.rawQuery(log, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndex("totalcount"));
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return count;
    }

    /**
     * The same pending count for additional_details, also 0 on failure.
     */
    public int getCountPendingAdditionalDetailsOffline(){
        int count = 0;
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            StringBuilder stringBuilder = new StringBuilder();

            String log = " SELECT count(*) as totalcount FROM " + "additional_details" + " where server_id like '-%' ";
            Cursor cursor = db.rawQuery(log, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndex("totalcount"));
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return count;
    }

    /**
     * Serialises up to max pending additional_details rows, or returns "" when there are none. The
     * stored extras are renamed on the way out.
     */
    public String getPendingAdditionalDetailsOfflineJson(int max) {
        try {
            JSONArray jsonArray = new JSONArray();
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String log = " SELECT * FROM " + "additional_details" + " where server_id like '-%' limit " + max;
                Cursor cursor = db.rawQuery(log, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        JSONObject jsonObject = new JSONObject();
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                        String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                        String policy_address = cursor.getString(cursor.getColumnIndex("policy_address"));
                        String server_last_update_on = cursor.getString(cursor.getColumnIndex("server_last_update_on"));
                        String extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                        String exyra2 = cursor.getString(cursor.getColumnIndex("exyra2"));
                        String exyra3 = cursor.getString(cursor.getColumnIndex("exyra3"));
                        String exyra4 = cursor.getString(cursor.getColumnIndex("exyra4"));
                        String insert_time = cursor.getString(cursor.getColumnIndex("insert_time"));

                        jsonObject.put("policy_id", id);
                        jsonObject.put("server_id", server_id);
                        jsonObject.put("policyNo", policy_no);
                        jsonObject.put("branch_name", branch_name);
                        jsonObject.put("policy_address", policy_address);
                        jsonObject.put("server_last_update_on", server_last_update_on);
                        // extra1 goes out as sum_assured, exyra2 as survival_benefit, exyra3 as
                        // nominee_name and exyra4 as dob. These are the columns that
                        // syncAllFromServer later fills from the sa, sb, nominee_name and dob
                        // fields.
                        jsonObject.put("sum_assured", extra1);
                        jsonObject.put("survival_benefit", exyra2);
                        jsonObject.put("nominee_name", exyra3);
                        jsonObject.put("dob", exyra4);
                        jsonObject.put("insert_time", insert_time);

                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }

                if (jsonArray.length() > 0)
                    return jsonArray.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    // Negative id from a random three-digit prefix and the current HH:mm:ss
    public int generateRandomId() {
        try {
            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());

            // Picks an integer from 100 to 999: random() lies in [0,1), is scaled to [100,1000),
            // and is then truncated.
            double scale = Math.random() * (1000 - 100) + 100;
            int scale2 = (int) scale;

            // Builds a minus sign, the three random digits and then HHmmss, so 457 at 13:05:09
            // gives -457130509. The largest magnitude, -999235959, still fits in an int. This
            // pattern has no '-' or ' ', so only the colon removal changes the text.
            return Integer.parseInt("-"+ scale2 + "" + time.replace("-","").replace(":", "").replace(" ", ""));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Fixed negative fallback, returned only when formatting or parsing throws.
        return -1299999999;
    }

    /**
     * Inserts one policy entered on the device. policy_no goes into server_policy_id, so a
     * negative value keeps the row in the pending upload set. Premium without tax and tax start at
     * 0, due and is_visible at 1, and insert_time takes the current stamp from
     * ApiUtils.currentTimestamp.
     */
    public void insertUserPolicyDetails(int policy_no ,  String policyCompany ,  String policyNumber  ,  String policyHolderName ,  String doc ,  String policyTerm ,  String policyPlan ,  String policyMode ,  String policyPremium ,  String policyPaymentMonth , String paymentStatus ,  String remarks , String paying_term , String policy_ref_no , String vehicle_name , String policy_type) {
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String datetime = ApiUtils.currentTimestamp();

                ContentValues cv = new ContentValues();
                cv.put("server_policy_id", policy_no);
                cv.put("policyCompany", policyCompany);
                cv.put("policyNo", policyNumber);
                cv.put("policyHolderName", policyHolderName);
                cv.put("doc", doc);
                cv.put("policyTerm", policyTerm);
                cv.put("policyPlan", policyPlan);
                cv.put("policyMode", policyMode);
                cv.put("policyPremium", policyPremium);
                cv.put("policyPaymentMonth", policyPaymentMonth);
                cv.put("paymentStatus", paymentStatus);
                cv.put("extra2", remarks);
                cv.put("is_visible", 1);
                cv.put("due", 1);
                cv.put("policyPremiumWithoutTax", 0);
                cv.put("tax", 0);
                cv.put("insert_time", datetime);
                cv.put("payingTerm", paying_term);
                cv.put("additional1", policy_ref_no);
                cv.put("vehicleName", vehicle_name);
                cv.put("policyType", policy_type);

                // The batch stamp is set only when AppState.hasPdfSheetDateTimeColumn is true. Otherwise the
                // column keeps its CURRENT_TIMESTAMP default.
                if (AppState.hasPdfSheetDateTimeColumn){
                    cv.put("pdfSheetDateTime", datetime);
                }

                // extra1 is the yyyymmdd key that getPaymentHistory sorts on. A full "dd/mm/yyyy"
                // is reordered. A month-and-year "mm/yyyy" borrows its day from the first part of
                // doc, so "mm/yyyy" with a doc of "dd/..." gives "yyyymmdd". Text without a slash
                // leaves extra1 NULL.
                if (policyPaymentMonth != null && policyPaymentMonth.contains("/")) {
                    String[] date = policyPaymentMonth.split("/");

                    if (date.length == 3){
                        cv.put("extra1", date[2] + date[1] + date[0]);
                    }
                    else if (date.length == 2){
                        // A null doc throws here; the catch below then runs and no row is
                        // inserted.
                        String newDate =  date[1] + date[0] + doc.split("/")[0];
                        cv.put("extra1", newDate);
                    }
                }

                db.insert(TABLE_POLICY, null, cv);

            } catch (Exception ex) {
                // Recreates user_policy when anything above throws, without retrying the row. This
                // text must stay equal to the definition in onCreate.
                String SCRIPT_CREATE_DATABASE_POLICY = "CREATE TABLE IF NOT EXISTS  " + TABLE_POLICY + "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " policyCompany TEXT, " +
                        " policyNo TEXT, " +
                        " policyHolderName TEXT, " +
                        " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " policyTerm INTEGER, " +
                        " policyPlan TEXT, " +
                        " policyMode TEXT, " +
                        " policyPremium INTEGER, " +
                        " policyPremiumWithoutTax INTEGER,  tax INTEGER, " +
                        " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " paymentStatus TEXT,  due INTEGER, " +
                        " server_policy_id INTEGER, " +
                        " extra1 TEXT, " +
                        " extra2 TEXT, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " is_visible INTEGER , " +
                        "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                        "extra3 TEXT, " +
                        " extra4 TEXT , " +
                        "payingTerm TEXT , " +
                        "policyType" +" TEXT , " +
                        "vehicleName" + " TEXT , "+
                        "additional1" + " TEXT , "+
                        "additional2" + " TEXT , "+
                        "additional3" + " TEXT , "+
                        "additional4" + " TEXT  "+
                        ")";
                db.execSQL(SCRIPT_CREATE_DATABASE_POLICY);

                ex.printStackTrace();
            }

            db.close();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Inserts one policy that came from the server, keeping the server's own insert date, due and
     * batch stamp. syncPoliciesFromServer calls it with the fields read from each JSON element.
     */
    public void insertUserPolicyWithOptions(int policy_no,
                                            String policyCompany,
                                            String policyNumber,
                                            String policyHolderName,
                                            String doc,
                                            String policyTerm,
                                            String policyPlan,
                                            String policyMode,
                                            String policyPremium,
                                            String policyPaymentMonth,
                                            String paymentStatus,
                                            String remarks,
                                            String insertDate,
                                            String due,
                                            String pdfSheetDateTime,
                                            String payingTerm,
                                            String additional1,
                                            String vehicleName,
                                            String policyType) {
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                ContentValues cv = new ContentValues();
                cv.put("server_policy_id", policy_no);
                cv.put("policyCompany", policyCompany);
                cv.put("policyNo", policyNumber);
                cv.put("policyHolderName", policyHolderName);
                cv.put("doc", doc);
                cv.put("policyTerm", policyTerm);
                cv.put("policyPlan", policyPlan);
                cv.put("policyMode", policyMode);
                cv.put("policyPremium", policyPremium);
                cv.put("policyPaymentMonth", policyPaymentMonth);
                cv.put("paymentStatus", paymentStatus);
                cv.put("extra2", remarks);
                cv.put("is_visible", 1);
                // due is first set to 1 and then overwritten four lines below by the due argument,
                // so the argument always wins; a null argument stores NULL.
                cv.put("due", 1);
                cv.put("policyPremiumWithoutTax", 0);
                cv.put("tax", 0);
                cv.put("insert_time", insertDate);
                cv.put("due", due);

                // The server's pdfSheetDateTime is kept only when AppState.hasPdfSheetDateTimeColumn is true.
                // Otherwise the column default applies.
                if (AppState.hasPdfSheetDateTimeColumn){
                    cv.put("pdfSheetDateTime", pdfSheetDateTime);
                }

                // payingTerm, policyType, vehicleName and additional1 are stored only while
                // AppState.hasPayingTermColumn is true. Otherwise they stay NULL.
                if (AppState.hasPayingTermColumn){
                    cv.put("payingTerm", payingTerm);
                    cv.put("policyType", policyType);
                    cv.put("vehicleName", vehicleName);
                    cv.put("additional1", additional1);
                }

                // Same extra1 derivation as insertUserPolicyDetails. With "mm/yyyy" the day comes
                // from doc, so the sync's default doc of "NA" gives "yyyymmNA".
                if (policyPaymentMonth != null && policyPaymentMonth.contains("/")) {
                    String[] date = policyPaymentMonth.split("/");

                    if (date.length == 3){
                        cv.put("extra1", date[2] + date[1] + date[0]);
                    }
                    else if (date.length == 2){
                        String newDate =  date[1] + date[0] + doc.split("/")[0];
                        cv.put("extra1", newDate);
                    }
                }

                db.insert(TABLE_POLICY, null, cv);
            } catch (Exception ex) {
                String SCRIPT_CREATE_DATABASE_POLICY = "CREATE TABLE IF NOT EXISTS  " + TABLE_POLICY + "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " policyCompany TEXT, " +
                        " policyNo TEXT, " +
                        " policyHolderName TEXT, " +
                        " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " policyTerm INTEGER, " +
                        " policyPlan TEXT, " +
                        " policyMode TEXT, " +
                        " policyPremium INTEGER, " +
                        " policyPremiumWithoutTax INTEGER,  tax INTEGER, " +
                        " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " paymentStatus TEXT,  due INTEGER, " +
                        " server_policy_id INTEGER, " +
                        " extra1 TEXT, " +
                        " extra2 TEXT, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " is_visible INTEGER , " +
                        "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                        "extra3 TEXT, " +
                        " extra4 TEXT , " +
                        "payingTerm TEXT , " +
                        "policyType" +" TEXT , " +
                        "vehicleName" + " TEXT , "+
                        "additional1" + " TEXT , "+
                        "additional2" + " TEXT , "+
                        "additional3" + " TEXT , "+
                        "additional4" + " TEXT  "+
                        ")";
                db.execSQL(SCRIPT_CREATE_DATABASE_POLICY);

                ex.printStackTrace();
            }

            db.close();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Inserts one policy with explicit due, premium-without-tax and tax amounts. insertDate fills
     * both insert_time and pdfSheetDateTime, so all rows given the same insertDate form one batch.
     * getAdditionalDetailsByPdfDate, getShareMobileMapByPdfDate and deleteUserPolicyByPdfDate
     * select that batch by its stamp.
     */
    public void insertUserPolicyWithAmounts(String insertDate ,int policy_no , String policyCompany , String policyNumber  , String policyHolderName , String doc , String policyTerm , String policyPlan , String policyMode , String policyPremium , String policyPaymentMonth , String paymentStatus , String remarks , double due , double instPremium , double approxsTax) {

        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                ContentValues cv = new ContentValues();
                cv.put("server_policy_id", policy_no);
                cv.put("policyCompany", policyCompany);
                cv.put("policyNo", policyNumber);
                cv.put("policyHolderName", policyHolderName);
                cv.put("doc", doc);
                cv.put("policyTerm", policyTerm);
                cv.put("policyPlan", policyPlan);
                cv.put("policyMode", policyMode);
                cv.put("policyPremium", policyPremium);
                cv.put("policyPaymentMonth", policyPaymentMonth);
                cv.put("paymentStatus", paymentStatus);
                cv.put("extra2", remarks);
                cv.put("is_visible", 1);

                // These doubles go into INTEGER-affinity columns. SQLite keeps a value with a
                // fraction as REAL and stores a whole value such as 1250.0 as the integer 1250.
                cv.put("due", due);
                cv.put("policyPremiumWithoutTax", instPremium);
                cv.put("tax", approxsTax);
                cv.put("insert_time", insertDate);
                // Unlike insertUserPolicyWithOptions, this method writes the batch stamp
                // regardless of AppState.hasPdfSheetDateTimeColumn.
                cv.put("pdfSheetDateTime", insertDate);

                if (policyPaymentMonth != null && policyPaymentMonth.contains("/")) {
                    String[] date = policyPaymentMonth.split("/");

                    if (date.length == 3){
                        cv.put("extra1", date[2] + date[1] + date[0]);
                    }
                    else if (date.length == 2){
                        String newDate =  date[1] + date[0] + doc.split("/")[0];
                        cv.put("extra1", newDate);
                    }
                }

                db.insert(TABLE_POLICY, null, cv);

            } catch (Exception ex) {
                String SCRIPT_CREATE_DATABASE_POLICY = "CREATE TABLE IF NOT EXISTS  " + TABLE_POLICY + "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " policyCompany TEXT, " +
                        " policyNo TEXT, " +
                        " policyHolderName TEXT, " +
                        " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " policyTerm INTEGER, " +
                        " policyPlan TEXT, " +
                        " policyMode TEXT, " +
                        " policyPremium INTEGER, " +
                        " policyPremiumWithoutTax INTEGER,  tax INTEGER, " +
                        " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " paymentStatus TEXT,  due INTEGER, " +
                        " server_policy_id INTEGER, " +
                        " extra1 TEXT, " +
                        " extra2 TEXT, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                        " is_visible INTEGER , " +
                        "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                        "extra3 TEXT, " +
                        " extra4 TEXT , " +
                        "payingTerm TEXT , " +
                        "policyType" +" TEXT , " +
                        "vehicleName" + " TEXT , "+
                        "additional1" + " TEXT , "+
                        "additional2" + " TEXT , "+
                        "additional3" + " TEXT , "+
                        "additional4" + " TEXT  "+
                        ")";

                db.execSQL(SCRIPT_CREATE_DATABASE_POLICY);

                ex.printStackTrace();
            }

            db.close();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Inserts every policy of the JSON array; false when the array cannot be read
    public boolean insertPoliciesFromJson(String policiesJson, String insertDate) {
        try {
            JSONArray jsonArray = new JSONArray(policiesJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Absent or mistyped fields fall back to -1, "NA", "" or 0. The amounts are read
                // with getDouble, which also parses numeric strings.
                int server_id = -1;
                String policyNo = "NA";
                String policyTerm = "NA";
                String policyPlan = "NA";
                String doc = "NA";
                String policyHolderName = "NA";
                String policyMode = "NA";
                String policyPaymentMonth = "NA";
                String policyPremium = "NA";
                String policyPaymentStatus = "NA";
                String policyCompany = "NA";
                String policyRemarks = "";
                double due = 0;
                double instPremium = 0;
                double approxsTax = 0;

                try {
                    server_id = jsonArray.getJSONObject(i).getInt("id");
                } catch (Exception ex) {
                }
                try {
                    policyNo = jsonArray.getJSONObject(i).getString("policyNo");
                } catch (Exception ex) {
                }
                try {
                    policyTerm = jsonArray.getJSONObject(i).getString("term");
                } catch (Exception ex) {
                }
                try {
                    policyPlan = jsonArray.getJSONObject(i).getString("plan");
                } catch (Exception ex) {
                }
                try {
                    doc = jsonArray.getJSONObject(i).getString("doc");
                } catch (Exception ex) {
                }
                try {
                    policyHolderName = jsonArray.getJSONObject(i).getString("policyHolderName");
                } catch (Exception ex) {
                }
                try {
                    policyMode = jsonArray.getJSONObject(i).getString("mode");
                } catch (Exception ex) {
                }
                try {
                    policyPaymentMonth = jsonArray.getJSONObject(i).getString("fup");
                } catch (Exception ex) {
                }
                try {
                    policyPremium = jsonArray.getJSONObject(i).getString("totPremium");
                } catch (Exception ex) {
                }
                try {
                    policyPaymentStatus = jsonArray.getJSONObject(i).getString("paymentStatus");
                } catch (Exception ex) {
                }
                try {
                    policyCompany = jsonArray.getJSONObject(i).getString("policy_company");
                } catch (Exception ex) {
                }
                try {
                    policyRemarks = jsonArray.getJSONObject(i).getString("remarks");
                } catch (Exception ex) {
                }
                try {
                    due = jsonArray.getJSONObject(i).getDouble("due");
                } catch (Exception ex) {
                }
                try {
                    instPremium = jsonArray.getJSONObject(i).getDouble("instPremium");
                } catch (Exception ex) {
                }
                try {
                    approxsTax = jsonArray.getJSONObject(i).getDouble("approxsTax");
                } catch (Exception ex) {
                }

                // Every element is inserted with the same insertDate, which becomes the batch's
                // pdfSheetDateTime. insertUserPolicyWithAmounts catches its own failures, so a bad
                // row does not stop the loop and true is still returned.
                insertUserPolicyWithAmounts(insertDate, server_id, policyCompany, policyNo, policyHolderName, doc, policyTerm, policyPlan, policyMode, policyPremium, policyPaymentMonth, policyPaymentStatus, policyRemarks, due, instPremium, approxsTax);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // Adds a first-time entry for a customer that has no policy_data rows yet
    public void ensureCustomerRecord(String customer_unique_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int isExists = 0;

        try {
            // Looks for any policy_data row of this customer; the loop only records that at least
            // one exists.
            Cursor cursor = db.rawQuery("SELECT policy_data_id FROM  policy_data  where customer_unique_id =? ", new String[]{String.valueOf(customer_unique_id)});

            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        cursor.getString(cursor.getColumnIndex("policy_data_id"));
                        isExists = 1;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            if (isExists == 0) {
                // With no rows, a row with null key and value is added. addPolicyData turns that
                // into key_type 'firstTime', the marker getCustomerList lists.
                addPolicyData(null, null, customer_unique_id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Runs when the lookup throws. The table is created, but no marker is added during
            // this call.
            db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ( policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " customer_unique_id TEXT, " +
                    " customer_name TEXT, " +
                    " key_data TEXT, "+
                    " value_data TEXT, "+
                    " key_type TEXT, "+
                    " file_display_name TEXT, "+
                    " file_path TEXT, "+
                    " extra_txt_1 TEXT, "+
                    " extra_txt_2 TEXT, "+
                    " extra_txt_3 TEXT, "+
                    " extra_txt_4 TEXT, "+
                    " extra_txt_5 TEXT, "+
                    " extra_int_1 INTEGER, " +
                    " extra_int_2 INTEGER, " +
                    " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, " +
                    " creation_time datetime DEFAULT CURRENT_TIMESTAMP "+
                    ")");
        }
    }

    /**
     * Adds one key/value row for a customer with the current stamp. Passing null for both key and
     * value creates the customer's firstTime marker instead of a text entry. A null key with a
     * non-null value is still stored as 'text'.
     */
    public void addPolicyData(String key_data, String value_data, String customer_unique_id ) {
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String creation_time = ApiUtils.currentTimestamp();

            ContentValues cv = new ContentValues();
            cv.put("key_data", key_data);
            cv.put("value_data", value_data);
            cv.put("customer_unique_id", customer_unique_id);
            cv.put("creation_time", creation_time);

            String key_type = "text";

            if (key_data == null && value_data == null)
                key_type = "firstTime";

            cv.put("key_type", key_type);

            db.insert("policy_data", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        db.close();
    }

    /**
     * Stores a received notification as unread (is_view 0) with the current stamp.
     */
    public void addFcmNotification(String title, String message) {
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String datetime = ApiUtils.currentTimestamp();

            ContentValues cv = new ContentValues();
            cv.put("is_view", 0);
            cv.put("title", title);
            cv.put("message", message);
            cv.put("registered_time", datetime);
            db.insert("fcm_notification", null, cv);
        } catch (Exception ex) {

            // When the first insert throws, the table is created and the same row is inserted once
            // more. A second failure is only printed.
            try{
                String app_db = "CREATE TABLE IF NOT EXISTS  "  + "fcm_notification" + "  ( " +
                        "notification_id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
                        " title TEXT, " +
                        " message TEXT, " +
                        " registered_time TEXT, " +
                        " is_view INTEGER  )";
                db.execSQL(app_db);

                String datetime = ApiUtils.currentTimestamp();

                ContentValues cv = new ContentValues();
                cv.put("is_view", 0);
                cv.put("title", title);
                cv.put("message", message);
                cv.put("registered_time", datetime);
                db.insert("fcm_notification", null, cv);

                ex.printStackTrace();
            }catch (Exception ex1){
                ex1.printStackTrace();
            }
        }

        db.close();
    }

    /**
     * Builds a single line of text: a fixed success prefix, then, when notifications exist, " ,
     * Notification :- " followed by the 25 newest as "date , message,". The last character is cut
     * at the end. Any failure, such as a null registered_time, returns "" rather than partial
     * text.
     */
    public String getNotificationSummary() {
        String summary = "";
        StringBuilder stringBuilder = new StringBuilder();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            stringBuilder.append("Successfully data sync from server ");

            Cursor cursor = db.rawQuery("SELECT * FROM  fcm_notification  ORDER BY notification_id  DESC LIMIT 25", null);

            if (cursor != null && cursor.getCount() > 0) {
                stringBuilder.append(" , Notification :- ");

                if (cursor.moveToFirst()) {
                    do {
                        String message = cursor.getString(cursor.getColumnIndex("message"));
                        String registered_time = cursor.getString(cursor.getColumnIndex("registered_time"));

                        // Only the part of registered_time before its first space is shown.
                        stringBuilder.append(registered_time.split(" ")[0] + " , " + message);
                        stringBuilder.append(",");
                    } while (cursor.moveToNext());
                }
            }

            // The builder is never empty at this point. With notifications, the cut removes the
            // final comma; with none, it removes the prefix's trailing space, giving "Successfully
            // data sync from server".
            if (stringBuilder.length() > 0) {
                summary = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return summary;
    }

    /**
     * Adds a file entry for a customer. key_type and key_data stay NULL, so the row is neither a
     * firstTime marker nor a key that getCustomerKeys returns.
     */
    public void addPolicyFile(String customer_unique_id, String file_path, String file_display_name) {
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String creation_time = ApiUtils.currentTimestamp();

            ContentValues cv = new ContentValues();
            cv.put("file_display_name", file_display_name);
            cv.put("file_path", file_path);
            cv.put("customer_unique_id", customer_unique_id);
            cv.put("creation_time", creation_time);

            db.insert("policy_data", null, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        db.close();
    }

    /**
     * Upserts additional_details from one syncAllFromServer element, looked up by policy_no like
     * the other save methods, and also writes branch_name. The extras are written in pairs: extra1
     * and exyra2 when either is non-null, and exyra3 and exyra4 when either is non-null. When both
     * values of a pair are null, those columns are left as they are.
     */
    public void saveAdditionalDetailsComplete(int server_policy_id , String policy_no , String branch_name , String policy_address , String server_last_update_on , String extra1 , String exyra2 , String exyra3 , String exyra4) {
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String server_id = "";

                Cursor cursor = db.rawQuery("SELECT server_id FROM  additional_details where policy_no= ?", new String[]{String.valueOf(policy_no)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();

                if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                    ContentValues cv = new ContentValues();
                    cv.put("policy_no", policy_no);
                    cv.put("branch_name", branch_name);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);

                    if (extra1 != null || exyra2 != null) {
                        cv.put("extra1", extra1);
                        cv.put("exyra2", exyra2);
                    }

                    if (exyra3 != null || exyra4 != null) {
                        cv.put("exyra3", exyra3);

                        // exyra4 becomes yyyymmdd from "dd/mm/yyyy" or from a dashed date. A null
                        // exyra4 throws inside this try and is ignored, so exyra3 is still
                        // written. Any other text, "" included, leaves exyra4 unchanged.
                        try {
                            String[] date = exyra4.split("/");

                            if (date.length == 3) {
                                cv.put("exyra4", date[2] + date[1] + date[0]);
                            } else if (exyra4.contains("-")) {
                                cv.put("exyra4", exyra4.replace("-", ""));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    db.update("additional_details", cv, "server_id=" + server_id, null);
                } else {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("server_id", server_policy_id);
                    cv.put("policy_no", policy_no);
                    cv.put("branch_name", branch_name);
                    cv.put("policy_address", policy_address);
                    cv.put("server_last_update_on", server_last_update_on);
                    cv.put("insert_time", datetime);

                    if (extra1 != null || exyra2 != null) {
                        cv.put("extra1", extra1);
                        cv.put("exyra2", exyra2);
                    }

                    if (exyra3 != null || exyra4 != null) {
                        cv.put("exyra3", exyra3);

                        try {
                            String[] date = exyra4.split("/");

                            if (date.length == 3) {
                                cv.put("exyra4", date[2] + date[1] + date[0]);
                            } else if (exyra4.contains("-")) {
                                cv.put("exyra4", exyra4.replace("-", ""));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    db.insert("additional_details", null, cv);
                }
            } catch (Exception ex) {
                String sql = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " server_id TEXT, " +
                        " policy_no TEXT, " +
                        " branch_name TEXT, " +
                        " policy_address TEXT, " +
                        " server_last_update_on TEXT, " +
                        " extra1 TEXT, " +
                        " exyra2 TEXT, " +
                        " exyra3 TEXT, " +
                        " exyra4 INTEGER, " +
                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                        ")";
                db.execSQL(sql);
                ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the second-newest stored entry for the policy number, ordered by the extra1 yyyymmdd
     * key, as "month  , Payment Status : status  remarks". LIMIT 1,1 skips the newest row, so a
     * policy with a single row gives "". Text ordering of extra1 matches date order only while
     * every part is zero-padded to full width.
     */
    public String getPaymentHistory(String policyno) {
        String lastPayment = "";

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            StringBuilder stringBuilder = new StringBuilder();
            Cursor cursor = db.rawQuery("SELECT * FROM  user_policy where policyNo=?" + "  ORDER BY extra1 desc LIMIT 1,1" , new String[]{String.valueOf(policyno)});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policyPaymentMonth = cursor.getString(cursor.getColumnIndex("policyPaymentMonth"));
                    String paymentStatus = cursor.getString(cursor.getColumnIndex("paymentStatus"));
                    String remarks = cursor.getString(cursor.getColumnIndex("extra2"));

                    stringBuilder.append(policyPaymentMonth);
                    stringBuilder.append("  , Payment Status : ");
                    stringBuilder.append(paymentStatus);
                    stringBuilder.append("  ");
                    // A null remarks column is appended as the text "null".
                    stringBuilder.append(remarks);
                } while (cursor.moveToNext());
            }

            if (stringBuilder.length() > 0)
                lastPayment = stringBuilder.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lastPayment;
    }

    /**
     * Loads AppState.registrationStatus and AppState.fcmToken from the newest profile row, then
     * ServerConfig.baseUrl from the newest server_ip_details row. The address read has its own
     * try, so a failure there keeps the profile values already set.
     */
    public void loadDeviceAndServerIp() {
        SQLiteDatabase database = this.getReadableDatabase();

        HashMap<String, String> data = new HashMap<>();

        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_PROFILE + " ORDER BY userid DESC limit 1", null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    AppState.registrationStatus = cursor.getString(cursor.getColumnIndex(deviceId));
                    AppState.fcmToken = cursor.getString(cursor.getColumnIndex(publicKey));
                }
            }

            try {
                Cursor cursor2 = database.rawQuery("SELECT * FROM server_ip_details ORDER BY id DESC limit 1", null);

                if (cursor2 != null && cursor2.getCount() > 0) {
                    if (cursor2.moveToFirst()) {
                        // baseUrl becomes the address exactly as saveServerIp stored it, and the
                        // sync methods append their paths to it. With no address row, baseUrl
                        // keeps its current value.
                        ServerConfig.baseUrl =  cursor2.getString(cursor2.getColumnIndex("server_ip"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the key, value, customer id, display name and file path of one policy_data row, in
     * that order. A missing row gives five empty strings; a failed query leaves all five null.
     */
    public String[] getPolicyDataDetails(String policy_data_id) {

        String[] values = new String[5];
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery(" SELECT key_data , value_data , customer_unique_id , file_display_name , file_path  FROM  policy_data" + "  where policy_data_id =?  limit 1 ", new String[]{String.valueOf(policy_data_id)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String key_data = cursor.getString(cursor.getColumnIndex("key_data"));
                                String value_data = cursor.getString(cursor.getColumnIndex("value_data"));
                                String customer_unique_id = cursor.getString(cursor.getColumnIndex("customer_unique_id"));
                                String file_display_name = cursor.getString(cursor.getColumnIndex("file_display_name"));
                                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));

                                values[0] = key_data;
                                values[1] = value_data;
                                values[2] = customer_unique_id;
                                values[3] = file_display_name;
                                values[4] = file_path;

                            } while (cursor.moveToNext());
                        }
                    } else {
                        values[0] = "";
                        values[1] = "";
                        values[2] = "";
                        values[3] = "";
                        values[4] = "";
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * Returns the stored path of the customer's profile image, or the default relative path when
     * no image row exists, or "" when the query fails. limit 1 means only one row is read.
     */
    public String getProfileImagePath(String customer_unique_id) {
        String profileImage = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery(" SELECT file_path FROM  policy_data  where customer_unique_id =? " + "and file_display_name = 'USERPROFILEIMAGEUPDATE'  limit 1 ", new String[]{String.valueOf(customer_unique_id)});
                if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    profileImage = cursor.getString(cursor.getColumnIndex("file_path"));
                                } while (cursor.moveToNext());
                            }
                        } else {
                        profileImage = "./assest/image/profile_default_image.png";
                        }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return profileImage;
    }

    /**
     * Upserts the customer's USERPROFILEIMAGEUPDATE row. An existing row gets the new path and
     * stamp; otherwise a new row is inserted. Here server_id holds the policy_data_id of the found
     * row.
     */
    public void saveProfileImage(String customer_unique_id , String profile_image_path) {

        try{
            String server_id = "-1";
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery("SELECT policy_data_id FROM  policy_data " +  " where customer_unique_id =? and file_display_name = 'USERPROFILEIMAGEUPDATE' " , new String[]{String.valueOf(customer_unique_id)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("policy_data_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("file_path", profile_image_path);
                    cv.put("creation_time", datetime);
                    db.update("policy_data", cv, "policy_data_id=" + server_id, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("customer_unique_id", customer_unique_id);
                    cv.put("file_display_name", "USERPROFILEIMAGEUPDATE");
                    cv.put("file_path", profile_image_path);
                    cv.put("creation_time", datetime);
                    db.insert("policy_data", null, cv);
                } catch (Exception ex) {
                    String SCRIPT_CREATE_DATABASE_POLICY_DATA = "CREATE TABLE IF NOT EXISTS  " + "policy_data" + "  ( policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " customer_unique_id TEXT, " +
                            " customer_name TEXT, " +
                            " key_data TEXT, "+
                            " value_data TEXT, "+
                            " key_type TEXT, "+
                            " file_display_name TEXT, "+
                            " file_path TEXT, "+
                            " extra_txt_1 TEXT, "+
                            " extra_txt_2 TEXT, "+
                            " extra_txt_3 TEXT, "+
                            " extra_txt_4 TEXT, "+
                            " extra_txt_5 TEXT, "+
                            " extra_int_1 INTEGER, " +
                            " extra_int_2 INTEGER, " +
                            " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " creation_time datetime DEFAULT CURRENT_TIMESTAMP "+
                            ")";
                    db.execSQL(SCRIPT_CREATE_DATABASE_POLICY_DATA);
                    ex.printStackTrace();
                }
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts an agent by mobile. An existing row keeps its mobile and gets the new name, email,
     * isVisible and stamp; otherwise a row is inserted. A failed lookup is only printed and falls
     * through to the insert.
     */
    public void saveAgentLink(String name, String emailid, String mobile) {
        try{
            String server_id = "-1";

            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery("SELECT agent_Link_id FROM  agent_link_data " +  " where mobile= ?", new String[]{String.valueOf(mobile)});

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        server_id = cursor.getString(cursor.getColumnIndex("agent_Link_id"));
                        break;
                    } while (cursor.moveToNext());
                } else {
                    server_id = "-1";
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (server_id != null && !server_id.equalsIgnoreCase("-1")) {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("name", name);
                    cv.put("emailId", emailid);
                    // isVisible is set to 1 on both paths, so any link the server returns ends up
                    // with isVisible 1.
                    cv.put("isVisible", "1");
                    cv.put("creation_time", datetime);
                    db.update("agent_link_data", cv, "agent_Link_id=" + server_id, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    String datetime = ApiUtils.currentTimestamp();
                    ContentValues cv = new ContentValues();
                    cv.put("mobile", mobile);
                    cv.put("name", name);
                    cv.put("emailId", emailid);
                    cv.put("isVisible", "1");
                    cv.put("creation_time", datetime);
                    db.insert("agent_link_data", null, cv);
                } catch (Exception ex) {
                    // Creates the tables missing from the file, agent_link_data among them.
                    onCreate(db);
                    ex.printStackTrace();
                }
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Three-field variant of getPolicyDataDetails returning key, value and customer id. A missing
     * row gives empty strings; a failed query leaves nulls.
     */
    public String[] getPolicyDataRecord(String policy_data_id) {

        String[] values = new String[3];
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery(" SELECT key_data , value_data , customer_unique_id  FROM  policy_data" + "  where policy_data_id =?  limit 1 ", new String[]{String.valueOf(policy_data_id)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String key_data = cursor.getString(cursor.getColumnIndex("key_data"));
                                String value_data = cursor.getString(cursor.getColumnIndex("value_data"));
                                String customer_unique_id = cursor.getString(cursor.getColumnIndex("customer_unique_id"));


                                values[0] = key_data;
                                values[1] = value_data;
                                values[2] = customer_unique_id;

                            } while (cursor.moveToNext());
                        }
                    } else {
                        values[0] = "";
                        values[1] = "";
                        values[2] = "";

                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * Uploads three pending queues in order: user_policy rows, then additional_details, then
     * share_policy. Each goes to the same sync endpoint with a different label. Each queue runs in
     * its own try, so a failure in one does not stop the next.
     */
    public void uploadPendingData(){
        try {
            int count = getCountPendingUserPolicyOffline();
            // The number of passes is fixed up front as count / 5 + 1: 12 pending rows give 3
            // passes of up to five rows, and 0 rows still give one pass that finds and sends
            // nothing. Each pass re-queries the pending rows, so a batch moves on only when the
            // reply marks the previous rows with positive server ids; otherwise the same rows are
            // sent again.
            int TotalPasses = (count / 5) + 1;

            for (int i = 0; i < TotalPasses; i++) {
                try {
                    String jsonRequest = getPendingUserPolicyOfflineJson(5);

                    // An empty string means no pending rows were found or reading failed, and no
                    // request is made.
                    if (jsonRequest != null && !jsonRequest.isEmpty()) {
                        try{
                            loadProfile();
                        }catch (Exception ex){

                        }

                        // The first argument labels the batch. The queues below repeat this
                        // pattern with USERPOLICYADDITIONALDATA and USERPOLICYMOBILENODATA.
                        String[] response = ApiUtils.buildInsertUpdateRequest("USERPOLICYDATA", jsonRequest);
                        String key = response[0];
                        String url = ServerConfig.baseUrl + "/myPolicyReminderSyncOfflineData.lic?payLoad=" + response[1];
                        String responseSync = ApiUtils.httpPost(url);

                        if (responseSync.contains("success")){
                            try {
                                responseSync = responseSync.split("success_")[1];
                                String responseDynamic = AesCrypto.decrypt(responseSync, key);
                                JSONArray jsonArray = new JSONArray(responseDynamic);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        // Each reply element pairs appId, the local id sent as
                                        // policy_id, with serverId. A malformed pair is skipped on
                                        // its own.
                                        setUserPolicyServerId(jsonArray.getJSONObject(j).getInt("appId"), jsonArray.getJSONObject(j).getInt("serverId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // Second queue: additional_details rows, with ids written back through
        // setAdditionalServerId.
        try {
            int count = getCountPendingAdditionalDetailsOffline();
            int TotalPasses = (count / 5) + 1;

            for (int i = 0; i < TotalPasses; i++) {
                try {
                    String jsonRequest = getPendingAdditionalDetailsOfflineJson(5);

                    if (jsonRequest != null && !jsonRequest.isEmpty()) {
                        try{
                            loadProfile();
                        }catch (Exception ex){

                        }

                        String[] response = ApiUtils.buildInsertUpdateRequest("USERPOLICYADDITIONALDATA", jsonRequest);
                        String key = response[0];
                        String url = ServerConfig.baseUrl + "/myPolicyReminderSyncOfflineData.lic?payLoad=" + response[1];
                        String responseSync = ApiUtils.httpPost(url);

                        if (responseSync.contains("success")){
                            try {
                                responseSync = responseSync.split("success_")[1];
                                String responseDynamic = AesCrypto.decrypt(responseSync, key);
                                JSONArray jsonArray = new JSONArray(responseDynamic);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        setAdditionalServerId(jsonArray.getJSONObject(j).getInt("appId"), jsonArray.getJSONObject(j).getInt("serverId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // Third queue: share_policy rows, with ids written back through setSharePolicyServerId.
        try {
            int count = getCountPendingSharePolicyOffline();
            int TotalPasses = (count / 5) + 1;

            for (int i = 0; i < TotalPasses; i++) {
                try {
                    String jsonRequest = getPendingSharePolicyOfflineJson(5);

                    if (jsonRequest != null && !jsonRequest.isEmpty()) {
                        try{
                            loadProfile();
                        }catch (Exception ex){

                        }

                        String[] response = ApiUtils.buildInsertUpdateRequest("USERPOLICYMOBILENODATA", jsonRequest);
                        String key = response[0];
                        String url = ServerConfig.baseUrl + "/myPolicyReminderSyncOfflineData.lic?payLoad=" + response[1];
                        String responseSync = ApiUtils.httpPost(url);

                        if (responseSync.contains("success")){
                            try {
                                responseSync = responseSync.split("success_")[1];
                                String responseDynamic = AesCrypto.decrypt(responseSync, key);
                                JSONArray jsonArray = new JSONArray(responseDynamic);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    try {
                                        setSharePolicyServerId(jsonArray.getJSONObject(j).getInt("appId"), jsonArray.getJSONObject(j).getInt("serverId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Pulls share links, additional details and policy updates newer than what the device holds.
     * It sends three watermarks and decrypts one JSON object holding share_policy,
     * additional_details and update_policy_details arrays. Each element is stored through
     * saveSharePolicy, saveAdditionalDetailsComplete or saveUpdatePolicyDetails.
     */
    public void syncAllFromServer(){
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {

                    // If any of the three watermark reads throws, the catch at the end creates the
                    // three side tables, and no request is sent during this call.
                    StringBuilder stringBuilder_share = new StringBuilder();
                    StringBuilder stringBuilder_Additional = new StringBuilder();
                    StringBuilder stringBuilder_Update = new StringBuilder();

                    // Watermark 1 is the largest share_policy server_id. The aggregate yields
                    // exactly one row, so this loop runs once; with an empty table the value is
                    // null and the text sent is "null".
                    Cursor cursor = db.rawQuery("SELECT  max(server_id) as max_server_id FROM  share_policy where server_id is not null", null);

                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            stringBuilder_share.append(cursor.getString(cursor.getColumnIndex("max_server_id")));
                            stringBuilder_share.append(",");
                        } while (cursor.moveToNext());
                    }


                    String share_server_ids = "-1";

                    if (stringBuilder_share.length() > 0){
                        share_server_ids = stringBuilder_share.substring(0,stringBuilder_share.length()-1);
                    }



                    // Watermark 2 is the latest server_last_update_on of additional_details,
                    // compared as text.
                    Cursor cursor1 = db.rawQuery("SELECT  max(server_last_update_on) as max_server_last_update_on  FROM  additional_details where server_last_update_on is not null", null);

                    if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
                        do {
                            stringBuilder_Additional.append(cursor1.getString(cursor1.getColumnIndex("max_server_last_update_on")));
                            stringBuilder_Additional.append(",");
                        } while (cursor1.moveToNext());
                    }


                    String additional_server_ids = "-1";

                    if (stringBuilder_Additional.length() > 0){
                        additional_server_ids = stringBuilder_Additional.substring(0,stringBuilder_Additional.length()-1);
                    }


                    // Watermark 3 is the latest user_policy insert_time, which
                    // saveUpdatePolicyDetails sets to the server's updateDataDateTime.
                    Cursor cursor2 = db.rawQuery("SELECT  max(insert_time) as max_insert_time FROM  user_policy where insert_time is not null", null);

                    if (cursor2 != null && cursor2.getCount() > 0 && cursor2.moveToFirst()) {
                        do {
                            stringBuilder_Update.append(cursor2.getString(cursor2.getColumnIndex("max_insert_time")));
                            stringBuilder_Update.append(",");
                        } while (cursor2.moveToNext());
                    }


                    String update_server_ids = "-1";

                    if (stringBuilder_Update.length() > 0){
                        update_server_ids = stringBuilder_Update.substring(0,stringBuilder_Update.length()-1);
                    }



                try {
                    loadProfile();
                }catch (Exception ex){

                }

                // Request element 0 decrypts the reply and element 1 is the payload; the request
                // is sent with httpPost.
                String[] response = ApiUtils.buildSharePremiumRequest(share_server_ids, additional_server_ids, update_server_ids);
                String key = response[0];
                String url = ServerConfig.baseUrl + "/myPolicyReminderSyncPolicyDataExtraData.lic?payLoad=" + response[1];
                String responseSync = ApiUtils.httpPost(url);

                if (responseSync.contains("success")){
                    JSONObject sections = null;

                    try {
                        responseSync = responseSync.split("success_")[1];
                        String responseDynamic = AesCrypto.decrypt(responseSync, key);
                        // A decrypt or parse failure leaves sections null, and all three sections
                        // are skipped.
                        sections = new JSONObject(responseDynamic);
                    }catch (Exception ex){
                    }

                    // each section is read on its own; a missing or malformed section is skipped
                    if (sections != null) {
                        try {
                            // sections.get throws when its key is absent, which skips that section
                            // only. Within a section, each field falls back to 0 or "" on its own.
                            JSONArray share_policy = new JSONArray(sections.get("share_policy").toString());

                            for (int j = 0; j < share_policy.length(); j++) {
                                int server_id = 0;
                                String mobile_no = "";
                                String policy_no = "";
                                String creation_date = "";

                                try{
                                    server_id = share_policy.getJSONObject(j).getInt("id");
                                }catch (Exception ex){

                                }

                                try{
                                    mobile_no = share_policy.getJSONObject(j).getString("mobile_no");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_no = share_policy.getJSONObject(j).getString("policy_no");
                                }catch (Exception ex){

                                }

                                try{
                                    creation_date = share_policy.getJSONObject(j).getString("creation_date");
                                }catch (Exception ex){

                                }


                                try {
                                    // A missing id leaves server_id at 0, and saveSharePolicy then
                                    // upserts under server id 0.
                                    saveSharePolicy(server_id,mobile_no,policy_no,creation_date);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                        }


                        try {
                            JSONArray additional_details = new JSONArray(sections.get("additional_details").toString());

                            for (int j = 0; j < additional_details.length(); j++) {

                                int id = 0;
                                String policy_no = "";
                                String branch_name = "";
                                String policy_address = "";
                                String last_update_on = "";
                                String sa = "";
                                String sb = "";
                                String nominee_name = "";
                                String dob = "";

                                try{
                                    id = additional_details.getJSONObject(j).getInt("id");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_no = additional_details.getJSONObject(j).getString("policy_no");
                                }catch (Exception ex){

                                }

                                try{
                                    branch_name = additional_details.getJSONObject(j).getString("branch_name");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_address = additional_details.getJSONObject(j).getString("policy_address");
                                }catch (Exception ex){

                                }

                                try{
                                    last_update_on = additional_details.getJSONObject(j).getString("last_update_on");
                                }catch (Exception ex){

                                }

                                try{
                                    sa = additional_details.getJSONObject(j).getString("sa");
                                }catch (Exception ex){

                                }

                                try{
                                    sb = additional_details.getJSONObject(j).getString("sb");
                                }catch (Exception ex){

                                }

                                try{
                                    nominee_name = additional_details.getJSONObject(j).getString("nominee_name");
                                }catch (Exception ex){

                                }

                                try{
                                    dob = additional_details.getJSONObject(j).getString("dob");
                                }catch (Exception ex){

                                }

                                try {
                                    // sa, sb, nominee_name and dob go into extra1, exyra2, exyra3
                                    // and exyra4. The "" defaults are non-null, so both pairs are
                                    // always written, while an empty exyra4 is left unchanged.
                                    saveAdditionalDetailsComplete(id,policy_no,branch_name,policy_address,last_update_on,sa,sb,nominee_name,dob);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                        }


                        try {
                            JSONArray update_policy_details = new JSONArray(sections.get("update_policy_details").toString());

                            for (int j = 0; j < update_policy_details.length(); j++) {

                                int id = 0;
                                String policy_fup = "";
                                String policy_totPremium = "";
                                String policy_paymentStatus = "";
                                String policy_remarks  = "";
                                String updateDataDateTime = "";

                                try{
                                    id = update_policy_details.getJSONObject(j).getInt("id");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_fup = update_policy_details.getJSONObject(j).getString("fup");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_totPremium = update_policy_details.getJSONObject(j).getString("totPremium");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_paymentStatus = update_policy_details.getJSONObject(j).getString("paymentStatus");
                                }catch (Exception ex){

                                }

                                try{
                                    policy_remarks = update_policy_details.getJSONObject(j).getString("remarks");
                                }catch (Exception ex){

                                }

                                try{
                                    updateDataDateTime = update_policy_details.getJSONObject(j).getString("updateDataDateTime");
                                }catch (Exception ex){

                                }
                                try {
                                    // An id of 0 updates only user_policy rows whose
                                    // server_policy_id is 0, but it still upserts an
                                    // update_policy_details row for 0.
                                    saveUpdatePolicyDetails(id,policy_fup,policy_totPremium,policy_paymentStatus,policy_remarks,updateDataDateTime);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }


            } catch (Exception ex) {

                    // Runs when a watermark read throws, including when a table is absent. The
                    // three tables are created so the next call can proceed.
                    String SCRIPT_CREATE_DATABASE_SHARE_POLICY = "CREATE TABLE IF NOT EXISTS  share_policy  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_id TEXT, " +
                            " mobile_no TEXT, " +
                            " policy_no TEXT, " +
                            " server_creation_date TEXT, " +
                            " extra1 TEXT, " +
                            " exyra2 TEXT, " +
                            " exyra3 TEXT, " +
                            " exyra4 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(SCRIPT_CREATE_DATABASE_SHARE_POLICY);

                    String SCRIPT_CREATE_DATABASE_ADDITIONAL_DETAILS = "CREATE TABLE IF NOT EXISTS  additional_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_id TEXT, " +
                            " policy_no TEXT, " +
                            " branch_name TEXT, " +
                            " policy_address TEXT, " +
                            " server_last_update_on TEXT, " +
                            " extra1 TEXT, " +
                            " exyra2 TEXT, " +
                            " exyra3 TEXT, " +
                            " exyra4 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(SCRIPT_CREATE_DATABASE_ADDITIONAL_DETAILS);

                    String SCRIPT_CREATE_DATABASE_UPDATE_POLICY_DETAILS = "CREATE TABLE IF NOT EXISTS  update_policy_details  ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " server_id TEXT, " +
                            " server_updateDataDateTime TEXT, " +
                            " extra1 TEXT, " +
                            " exyra2 TEXT, " +
                            " exyra3 TEXT, " +
                            " exyra4 INTEGER, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP " +
                            ")";
                    db.execSQL(SCRIPT_CREATE_DATABASE_UPDATE_POLICY_DETAILS);

                    ex.printStackTrace();
            }
            db.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Lists customers as "id" or "id , name", in descending text order of customer_unique_id. Only
     * customers with a firstTime marker row appear. The name comes from the marker or, when that
     * is empty, from any other row of the customer.
     */
    public List<String> getCustomerList() {

        List<String> customers = new ArrayList<String>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                // GROUP BY collapses several markers of one customer into one entry, and
                // customer_name then comes from whichever of those rows SQLite picks.
                Cursor cursor = db.rawQuery("SELECT customer_unique_id , customer_name FROM  policy_data where key_type='firstTime' group by customer_unique_id ORDER BY customer_unique_id DESC ", null);

                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String unique_id = cursor.getString(cursor.getColumnIndex("customer_unique_id"));
                                String unique_name = cursor.getString(cursor.getColumnIndex("customer_name"));

                                if (unique_name == null || unique_name.isEmpty()){
                                   unique_name = getCustomerName(unique_id);
                                }

                                if (unique_name == null){
                                    unique_name = "";
                                }

                                // An id "17" with name "A" yields "17 , A"; without a name, the
                                // bare id is listed.
                                if (!unique_name.isEmpty()){
                                    unique_id = unique_id + " , " + unique_name;
                                }

                                customers.add(unique_id);

                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return customers;
    }

    /**
     * Returns the first non-empty customer_name stored on any policy_data row of the customer, or
     * "" when there is none or the query fails.
     */
    public String getCustomerName(String customer_unique_id) {

        String customerName = "";

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                Cursor cursor = db.rawQuery(" SELECT customer_name FROM  policy_data " + " where customer_unique_id =? and customer_name IS NOT NULL AND customer_name <> ''  limit 1 ", new String[]{String.valueOf(customer_unique_id)});

                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                customerName = cursor.getString(cursor.getColumnIndex("customer_name"));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return customerName;
    }

    /**
     * Suggests keys for a customer: keys that other customers use but this customer does not,
     * followed by whichever of Email ID, D.O.B, Age and Address the customer lacks. The customer's
     * own keys never appear in the result.
     */
    public List<String> getCustomerKeys(String customer_unique_id) {

        List<String> customerKeys = new ArrayList<String>();
        List<String> fixedCustomerKeys = new ArrayList<String>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            try {
                String log = " SELECT DISTINCT key_data FROM policy_data WHERE key_data IS NOT NULL AND key_data <> '' and  customer_unique_id =? ";
                Cursor cursor = db.rawQuery(log, new String[]{String.valueOf(customer_unique_id)});

                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                customerKeys.add(cursor.getString(cursor.getColumnIndex("key_data")));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }

                // The four fixed keys are collected here and appended last, and only when the
                // second query has not already returned them.
                if (!customerKeys.contains("Email ID")){
                    fixedCustomerKeys.add("Email ID");
                }

                if (!customerKeys.contains("D.O.B")){
                    fixedCustomerKeys.add("D.O.B");
                }

                if (!customerKeys.contains("Age")){
                    fixedCustomerKeys.add("Age");
                }

                if (!customerKeys.contains("Address")){
                    fixedCustomerKeys.add("Address");
                }

                // Apostrophes are doubled so that a key such as O'X stays inside its quoted
                // literal.
                List<String> escapedKeys = new ArrayList<String>();
                for (String item : customerKeys) {
                    escapedKeys.add(item.replace("'", "''"));
                }

                // List.toString gives "[Age, X]", which becomes "'Age','X'". With no keys it gives
                // "[]" and then "''", so NOT IN ('') excludes nothing beyond the empty key already
                // filtered out, and every key in the table is returned.
                String reject_query = escapedKeys.toString().replace("[", "'").replace("]", "'").replace(", ", "','");
                String query = " SELECT DISTINCT key_data FROM policy_data WHERE key_data IS NOT NULL AND key_data <> '' and key_data NOT IN ( " + reject_query + ")";
                customerKeys.clear();
                cursor = db.rawQuery(query, null);

                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                customerKeys.add(cursor.getString(cursor.getColumnIndex("key_data")));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Trace: a customer with keys Age and X, and other customers using X and Y. The query
            // yields Y, then Email ID, D.O.B and Address are added, giving [Y, Email ID, D.O.B,
            // Address]. If the second query throws after the clear, only the fixed keys the
            // customer lacks come back.
            for (String item:fixedCustomerKeys) {
                if (!customerKeys.contains(item))
                    customerKeys.add(item);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return customerKeys;
    }

    /**
     * Returns the next negative id for a policy entered on the device: one below the smallest
     * server_policy_id, or -1 when that minimum is positive. A minimum of -4 gives -5, 0 gives -1
     * and 7 gives -1. A failed query also returns -1.
     */
    public int getNextOfflinePolicyId() {
        int id = -1;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();

            String log = " SELECT MIN(server_policy_id) as minId FROM " + TABLE_POLICY + " LIMIT 1 ";
            Cursor cursor = db.rawQuery(log, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {

                    id = cursor.getInt(cursor.getColumnIndex("minId"));

                    if (id > 0){
                        id = -1;
                    }else{
                        id = id - 1;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return id;
    }

    /**
     * Maps each policy number in the comma-separated list to {branch_name, policy_address}, with
     * nulls turned into "". A number with no row is absent from the map; when a number has several
     * rows, the last one read wins.
     */
    public Map<String,String[]> getAdditionalDetailsMap(String policy_nos){
        SQLiteDatabase mydatabase = this.getReadableDatabase();

        Map<String,String[]> result = new HashMap<String,String[]>();

        try{
            StringBuilder stringBuilder = new StringBuilder();
            // "A,B" becomes "'A','B'". Apostrophes are doubled first, and spaces next to commas
            // are kept, so "A, B" looks up " B".
            String policy_nos_processed = "'" + policy_nos.replace("'", "''").replace(",", "','") + "'";

            Cursor cursor = mydatabase.rawQuery("SELECT policy_no , branch_name , policy_address FROM  additional_details where policy_no in (" + policy_nos_processed + ") ", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                    String policy_address = cursor.getString(cursor.getColumnIndex("policy_address"));

                    branch_name = branch_name == null ? "" : branch_name;
                    policy_address = policy_address == null ? "" : policy_address;

                    result.put(policy_no, new String[]{branch_name,policy_address});
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Same lookup, but returns six values: branch, address, extra1, exyra2, exyra3 and exyra4,
     * each null turned into "".
     */
    public Map<String,String[]> getAdditionalDetailsExtendedMap(String policy_nos){
        SQLiteDatabase mydatabase = this.getReadableDatabase();

        Map<String,String[]> result = new HashMap<String,String[]>();

        try{
            StringBuilder stringBuilder = new StringBuilder();
            String policy_nos_processed = "'" + policy_nos.replace("'", "''").replace(",", "','") + "'";

            Cursor cursor = mydatabase.rawQuery("SELECT policy_no , branch_name , policy_address , extra1 , exyra2 , exyra3 , exyra4 FROM  additional_details where policy_no in (" + policy_nos_processed + ") ", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                    String policy_address = cursor.getString(cursor.getColumnIndex("policy_address"));

                    String extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    String exyra2 = cursor.getString(cursor.getColumnIndex("exyra2"));
                    String exyra3 = cursor.getString(cursor.getColumnIndex("exyra3"));
                    String exyra4 = cursor.getString(cursor.getColumnIndex("exyra4"));

                    branch_name = branch_name == null ? "" : branch_name;
                    policy_address = policy_address == null ? "" : policy_address;

                    extra1 = extra1 == null ? "" : extra1;
                    exyra2 = exyra2 == null ? "" : exyra2;
                    exyra3 = exyra3 == null ? "" : exyra3;
                    exyra4 = exyra4 == null ? "" : exyra4;

                    result.put(policy_no, new String[]{branch_name,policy_address,extra1,exyra2,exyra3,exyra4});
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Same two-value map, limited to the policy numbers of the user_policy batch whose
     * pdfSheetDateTime equals pdf_date.
     */
    public Map<String,String[]> getAdditionalDetailsByPdfDate(String pdf_date){
        SQLiteDatabase mydatabase = this.getReadableDatabase();

        Map<String,String[]> result = new HashMap<String,String[]>();

        try{
            Cursor cursor = mydatabase.rawQuery("SELECT policy_no , branch_name , policy_address FROM  additional_details where policy_no in (select distinct policyNo from user_policy where pdfSheetDateTime = ?) ", new String[]{String.valueOf(pdf_date)});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    String branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
                    String policy_address = cursor.getString(cursor.getColumnIndex("policy_address"));

                    branch_name = branch_name == null ? "" : branch_name;
                    policy_address = policy_address == null ? "" : policy_address;

                    result.put(policy_no, new String[]{branch_name,policy_address});
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Maps each policy number of a pdfSheetDateTime batch to its shared mobiles, joined with
     * commas in row order.
     */
    public  Map<String,String> getShareMobileMapByPdfDate(String pdf_date){
        SQLiteDatabase mydatabase = this.getReadableDatabase();

        Map<String,String> result = new HashMap<String,String>();

        try{
            Cursor cursor = mydatabase.rawQuery("SELECT policy_no , mobile_no FROM  share_policy where policy_no in (select distinct policyNo from user_policy where pdfSheetDateTime = ?) ", new String[]{String.valueOf(pdf_date)});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    String mobile_no = cursor.getString(cursor.getColumnIndex("mobile_no"));

                    // A second row for the same policy appends to the first, so "m1" then "m2"
                    // gives "m1,m2".
                    if (result.containsKey(policy_no)){
                        mobile_no = result.get(policy_no) + "," + mobile_no;
                    }

                    result.put(policy_no, mobile_no);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Same mobile map, but for an explicit comma-separated list of policy numbers, quoted as in
     * getAdditionalDetailsMap.
     */
    public  Map<String,String> getShareMobileMap(String policy_nos){
        SQLiteDatabase mydatabase = this.getReadableDatabase();

        Map<String,String> result = new HashMap<String,String>();

        try{
            StringBuilder stringBuilder = new StringBuilder();
            String policy_nos_processed = "'" + policy_nos.replace("'", "''").replace(",", "','") + "'";

            Cursor cursor = mydatabase.rawQuery("SELECT policy_no , mobile_no FROM  share_policy where policy_no in (" + policy_nos_processed + ") ", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    String mobile_no = cursor.getString(cursor.getColumnIndex("mobile_no"));

                    if (result.containsKey(policy_no)){
                        mobile_no = result.get(policy_no) + "," + mobile_no;
                    }

                    result.put(policy_no, mobile_no);
                } while (cursor.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the distinct policy numbers shared with a mobile, joined with commas, or "" when
     * none match or the query fails.
     */
    public String getPolicyNosByMobile(String mobile_no){
        String policy_no = "";

        SQLiteDatabase mydatabase = this.getReadableDatabase();

        try{
            StringBuilder stringBuilder = new StringBuilder();
            // The two LIKE patterns match a stored number that ends with or starts with the
            // argument, so 12345 finds both 9912345 and 1234599. A % or _ inside the argument acts
            // as a wildcard.
            Cursor cursor = mydatabase.rawQuery("SELECT distinct policy_no FROM  share_policy where  ( mobile_no like ? or mobile_no like ? )", new String[]{"%" + mobile_no, mobile_no + "%"});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    stringBuilder.append(cursor.getString(cursor.getColumnIndex("policy_no")));
                    stringBuilder.append(",");
                } while (cursor.moveToNext());
            }

            if (stringBuilder.length() > 0) {
                policy_no = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return policy_no;
    }
}
