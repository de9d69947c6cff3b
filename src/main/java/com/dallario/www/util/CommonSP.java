/*
 * Keeps the app's small per-user settings and cached values in one private SharedPreferences file,
 * reached through a lazily created singleton. Each value has a save method that writes it under a
 * fixed key and a get method that reads it back, with a default when nothing has been stored.
 * Writes go through apply(), so they are visible in memory at once and reach disk later; only
 * saveCommitToken uses commit(). Two getters turn a stored comma-separated string into a list.
 */
package com.dallario.www.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallario.www.base.BaseApp;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonSP {
    /**
     * Name of the preferences file; changing it makes the app open a new, empty file and lose
     * access to every value already saved.
     */
    private String spName = "common_sp";
    /**
     * volatile so that a thread seeing a non-null instance in getInstance's unlocked first check
     * also sees a fully constructed object.
     */
    private static volatile CommonSP instance;
    private SharedPreferences sharedPreferences;
    /**
     * These key strings are the names stored on disk; changing any of them leaves earlier saved
     * values unreachable by its getter.
     */
    private String TOKEN_KEY_STR = "token_key_str";
    private String USER_ID = "user_id";
    private String longitude = "longitude";
    private String latitude = "latitude";
    private String refundDesc = "refundDesc";
    private String RECHARGE = "recharge";
    private String DEV_TOKEN = "dev_token";
    private String GRADE = "grade";
    private String MEMBER = "member";
    private String memberImage = "memberImage";
    private String nonmemberImage ="nonmemberImage";

    private String WITHDRAW = "withdraw";

    private String PRIVACY_POLICY = "privacy_policy";
    private String USER_AGREEMENT = "user_agreement ";
    private String ABOUT_US = "About_Us";
    private String POINT_USED_RULE_ID = "point_used_rule_id";
    private String WITHDRAW_RULE_ID = "withdraw_rule_id";
    private String TEAM_RULE_ID = "team_rule_id";
    private String SEX = "sex";
    private String PHONE = "phone";
    private String USERNAME = "username";
    private String LIVEURL = "liveUrl";
    private String PHOTOURL = "PhotoUrl";
    private String ADDRESS ="address";
    private String FiltrateContent = "FiltrateContent";
    private String FIRST = "first";
    private String GUIDE = "guide";
    private String ANCHOR_ROOM_ID = "anchor_room_id";

    private String ISLOGIN = "IsLogin";

    /**
     * Private so instances come only from getInstance; MODE_PRIVATE limits the file to this app.
     */
    private CommonSP(Context context) {
        sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * apply() returns without waiting for the disk write, so getToken right afterwards sees the
     * new value, but a process kill just after may lose it.
     */
    public void saveToken(String tokenString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_KEY_STR, tokenString);
        editor.apply();
    }
    // Writes the token synchronously with commit(), unlike saveToken
    public void saveCommitToken(String tokenString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_KEY_STR, tokenString);
        // commit() blocks until the write finishes and returns whether it succeeded; that result
        // is discarded here.
        editor.commit();
    }

    /**
     * Returns an empty string rather than null when no token has been saved, so callers test for
     * emptiness.
     */
    public String getToken() {
        return sharedPreferences.getString(TOKEN_KEY_STR, "");
    }

    public void saveUserId(String userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public void saveAnchorRoomId(String room_id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ANCHOR_ROOM_ID, room_id);
        editor.apply();
    }

    public String getAnchorRoomId() {
        return sharedPreferences.getString(ANCHOR_ROOM_ID, "");
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The context
     * comes from BaseApp.getContext() on the first call only, and every later call reuses that
     * instance.
     */
    public static CommonSP getInstance() {
        if (instance == null) {
            synchronized (CommonSP.class) {
                if (instance == null) {
                    instance = new CommonSP(BaseApp.getContext());
                }
            }
        }
        return instance;
    }

    public void saveFirst(boolean first){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST, first);
        editor.apply();
    }
    /**
     * Defaults to true, so a fresh install reads as a first run until saveFirst(false) is called.
     */
    public Boolean getFirst() {
        return sharedPreferences.getBoolean(FIRST, true);
    }

    public void saveGuide(boolean guide){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(GUIDE, guide);
        editor.apply();
    }
    /**
     * Defaults to false when never saved.
     */
    public Boolean getGuide() {
        return sharedPreferences.getBoolean(GUIDE, false);
    }


    public void saveLatitude(String location){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(latitude,location);
        editor.apply();
    }
    /**
     * Coordinates are stored as text; before any location is saved this reads "0.0", so callers
     * parsing it as a number get zero rather than an error.
     */
    public String getLatitude(){
        return sharedPreferences.getString(latitude,"0.0");
    }
    public void saveLongitude(String location){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(longitude,location);
        editor.apply();
    }
    public String getLongitude(){
        return sharedPreferences.getString(longitude,"0.0");
    }


    public void setRefundDesc(String desc){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(refundDesc,desc);
        editor.apply();
    }
    /**
     * Splits on commas into a new mutable list, e.g. "a,b,c" gives [a, b, c]. String.split drops
     * trailing empty pieces, so "a,b," gives [a, b]. With nothing saved, the default "" yields a
     * list holding one empty string, not an empty list.
     */
    public ArrayList<String> getRefundDesc(){
        String strDesc =  sharedPreferences.getString(refundDesc,"");
        String[] split = strDesc.split(",");
        return new ArrayList<>(Arrays.asList(split));
    }


    public void setRecharges(String recharges){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RECHARGE,recharges);
        editor.apply();
    }
    /**
     * Same splitting as getRefundDesc, including the one-empty-element result when nothing is
     * stored.
     */
    public ArrayList<String> getRecharges(){
        String strDesc =  sharedPreferences.getString(RECHARGE,"");
        String[] split = strDesc.split(",");
        return new ArrayList<>(Arrays.asList(split));
    }

    /**
     * Stored as an int; getGrade returns 0 until this has been called.
     */
    public void saveGrad(int grade){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(GRADE,grade);
        editor.apply();
    }
    public int getGrade(){
        return sharedPreferences.getInt(GRADE,0);
    }

    public void saveDeviceToken(String deviceToken){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEV_TOKEN,deviceToken);
        editor.apply();
    }
    public String getDevToken(){
        return  sharedPreferences.getString(DEV_TOKEN,"");
    }


    public void saveAboutUs(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ABOUT_US,id);
        editor.apply();
    }
    /**
     * This and the other rule-ID getters default to 0, so a never-saved ID and a stored 0 read the
     * same.
     */
    public int getAboutUs(){
        return sharedPreferences.getInt(ABOUT_US,0);
    }

    public void savePrivacyPolicy(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PRIVACY_POLICY,id);
        editor.apply();
    }
    public int getPrivacyPolicy(){
        return sharedPreferences.getInt(PRIVACY_POLICY,0);
    }

    public void saveUserAgreement(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(USER_AGREEMENT,id);
        editor.apply();
    }
    public int getUserAgreement(){
        return sharedPreferences.getInt(USER_AGREEMENT,0);
    }

    public void savePointUseID(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(POINT_USED_RULE_ID,id);
        editor.apply();
    }
    public int getPointUseID(){
        return sharedPreferences.getInt(POINT_USED_RULE_ID,0);
    }


    public void saveWithdrawId(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WITHDRAW_RULE_ID,id);
        editor.apply();
    }
    public int getWithdrawId(){
        return sharedPreferences.getInt(WITHDRAW_RULE_ID,0);
    }

    public void saveTeamRuleId(int id){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TEAM_RULE_ID,id);
        editor.apply();
    }
    public int getTeamRuleId(){
        return sharedPreferences.getInt(TEAM_RULE_ID,0);
    }

    public void saveSex(String sex){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SEX,sex);
        editor.apply();
    }


    public String getPhone(){
        return sharedPreferences.getString(PHONE,"");
    }
    public void savePhone(String phone){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHONE,phone);
        editor.apply();
    }

    /**
     * Pairs with saveSex above; both use the SEX key.
     */
    public String getSex(){
        return sharedPreferences.getString(SEX,"");
    }

    public void saveName(String name){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERNAME,name);
        editor.apply();
    }

    public String getName(){
        return sharedPreferences.getString(USERNAME,"");
    }

    public void saveLiveUrl(String url){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIVEURL,url);
        editor.apply();
    }

    public String getLiveUrl(){
        return sharedPreferences.getString(LIVEURL,"");
    }

    public void savePhotoUrl(String url){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHOTOURL,url);
        editor.apply();
    }
    public String getAddress(){
        return sharedPreferences.getString(ADDRESS,"");
    }
    public void saveAddress(String address){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ADDRESS,address);
        editor.apply();
    }
    public String getPhotoUrl(){
        return sharedPreferences.getString(PHOTOURL,"");
    }

    public void saveFiltrateData(String filtrate){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FiltrateContent,filtrate);
        editor.apply();
    }
    public String getFiltrateData(){
        return sharedPreferences.getString(FiltrateContent,"");
    }
    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException instead
     * of clearing the flag.
     */
    public void saveIsLogin(Boolean IsLogin){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ISLOGIN,IsLogin);
        editor.apply();
    }
    /**
     * Reads true when the flag has never been saved.
     */
    public Boolean getIsLogin(){
        return sharedPreferences.getBoolean(ISLOGIN,true);
    }
    public void saveIsMember(boolean member){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(MEMBER,member);
        editor.apply();
    }
    /**
     * Defaults to false, as getIsWithdraw does.
     */
    public boolean getIsMember(){
        return sharedPreferences.getBoolean(MEMBER,false);
    }

    public void saveIsWithdraw(boolean isWithdraw){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(WITHDRAW,isWithdraw);
        editor.apply();
    }
    public boolean getIsWithdraw(){
        return sharedPreferences.getBoolean(WITHDRAW,false);
    }

    public void saveMemberImage(String image){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(memberImage,image);
        editor.apply();
    }
    public String getMemberImage(){
        return sharedPreferences.getString(memberImage,"");
    }

    public void saveNonmemberImage(String image){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(nonmemberImage,image);
        editor.apply();
    }
    public String getNonmemberImage(){
        return sharedPreferences.getString(nonmemberImage,"");
    }
}
