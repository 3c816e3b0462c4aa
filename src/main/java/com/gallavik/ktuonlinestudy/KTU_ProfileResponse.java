package com.gallavik.ktuonlinestudy;

/**
 * Response type of the profile update call, which nothing makes; no member is read.
 */
public class KTU_ProfileResponse {
}
