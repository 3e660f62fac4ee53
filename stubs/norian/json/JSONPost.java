// Stand-in for the maker's norian.json library.
package norian.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POSTs a JSON object to a URL and reads the JSON object answered. */
public class JSONPost {
    final String strURL;

    public JSONPost(String strURL) {
        this.strURL = strURL;
    }

    public JObject post(JObject jRequest) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            byte[] body = jRequest.getJSON().getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            int nCode = conn.getResponseCode();
            InputStream is = nCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (is != null) {
                try (is) {
                    is.transferTo(bos);
                }
            }
            String strAnswer = bos.toString(StandardCharsets.UTF_8);
            if (nCode >= 400) {
                throw new IOException("HTTP " + nCode + " from " + strURL + ": " + strAnswer);
            }
            return new JObject(strAnswer);
        } finally {
            conn.disconnect();
        }
    }
}
