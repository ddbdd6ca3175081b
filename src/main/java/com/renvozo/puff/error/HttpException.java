package com.renvozo.puff.error;

/** The token server answered the request to url with a failure code and text. */
public class HttpException extends Exception {

    private final String url;
    private final int responseCode;
    private final String responseMessage;

    public HttpException(String url, int responseCode, String responseMessage) {
        super("url(" + url + "), code(" + responseCode + "), response(" + responseMessage + ")");
        this.url = url;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
