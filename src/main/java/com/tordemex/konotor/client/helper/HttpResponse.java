/*
 * Carries one HTTP reply from HttpHelper: the status object, the still-open body stream that the
 * caller must read and close, and, for putJsonWithHeaders, the response header map.
 */
package com.tordemex.konotor.client.helper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    private HttpStatus status;
    private InputStream inputStream;
    private Map<String, List<String>> headerFields;

    public HttpStatus getStatus() {
        return status;
    }

    public void setStatus(HttpStatus status) {
        this.status = status;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }


    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

}
