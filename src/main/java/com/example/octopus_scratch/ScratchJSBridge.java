/*
 * Declares the calls a page's JavaScript can make into native code; each method carries
 * @JavascriptInterface, so the WebView exposes it once an implementation is added as a JavaScript
 * interface.
 */
package com.example.octopus_scratch;

import android.webkit.JavascriptInterface;

public interface ScratchJSBridge {
    @JavascriptInterface
    void getToken(String callBackMethod);

    @JavascriptInterface
    void postMessage(String message);

    @JavascriptInterface
    void sendUploadScratchFailureEvent();

    @JavascriptInterface
    void hideLoading();

    /**
     * Page scripts must pass arguments in this order; the implementation forwards each one
     * unchanged.
     */
    @JavascriptInterface
    void saveSb3(String playgroundModel, String base64, String projectName, String sectionId, String callBackMethod);

    @JavascriptInterface
    void submitSb3(String actionType, String sb3Url, String stageUrl, String projectName, String callBackMethod);


    @JavascriptInterface
    void submitSb3_2(String actionType, String sb3Url, String stageUrl, String projectName, String sectionId, String callBackMethod);


    @JavascriptInterface
    void openFile(String callbackMethod, String type);

    @JavascriptInterface
    void toNextLesson(String sb3url, String callBackMethod);

 }
