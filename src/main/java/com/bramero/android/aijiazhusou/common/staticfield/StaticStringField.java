/*
 * Shared string constants: API path segments without leading slashes, a bundle key, a source tag,
 * version strings and two server hosts.
 */
package com.bramero.android.aijiazhusou.common.staticfield;

public class StaticStringField {

    public static final String UPLOAD_FILE_MUST = "app/com.uploadfiles";
    public static final String COMMON_INTERFACE = "app/comapi";
    public static final String FOREMAN_INTERFACE = "app/assistantapi";
    public static final String USER_INTERFACE = "common/passportapi";
    public static final String PARAMS_BUNDLE = "paramsBundle";
    public static final String SOURCE = "android";
    public static final String TEST_BASE_URL = "https://test.homeservice.example";
    public static final String RELEASE_BASE_URL = "https://api.homeservice.example";
    /**
     * Selects the release host; MainActivity's upgrade URL is built from it, so changing this
     * switches that request's server.
     */
    public static final String BASE_URL = RELEASE_BASE_URL;
    public static final String jpushmessageUrl = "common/commapi/com.jpushmessage";
    public static final String VERSION="v1.0";
    public static final String TEST_VERSION="v1.0";
    
}
