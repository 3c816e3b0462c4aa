package com.gallavik.ktuonlinestudy.model;

/**
 * Response type of the subject-cart call, which nothing makes; no member is read.
 */
public class MySubjectCart {
}
