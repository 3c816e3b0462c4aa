package com.gallavik.ktuonlinestudy.model;

import com.gallavik.ktuonlinestudy.KTU_SearchResponse;

/**
 * The sign-up lists' envelope: KTU_SearchResponse under the name the API interface uses.
 */
public class SearchResponse extends KTU_SearchResponse {
}
