/*
 * Streams one multipart/form-data request over an HttpURLConnection. The constructor opens the
 * connection and its output stream, and the add methods write each part straight to that stream.
 * finish() writes the closing delimiter, closes the body, and wraps the response stream and status
 * in an HttpResponse. Calls must go in the order constructor, any parts, then finish, after which
 * the writer is closed.
 */
package com.tordemex.konotor.client;

import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.tordemex.konotor.client.helper.HttpStatus;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartFormWriter {
	
	private HttpURLConnection connection;
	private String charset;
	/**
	 * Each part starts with "--" + boundary and the body ends with "--" + boundary + "--"; a
	 * timestamp gives values such as "***12345***".
	 */
	private final String boundary;
	private PrintWriter writer;
	private OutputStream outputStream;
	
	public MultipartFormWriter(String requestURL, String charset) {

		this.charset = charset;
		
		// creates a unique boundary based on time stamp
		boundary = "***"+System.currentTimeMillis()+"***";
		
		try {
			URL url = new URL(requestURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			
			// Getting the output stream connects, so headers cannot change after construction;
			// with doOutput set, HttpURLConnection sends the request as POST.
			outputStream = connection.getOutputStream();
			// PrintWriter autoflush acts only on println, so the append calls below flush by hand.
			writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	 
	// a simple method for adding form field to the request
	public void addFormField(String name, String value) {
		   // Each field is written as a boundary line, its headers, a blank line and then the
		   // value, every line ending in CRLF.
		   writer.append("--" + boundary).append("\r\n");
		   writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
		   writer.append("Content-Type: text/plain; charset=" + charset).append("\r\n");
		   writer.append("\r\n");
		   writer.append(value).append("\r\n");
		   writer.flush();
		}
		
		public void addFilePart(String fieldName, String fileName, InputStream inputStream, String mimeFormat) {
			try {
				if(null != inputStream) {
					writer.append("--" + boundary).append("\r\n");
					writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"")
		                    .append("\r\n");
		            writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		            if (mimeFormat != null) {
		                writer.append("Content-Type: " + mimeFormat).append("\r\n");
		            }
		            writer.append("\r\n");
		            // Flushing the text writer before copying raw bytes keeps these headers ahead
		            // of the file data, since both go to the same output stream.
		            writer.flush();
		 
		            int len;
		            byte[] buffer = new byte[4096];
		            while ((len = inputStream.read(buffer)) != -1) {
		            	outputStream.write(buffer, 0, len);
		            }
		            outputStream.flush();
		            // The caller's stream is closed after a full copy, so it cannot be reused.
		            inputStream.close();
		 
		            writer.append("\r\n");
		            writer.flush();
				}
			} catch (Throwable t) {
				  throw sneakyThrow(t);
			}
	        
	    }

	   public HttpResponse finish() {
		   try {
			   writer.append("\r\n").flush();
			   writer.append("--" + boundary + "--").append("\r\n");
			   // Closing the writer also closes the connection's output stream, which ends the
			   // request body before the response is read.
			   writer.close();
			   
			   InputStream inputStream = HttpHelper.getResponseStream(connection);
 
		       HttpResponse resp = new HttpResponse();
		       resp.setInputStream(inputStream);
		       HttpStatus status = new HttpStatus();
		       status.setCode(connection.getResponseCode());
		       resp.setStatus(status);
		       return resp;

	       } catch (Exception e) {
	    	  throw new RuntimeException(e);
	       }
	}

	// rethrows any throwable, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased and not checked at runtime, so the original throwable leaves as
		// is. The RuntimeException return type only lets callers write "throw sneakyThrow(t)", and
		// no value is ever returned.
		throw (T) thrown;
	}

}
