/*
 * Gets the device's public IP address as text by sending a POST to a fixed HTTP endpoint and
 * returning the response body after trimming.
 */
package org.strongswan.android.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IpModule {
    /**
     * Blocks on the network, so on Android it must run off the main thread. A non-200 response
     * returns the error body, and any exception returns null.
     */
    public String getPublicIP(){
        try{
            StringBuilder builder = new StringBuilder();

            HttpURLConnection con = null;
            con = (HttpURLConnection) new URL("http://ip.example/myip.siso").openConnection();
            con.disconnect();
            // Both timeouts are 5000 ms, so an unreachable host gives up after about five seconds
            // per phase.
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setRequestMethod("POST");
            con.setDoInput(true);

            con.connect();

            InputStream stream;
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = con.getInputStream();
            }else{
                // getErrorStream can return null; the reader then throws, and the catch turns that
                // into a null result.
                stream = con.getErrorStream();
            }

            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            BufferedReader buffered = new BufferedReader(reader);

            String line;
            while( (line = buffered.readLine()) != null ) {
                // Lines are joined without separators, so a body of "1.2\n3.4" becomes "1.23.4".
                builder.append(line);
            }

            System.out.println("response : " + builder.toString());

            buffered.close();

            return builder.toString().trim();
        }catch(Exception e){
            return null;
        }
    }
}
