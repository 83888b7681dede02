package com.fendeno.emilocker.distributor.api;

import java.util.List;

/**
 * The login reply: a code (200, 404 or 407), a message, and on success the user list.
 */
public class LoginDistributorModel {
    private Integer code;
    private String message;
    private List<DistributorUserData> user;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DistributorUserData> getUser() {
        return user;
    }
}
