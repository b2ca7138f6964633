/*
 * Sends JSON POST and PUT requests, plain GET requests and body-less PUT requests over
 * HttpURLConnection, and wraps each result in an HttpResponse that holds the status code and an
 * open body stream. Every request method opens a new connection and writes any body as UTF-8. It
 * then picks the body stream through getResponseStream, so error replies still yield a stream. The
 * caller owns that stream and can turn it into text with readResponseBody, which closes it.
 * Failures while building or sending a request are rethrown as unchecked RuntimeException.
 */
package com.tordemex.konotor.client.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Common functions to get status code and parse messages
 */
public class HttpHelper {

    /**
     * HttpURLConnection throws IOException from getInputStream when the server replies with an
     * error status such as 404 or 500, and the error stream then carries that reply's body.
     * getErrorStream can return null, for example when the error reply has no body, so callers
     * must allow for a null stream.
     */
    public static InputStream getResponseStream(HttpURLConnection connection){
        InputStream in = null;
        try{
            in = connection.getInputStream();
        }
        catch(IOException e){
            in = connection.getErrorStream();
        }
        return in;
    }


    /**
     * Reads the stream line by line and adds '\n' after every line, so a body of "a\r\nb" comes
     * back as "a\nb\n". Bytes are decoded with the platform default charset. Any failure,
     * including a null stream, yields text starting with "Error: " instead of an exception, so
     * callers receive it like an ordinary body.
     */
    public static String readResponseBody(HttpResponse response){
        InputStream is = null;
        try {
            is = response.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }

            is.close();
            return total.toString();
        }
        catch (Exception e){
            return "Error: " + e.getMessage();
        }
        finally {
            // Also closes the stream after a read failure.
            try { if (is != null) is.close(); } catch (Exception ignore) {}
        }
    }

    /**
     * Writes the content as UTF-8 after connect, then chooses the response stream and reads the
     * status code. Both Accept and Content-Type are set to JSON. Any exception, such as a
     * malformed URL or a refused connection, is wrapped in RuntimeException.
     */
    public HttpResponse postJson(String url, String content){

        try{
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)urlObj.openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Content-Type", "application/json");
            con.connect();
            OutputStream os = con.getOutputStream();
            os.write(content.getBytes("utf-8"));
            os.flush();
            os.close();
            InputStream in = getResponseStream(con);
            HttpResponse response = new HttpResponse();
            response.setInputStream(in);
            HttpStatus status = new HttpStatus();
            status.setCode(con.getResponseCode());
            response.setStatus(status);
            return response;
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Does the same exchange as postJson but with method PUT. It also copies the reply's header
     * fields, a map from each header name to its values, into the response.
     */
    public HttpResponse putJsonWithHeaders(String url, String content){

        try{
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)urlObj.openConnection();
            con.setRequestMethod("PUT");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Content-Type", "application/json");
            con.connect();
            OutputStream os = con.getOutputStream();
            os.write(content.getBytes("utf-8"));
            os.flush();
            os.close();
            InputStream in = getResponseStream(con);
            HttpResponse response = new HttpResponse();
            response.setInputStream(in);
            HttpStatus status = new HttpStatus();
            int responseCode = con.getResponseCode();
            Map<String, List<String>> headerFields = con.getHeaderFields();
            status.setCode(responseCode);
            response.setStatus(status);
            response.setHeaderFields(headerFields);
            return response;
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends no request headers and no body. The status code is read after the body stream has been
     * chosen.
     */
    public HttpResponse getJson(String url){

        try{
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)urlObj.openConnection();
            con.setRequestMethod("GET");
            con.connect();
            InputStream in = getResponseStream(con);
            HttpResponse response = new HttpResponse();
            response.setInputStream(in);
            HttpStatus status = new HttpStatus();
            status.setCode(con.getResponseCode());
            response.setStatus(status);
            return response;
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a PUT with setDoOutput enabled, but nothing is ever written, so the request goes out
     * with an empty body.
     */
    public HttpResponse putWithoutBody(String url){

        try{
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)urlObj.openConnection();
            con.setRequestMethod("PUT");
            con.setDoOutput(true);
            con.connect();
            InputStream in = getResponseStream(con);
            HttpResponse response = new HttpResponse();
            response.setInputStream(in);
            HttpStatus status = new HttpStatus();
            status.setCode(con.getResponseCode());
            response.setStatus(status);
            return response;
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
    }

}
