package com.gallavik.ktuonlinestudy.login;

/**
 * Response type of the login calls, which nothing makes; no member is read.
 */
public class LoginResponse {
}
