/*
 * Loads a province, city and district hierarchy from the "city.json" asset into static collections
 * and turns lists of ids into display names. init runs load on a new background thread. The
 * getters read the same static collections with no locking or readiness signal, so a call made
 * before loading finishes sees empty or partial data, and getArea then yields "" or a shorter
 * name. load fills the province list, groups cities by province id and districts by city id, then
 * links each province to its cities and each city to its districts. getArea(String) resolves only
 * the province of each JSON entry through getArea(List) and joins the names with "/".
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dralatec.happylearn.model.bean.ProvinceItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityManager {

    /**
     * Filled once by load and never cleared. cities is keyed by province id and districts by city
     * id. LinkedHashMap keeps keys in file order.
     */
    private static final List<ProvinceItem> provinces = new ArrayList<>();
    private static final LinkedHashMap<Integer, List<ProvinceItem>> cities = new LinkedHashMap<>();
    private static final LinkedHashMap<Integer, List<ProvinceItem>> districts = new LinkedHashMap<>();
    
    /**
     * Each call starts another load that appends to the same collections, so calling init twice
     * duplicates every entry.
     */
    public static void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityManager.load(context, "city.json");
            }
        }).start();
    }

    public static List<ProvinceItem> getProvinces() {
        // Returns the shared list itself; a caller that modifies it changes the data every other
        // caller sees, and it may still be growing while load runs.
        return provinces;
    }

    /**
     * 获取地区
     *
     * @param arrayS 地区集合 [["440000","440100"],["440000", "440100", "440303"]]
     * @return 各项省名以 "/" 连接
     */
    public static String getArea(String arrayS) {
        String area = "";
        try {
            // Example: '[["440000","440100"],"450000"]' gives two entries whose province ids are
            // 440000 and 450000. Each is resolved to a province name, passed through
            // StringUtils.replaceCity, and joined as "NameA/NameB". Any exception, such as invalid
            // JSON, is swallowed, and the text built so far is returned.
            JSONArray array = new JSONArray(arrayS);
            for (int j = 0; j < array.length(); j++) {
                List<String> list = new ArrayList<>();
                Object o = array.get(j);
                //每项只取省级 id
                if (o instanceof JSONArray) {
                    JSONArray ids = (JSONArray) o;
                    list.add(ids.getString(0));
                }
                if (o instanceof String) {
                    list.add(o.toString());
                }
                String temp = StringUtils.replaceCity(getArea(list));
                // The "/" is added only once area already holds text, so the result never starts
                // with a separator.
                if (!TextUtils.isEmpty(area)) {
                    area = area + "/" + temp;
                } else {
                    area = area + temp;
                }
            }
        } catch (Exception e) {
        }
        return area;
    }

    public static String getArea(List<String> ids) {
        return getArea(ids, false);
    }

    /**
     * 获取地区
     *
     * @return String [广东深圳，广东深圳宝安区]
     */
    public static String getArea(List<String> ids, boolean isFillSpace) {
        String area = "";
        try {
            // ids holds a province id, then an optional city id and an optional district id,
            // compared as strings against the numeric ids. Null or empty ids give "".
            if (ids != null && ids.size() > 0) {
                for (ProvinceItem s : provinces) {
                    // If no province matches, area stays empty but the city and district lookups
                    // still run.
                    if (ids.get(0).equals(String.valueOf(s.getProID()))) {
                        area = area + s.getProName();
                        break;
                    }
                }
                if (ids.size() > 1) {
                    // A non-numeric id throws NumberFormatException. A province with no city list
                    // gives null here, and the loop then throws. Both are caught below, and the
                    // whole result becomes "" even if a province name was already found.
                    int itemId = Integer.parseInt(ids.get(0));
                    List<ProvinceItem> cs = cities.get(itemId);
                    for (ProvinceItem s : cs) {
                        if (ids.get(1).equals(String.valueOf(s.getCityID()))) {
                            // A city whose name equals the text built so far is not appended, so a
                            // name shared by province and city appears once.
                            if (!s.getCityName().equals(area)) {
                                // With isFillSpace the levels are separated by two spaces, for
                                // example "Prov  City  District"; otherwise they run together.
                                if (isFillSpace) {
                                    area = area + "  ";
                                }
                                area = area + s.getCityName();
                            }
                            break;
                        }
                    }
                }
                if (ids.size() > 2) {
                    int itemId = Integer.parseInt(ids.get(1));
                    // Districts are looked up by the city id in ids.get(1) and matched by their
                    // own Id. A city with no district list throws here and yields "".
                    List<ProvinceItem> ds = districts.get(itemId);

                    for (ProvinceItem s : ds) {
                        if (ids.get(2).equals(String.valueOf(s.getId()))) {
                            if (isFillSpace) {
                                area = area + "  ";
                            }
                            area = area + s.getCountyName();
                            break;
                        }
                    }
                }
                return area;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static final void load(Context context, String jsonName) {

        InputStream is = null;
        try {
            Log.e("tag", "------------" + "1start" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));
            is = context.getAssets().open(jsonName);
            StringBuilder sb = new StringBuilder();
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            // Line breaks are dropped while reading, which JSON parsing tolerates because they are
            // only whitespace.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            JSONObject root = new JSONObject(sb.toString());

            // All three arrays must exist. A missing key or field throws and ends loading, keeping
            // whatever items were already added.
            JSONArray prosArray = root.getJSONArray("provinces");
            JSONArray citiesArray = root.getJSONArray("cities");
            JSONArray distArray = root.getJSONArray("districts");
            Log.e("tag", "------------" + "1end" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));

            Log.e("tag", "------------" + "prosArray  start" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));
            for (int i = 0; i < prosArray.length(); i++) {
                JSONObject pro = prosArray.getJSONObject(i);
                ProvinceItem provinceItem = new ProvinceItem();
                int proId = pro.getInt("ProID");
                // Type 0 marks province items, 1 city items and 2 district items.
                provinceItem.setType(0);
                provinceItem.setProID(proId);
                provinceItem.setProName(pro.getString("ProName"));
                provinces.add(provinceItem);
            }
            Log.e("tag", "------------" + "prosArray  end" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));

            for (int i = 0; i < citiesArray.length(); i++) {
                JSONObject cityObject = citiesArray.getJSONObject(i);
                List<ProvinceItem> citis = null;
                ProvinceItem provinceItem = new ProvinceItem();
                int proId = cityObject.getInt("ProID");
                int cityId = cityObject.getInt("CityID");
                provinceItem.setType(1);
                provinceItem.setProID(proId);
                provinceItem.setCityID(cityId);
                provinceItem.setCityName(cityObject.getString("CityName"));

                // The first city of a province creates its list; later cities of that province are
                // appended in file order.
                if (cities.containsKey(proId)) {
                    citis = cities.get(proId);
                } else {
                    citis = new ArrayList<>();
                    cities.put(proId, citis);
                }
                citis.add(provinceItem);
            }
            Log.e("tag", "------------" + "citiesArray  end" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));


            for (int i = 0; i < distArray.length(); i++) {
                JSONObject distObject = distArray.getJSONObject(i);
                List<ProvinceItem> dist = null;
                ProvinceItem provinceItem = new ProvinceItem();
                int cityId = distObject.getInt("CityID");
                provinceItem.setType(2);
                // District items record only their city id and their own Id, not the province id.
                provinceItem.setCityID(cityId);
                provinceItem.setId(distObject.getInt("Id"));
                provinceItem.setCountyName(distObject.getString("countyName"));

                if (districts.containsKey(cityId)) {
                    dist = districts.get(cityId);
                } else {
                    dist = new ArrayList<>();
                    districts.put(cityId, dist);
                }
                dist.add(provinceItem);
            }
            Log.e("tag", "------------" + "districtsArray  end" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));

            // Links provinces to their cities and cities to their districts. A province with no
            // cities gets a null list and is skipped.
            for (ProvinceItem ProvinceItem : provinces) {
                // The local name cities and the loop variable named ProvinceItem shadow the static
                // field and the class, which is why the static map is reached through CityManager.
                List<ProvinceItem> cities = CityManager.cities.get(ProvinceItem.getProID());
                ProvinceItem.setCities(cities);
                if (cities == null) {
                    continue;
                }

                for (ProvinceItem cityItem : cities) {
                    // A city with no districts is given a null district list.
                    List<ProvinceItem> districts = CityManager.districts.get(cityItem.getCityID());
                    cityItem.setDistricts(districts);
                }
            }

            Log.e("tag", "------------" + "add  end" + "--------------" + DateUtils
                    .simpleDate(System.currentTimeMillis(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream even when reading or parsing fails.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
