// Stand-in for the maker's http library: multipart bodies for Retrofit @Part / @PartMap.
package cn.bluemobi.dylan.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParameter {

    public static RequestBody getRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value == null ? "" : value);
    }

    /** Files as parts named key[0], key[1], ... (the key carries the file name for @PartMap). */
    public static Map<String, RequestBody> getFilePartMap(String key, List<File> files) {
        Map<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            map.put(key + "[" + i + "]\"; filename=\"" + f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
        }
        return map;
    }
}
