package com.gallavik.ktuonlinestudy.model;

/**
 * Response type of the app-details call, which nothing makes; no member is read.
 */
public class AppDetailsResponse {
}
