// Stand-in for the Baidu SDK's district search (obfuscated name as in the SDK): looks places up in districts.txt beside it.
package com.baidu.platform.core.a;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class d {
    // b: a not-found district may still be searched again by its city; c: the not-found result kept meanwhile
    boolean b = true;
    DistrictResult c;
    OnGetDistricSearchResultListener d;
    private final DistrictCallback callback = new DistrictCallback(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private static List<String[]> rows;

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        d = listener;
    }

    /** Searches a district of a city (or the city itself when district is empty); the result comes on the main thread. */
    public void searchDistrict(final String city, final String district) {
        main.post(() -> callback.a(find(city, district)));
    }

    static void access$3600(d owner, String city) {
        owner.searchDistrict(city, null);
    }

    // A known city with an unknown district gives RESULT_NOT_FOUND carrying the city's name, code and centre.
    private static DistrictResult find(String city, String district) {
        DistrictResult result = new DistrictResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        boolean wantCity = district == null || district.isEmpty();
        for (String[] r : rows()) {
            if (!same(r[0], city) || !(r[1].isEmpty() || !wantCity && same(r[1], district))) continue;
            result.setCityName(r[0]);
            result.setCityCode(Integer.parseInt(r[2]));
            result.setCenterPt(new LatLng(Double.parseDouble(r[3]), Double.parseDouble(r[4])));
            if (r[1].isEmpty() == wantCity) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                break;
            }
        }
        return result;
    }

    // "北京" matches "北京市"
    private static boolean same(String known, String asked) {
        return asked != null && (known.equals(asked) || known.equals(asked + "市") || known.equals(asked + "区"));
    }

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            List<String[]> list = new ArrayList<>();
            InputStream data = d.class.getResourceAsStream("districts.txt");
            if (data == null) throw new IllegalStateException("districts.txt not on the classpath");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; )
                    if (!line.startsWith("#") && !line.trim().isEmpty()) list.add(line.split(",", -1));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            rows = list;
        }
        return rows;
    }
}
