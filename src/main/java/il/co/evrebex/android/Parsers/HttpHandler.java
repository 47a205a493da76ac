/*
 * Issues HTTP GET requests and returns the response body as text, with helpers for a HEAD probe,
 * for finding the device's IPv4 address and for printing the TLS protocols. MakeRequest and
 * ServiceCall each open a connection, set the GET method and the user agent from Definitions, and
 * read the body through convertStreamToString. If a request fails, they log it to the debug log,
 * the saved app error store and the Android log, and return null. They differ only in that
 * ServiceCall asks for the status code first, and they share no state, so calls are independent.
 */
package il.co.evrebex.android.Parsers;

import android.util.Log;

import com.facebook.FacebookSdk;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpHandler {

	/**
	 * Tag for the Android error log entries written in the catch blocks of the request methods.
	 */
	private static final String TAG = HttpHandler.class.getSimpleName();
	private int counter = 0;
	
	/**
	 * Sends a HEAD request to Definitions.baseURL with 500 ms connect and read timeouts and only
	 * logs the status code. A timeout, or a ClassCastException from a plain http base URL, is
	 * caught and logged.
	 */
	private void SetDummyRequest() throws MalformedURLException
	{
		try
		{
			Helper.Log("ServiceCall SetDummyRequest start");
			URL url = new URL(Definitions.baseURL);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
	        conn.setRequestMethod("HEAD");
	        conn.setConnectTimeout(500); 
			conn.setReadTimeout(500);
			int pingResponseCode = conn.getResponseCode();
			
			Helper.Log("ServiceCall SetDummyRequest pingResponseCode: " + pingResponseCode);
			conn.disconnect();
		}
		catch (Exception e)
		{
			Helper.Log("ServiceCall SetDummyRequest error: " + e.getMessage());
		}
	}
	
	/**
	 * Walks every network interface and each of its addresses in the order the platform lists
	 * them, and returns the first IPv4 address that is not loopback, as dotted text such as
	 * 10.0.0.2. IPv6 addresses are skipped, and the result is null when no such address exists or
	 * when listing the interfaces throws.
	 */
	public String GetLocalIPv4Address() {
        try {
            for(Iterator<NetworkInterface> idx = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); idx.hasNext();) {
                NetworkInterface intf = idx.next();
                for(Iterator<InetAddress> enumIpAddr = Collections.list(intf.getInetAddresses()).iterator(); enumIpAddr.hasNext();) {
                    InetAddress inetAddress = enumIpAddr.next();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        return null;
    }
	
	/*
	 * Making service call
	 * @url - url to make a GET request to
	 * */
	public String MakeRequest(String url) {
		
		// Declared outside the try so the IOException handler can disconnect it.
		HttpURLConnection conn = null;
		String response = null;

		try 
		{
			Helper.Log("ServiceCall calling: " + url);
			URL obj = new URL(url);
			// openConnection does not contact the server yet; the request goes out when
			// getInputStream is first called.
			conn = (HttpURLConnection) obj.openConnection();
            
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
			
			// An error status such as 404 makes getInputStream throw an IOException, so response
			// stays null and the IOException branch logs the URL.
			Helper.Log("ServiceCall before");
			// read the response
			InputStream in = new BufferedInputStream(conn.getInputStream());
			
			response = convertStreamToString(in);
			Helper.Log("ServiceCall after: " + response);
		} 
		catch (MalformedURLException e) {
			Helper.Log("ServiceCall MalformedURLException: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall MalformedURLException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "MalformedURLException: " + e.getMessage());
		} 
		catch (ProtocolException e) {
			Helper.Log("ServiceCall ProtocolException: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall ProtocolException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "ProtocolException: " + e.getMessage());
		} 
		catch (IOException e) {
			Helper.Log("ServiceCall IOException: " + e.getMessage());
			// Disconnects so the failed connection is not kept open.
			if (conn != null) conn.disconnect();

			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall IOException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "IOException: " + e.getMessage());
		}  
		catch (Exception e) 
		{			
			Helper.Log("ServiceCall Error: " + e.getMessage());
			
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall Exception: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "Exception: " + e.getMessage());
		}
			
		// Null on any failure, otherwise the body with each line ended by a newline.
		return response;
	}

	
	/**
	 * Same GET flow as MakeRequest, but it reads the status code before the body: getResponseCode
	 * sends the request, and the getInputStream that follows reads that same response.
	 */
	public String ServiceCall(String url) {
		
		String response = null;
		HttpURLConnection conn = null;

		try 
		{
			Helper.Log("ServiceCall calling: " + url);
			URL obj = new URL(url);
			conn = (HttpURLConnection) obj.openConnection();			
            
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", Definitions.AndroidAppUserAgent);
			
			Helper.Log("ServiceCall before");
			// read the response
			Helper.Log("ServiceCall before inputStream: " + conn.getResponseCode());
			// For a status of 400 or more this throws IOException even though the code was already
			// logged, so the caller gets null.
			InputStream in = new BufferedInputStream(conn.getInputStream());
			response = convertStreamToString(in);
			Helper.Log("ServiceCall after: " + response);
		} 
		catch (MalformedURLException e) {
			Helper.Log("ServiceCall MalformedURLException: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall MalformedURLException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "MalformedURLException: " + e.getMessage());
		} 
		catch (ProtocolException e) {
			Helper.Log("ServiceCall ProtocolException: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall ProtocolException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "ProtocolException: " + e.getMessage());
		} 
		catch (IOException e) {
			Helper.Log("ServiceCall IOException: " + e.getMessage());
			Helper.Log("ServiceCall eeeeeeeee: " + e);
			if (conn != null) conn.disconnect();

			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall IOException: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "IOException: " + e.getMessage());
		} 
		catch (Exception e) 
		{			
			Helper.Log("ServiceCall Error: " + e.getMessage());
			
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "ServiceCall Exception: " + url + "===Error: " + e.getMessage());
			Log.e(TAG, "Exception: " + e.getMessage());
		}
			
		return response;
	}
	
	/**
	 * Prints the TLS protocol names that the default SSL socket factory supports, and those it
	 * enables by default, to standard output. The socket is created unconnected, so no network
	 * traffic happens.
	 */
	private void CheckSupportedProtocols()
	{
		try 
		{
	        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

	        SSLSocket socket = (SSLSocket) factory.createSocket();

	        String[] supportedProtocols = socket.getSupportedProtocols();
	        for (String protocol : supportedProtocols) {
	            System.out.println("Supported protocols: " + protocol);
	        }

	        String[] enabledProtocols = socket.getEnabledProtocols();
	        for (String protocol : enabledProtocols) {
	            System.out.println("Supported Enabled: " + protocol);
	        }
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
	}
	
	/**
	 * Reads with the platform default charset. Line breaks are normalized to '\n', and one is
	 * added after the last line too, so "a\r\nb" becomes "a\nb\n". An empty stream gives "". A
	 * read error is logged and rethrown. The stream is closed in every case.
	 */
	private String convertStreamToString(InputStream is)
			throws IOException {
		//
		// To convert the InputStream to String we use the BufferedReader.readLine()
		// method. We iterate until the BufferedReader return null which means
		// there's no more data to read. Each line will appended to a StringBuilder
		// and returned as String.
		//
		Helper.Log("StreamToString start ");
		// An InputStreamReader built without a charset uses the platform default, which on Android
		// is UTF-8.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		Helper.Log("StreamToString after ");
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();

			Helper.Log("StreamToString error 1: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "convertStreamToString IOException: " + e.getMessage());
			throw e;
		} catch (Exception e) {
			// Any other exception is logged and not rethrown, so the text gathered before it is
			// returned.
			Helper.Log("StreamToString error 2: " + e.getMessage());
			Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "convertStreamToString Exception: " + e.getMessage());
		} finally {
			try {
				// A failure while closing is only logged and does not change the returned text.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				Helper.SaveAppErr(FacebookSdk.getApplicationContext(), "convertStreamToString IOException2: " + e.getMessage());
			}
		}
		
		return sb.toString();
	}

}
