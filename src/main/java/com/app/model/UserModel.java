package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The logged-in user as the server sends it in login and profile replies. id is a JSON number;
 * wallet is the balance as an integer string. password is never sent by the server, the client
 * sets it after login.
 */
public class UserModel extends AppBaseModel {

    /**
     * int, not String, because the server sends a JSON number. Callers build request ids with "" +
     * getId(), e.g. 42 becomes "42".
     */
    private int id;
    private String name;
    private String username;
    private String mobile;
    private String wallet;
    private String encrypt_id;
    /**
     * Not in the server reply, but UserPrefs stores this whole object with Gson, so a password set
     * here is saved along with it.
     */
    private String password;
    private UserAccountDetails user_detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return getValidString(username);
    }

    public String getMobile() {
        return getValidString(mobile);
    }

    /**
     * An integer string. BetSlipFragment parses it and treats text that does not parse as 0.
     */
    public String getWallet() {
        return getValidString(wallet);
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getEncrypt_id() {
        return getValidString(encrypt_id);
    }

    public String getPassword() {
        return getValidString(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Payout details; null when the server sends none.
     */
    public UserAccountDetails getUser_detail() {
        return user_detail;
    }

}
