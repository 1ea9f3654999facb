/*
 * Background task that posts one form field, name, taken from the first execute argument, to
 * StartActivity's gcmUrl. It then reads the reply and parses it as JSON. The status code, the
 * stream and the parsed JSONObject are kept in fields. onPostExecute does only the base call, so
 * nothing on the main thread uses the result.
 */
package global.assistivetouch;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendNameTask extends AsyncTask<String, Void, Void> {
    final StartActivity activity;
    Context context;
    int statusCode;
    InputStream stream;
    JSONObject response;

    public SendNameTask(StartActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... args) {
        // At least one argument is required; execute() with none throws
        // ArrayIndexOutOfBoundsException on the background thread.
        String name = args[0];
        Log.i("Name", name);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(this.activity.gcmUrl);
        HttpResponse response;
        try {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("name", name));
            httpPost.setEntity(new UrlEncodedFormEntity(pairs));
            response = httpClient.execute(httpPost);
            this.statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }
        try {
            this.stream = response.getEntity().getContent();
            // The body is decoded as ISO-8859-1 whatever charset the server declares, through an
            // 8-character buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.stream, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                // Prints the whole text gathered so far after each line, not just the new line.
                System.out.println(builder);
            }
            this.stream.close();
            // Lines are joined without their breaks. A body that is not a JSON object throws here,
            // and the exception is swallowed, leaving response null.
            this.response = new JSONObject(builder.toString());
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
