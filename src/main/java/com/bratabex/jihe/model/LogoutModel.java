package com.bratabex.jihe.model;

/**
 * Logout request body, sent as {}.
 */
public class LogoutModel {
}
