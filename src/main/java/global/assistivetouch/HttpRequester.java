/*
 * Sends a blocking HTTP request through the Apache client and returns the response body as a
 * string. GET puts the parameters in the query string; POST sends them as a form body. The result
 * lives in a static field shared by every instance, so a request that throws an I/O or protocol
 * error returns the body of the previous successful request, or null if there was none.
 */
package global.assistivetouch;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    /**
     * Static, so all instances and threads read and write the same last body.
     */
    static String lastResponse = null;

    public String request(String url, int method) {
        return request(url, method, null);
    }

    // method 1 sends a GET, method 2 a POST
    public String request(String url, int method, List<NameValuePair> params) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            if (method == 2) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    // No charset is named for the form body, unlike the GET branch, which passes
                    // utf-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
                httpResponse = httpClient.execute(httpPost);
            } else if (method == 1) {
                String appendedUrl = url;
                if (params != null) {
                    // The parameters are form-encoded. For example, a=1 and b=x y give
                    // url?a=1&b=x+y.
                    appendedUrl = url + "?" + URLEncodedUtils.format(params, "utf-8");
                }
                httpResponse = httpClient.execute(new HttpGet(appendedUrl));
            }
            // The whole body is read into a string, so the call blocks until the download ends and
            // must run off the main thread.
            lastResponse = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lastResponse;
    }
}
