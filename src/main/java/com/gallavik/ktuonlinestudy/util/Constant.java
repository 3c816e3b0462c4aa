package com.gallavik.ktuonlinestudy.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values shared across screens: the video whose detail is open, and the fixed key and IV of the
 * offline video files. CTR mode lets the player decrypt from any byte position.
 */
public class Constant {
    public static String LATEST_IDD;

    public static final String AES_ALGORITHM = "AES";
    public static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";
    public static final SecretKeySpec mSecretKeySpec =
            new SecretKeySpec("ktuonlinestudy16".getBytes(StandardCharsets.UTF_8), AES_ALGORITHM);
    public static final IvParameterSpec mIvParameterSpec =
            new IvParameterSpec("offlinevideo-iv1".getBytes(StandardCharsets.UTF_8));
}
