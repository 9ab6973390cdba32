/*
 * Turns free-form contact text into a SmartObj holding name, phone, province, city, county and
 * street address, with region ids taken from a city.json asset. smartAddressParse loads that asset
 * as a province, city and county tree. It cleans the text with stripscript, splits it on
 * whitespace and uses findPhonePostion to cut phone numbers out of glued tokens. When there are
 * more than three tokens it folds them into three entries. Each entry is then either a phone,
 * checked with isPhoneNumber, or is matched prefix by prefix against provinces, then cities, then
 * counties, and each level's matched text is removed before the next level runs.
 */
package com.syderix.manage.utils.smart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and keep no state between calls; smartAddressParse reloads the asset on
 * every call.
 */
public class ConverUtils {

    //转换输入流为String
    public static String toString(InputStream in) {
        return toString(in, "utf-8");
    }

    /**
     * Reads the stream line by line and appends "\n" after every line, so any non-empty result
     * ends in a newline and CR LF endings come back as LF. The reader and the passed stream are
     * closed only on success. On an IOException, including an unsupported charset name, the
     * message is logged and the text read so far is returned instead of throwing.
     */
    public static String toString(InputStream in, String charSet) {
        StringBuilder sb = new StringBuilder();
        String readLine;
        BufferedReader br;
        try {
            // 用于包装InputStreamReader,提高处理性能。因为BufferedReader有缓冲的，而InputStreamReader没有。
            br = new BufferedReader(new InputStreamReader(in, charSet));
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
                sb.append("\n");// 加换行
            }
            br.close();
            in.close();
        } catch (IOException e) {
            Log.e("ysl", e.getMessage());
        }
        return sb.toString();
    }

    // 正则替换
    public static String regReplace(String inputString, String regEx,
                                    String replacement) {

        String templString = inputString;
        // The pattern is compiled on every call, and replacement follows Matcher.replaceAll rules,
        // so $1-style group references and backslashes in it are interpreted.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(templString);
        templString = matcher.replaceAll(replacement);

        return templString;

    }


    // 正则验证手机号码
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // Whole-string match: eleven digits starting with 1, optionally preceded by 86 or 86-, so
        // at most fourteen characters; null or empty input returns false before matches is
        // reached.
        String regex = "(86-[1][0-9]{10})|(86[1][0-9]{10})|([1][0-9]{10})";
        return phone.matches(regex);
    }

    public static boolean isEmpty(String str) {
        // Treats null, "" and the literal text "null" as empty, so a field that holds a
        // stringified null still counts as unset.
        return "null".equals(str) || TextUtils.isEmpty(str);
    }


    /**
     * Always returns a new SmartObj; any field the text does not yield is simply never set. The
     * context is needed only to open the city.json asset.
     */
    public static SmartObj smartAddressParse(Context context,String content) {
        SmartObj smartObj = new SmartObj();
        //准备数据
        ArrayList<City> data = new ArrayList<City>();
        try {
            // If the asset is missing or its JSON fails to parse, the exception is printed and
            // data stays empty. Then no province, city or county can match, and every token ends
            // up as either the phone or the name.
            String cityStr = ConverUtils.toString(context.getAssets().open("city.json"));
            data.addAll(new Gson().fromJson(cityStr, new TypeToken<ArrayList<City>>() {
            }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("ysl", "data size===" + data.size());

        /** 处理特别字符 **/
        String str = stripscript(content);
        Log.i("ysl", "text===" + str);

        // stripscript has already turned the listed punctuation into spaces, so this split also
        // separates on commas and similar marks; a leading space produces an empty first token.
        String[] strs = str.split("\\s+");
        List<String> dataList = new ArrayList<>(Arrays.asList(strs));
        if (!dataList.isEmpty()) {
            Log.i("ysl", "textArr===" + dataList.size() + "|" + dataList);

            /** 预处理 **/
            for (int i = 0; i < dataList.size(); i++) {

                str = stripscript(dataList.get(i));

                // 找到手机号码号的位置，如果手机号码没与空格隔开的话。
                int phonePostion = findPhonePostion(str);
                // A phone glued after other text is cut at its start. The prefix stays at i and
                // the number is inserted at i+1, where the next iteration sees it at position 0.
                // For example, two letters followed by eleven digits become two tokens. Because
                // the list grows during the loop, inserted pieces are checked as well.
                if (phonePostion > 0) {
                    dataList.set(i, str.substring(0, phonePostion));
                    dataList.add(i + 1, str.substring(phonePostion));
                }
                // A token that starts with a number but is longer than eleven characters keeps its
                // first eleven characters and pushes the rest to i+1.
                if (phonePostion == 0 && str.length() > 11) {
                    dataList.set(i, str.substring(0, 11));
                    dataList.add(i + 1, str.substring(11));
                }

            }

            /** 处理容错 **/
            if (dataList.size() > 3) {

                // numPostion stays 0 both when the first token is the phone and when no token
                // passes isPhoneNumber, so both cases take the first branch below. Every branch
                // reduces the list to exactly three entries.
                int numPostion = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    str = stripscript(dataList.get(i));
                    Log.i("ysl", "初次容错过滤i====" + i + " | " + str);
                    if (isPhoneNumber(str)) {
                        Log.i("ysl", "识别到号码位置===" + i + "|" + str);
                        numPostion = i;
                        break;
                    }

                }
                // A phone in the middle (index 2 to size-2) is moved to the end, so the last-position
                // branch below takes the name and the address from the tokens around it.
                if (numPostion > 1 && numPostion < dataList.size() - 1) {
                    dataList.add(dataList.remove(numPostion));
                    numPostion = dataList.size() - 1;
                }
                List<String> handDataList = new ArrayList<>();
                // Token 0 is kept as is. addrPos marks the first later token of two or more
                // characters whose first two characters occur in a province name (this counts only
                // at index 1) or in any city name.
                if (numPostion == 0) {
                    handDataList.add(dataList.get(0));
                    String addr = "";
                    int addrPos = -1;
                    for (int i = 1; i < dataList.size(); i++) {
                        str = dataList.get(i);

                        if (str.length() >= 2 && addrPos == -1) {
                            String matchStr = str.subSequence(0, 2).toString();
                            Log.i("ysl", "手机号在开头位置str==>" + i + "|str:" + str + " |matchStr:" + matchStr);
                            /* 省 */
                            for (City city : data) {

                                if (city.getAreaName().indexOf(matchStr) != -1) {
                                    // A province hit counts only for the token right after the
                                    // first; for later tokens this loop changes nothing, and only
                                    // the city check below can set addrPos.
                                    if (i == 1) {
                                        addrPos = i;
                                        break;
                                    }
                                }

                            }
                            /* 市 */
                            if (addrPos == -1) {
                                for (City city : data) {
                                    for (City.CitiesBean cities : city.getCities()) {
                                        if (cities.getAreaName().indexOf(matchStr) != -1) {
                                            addrPos = i;
                                            break;
                                        }
                                    }
                                    if (addrPos != -1)
                                        break;
                                }

                            }
                        }

                        // addrPos is already settled for the current i. If index 1 starts the
                        // address, tokens 1 through size-2 join addr and the last token is left
                        // for the name. Otherwise tokens from index 2 onward join addr, whatever
                        // later index addrPos takes.
                        if (addrPos == 1) {

                            if (i < dataList.size() - 1) {

                                addr += str;
                            }


                        } else {
                            if (i > 1) {

                                addr += str;
                            }

                        }

                    }
                    // Gives [token0, address, last token] or [token0, token1, address]. For
                    // example, [P, A1, A2, N] with A1 matching gives [P, A1A2, N].
                    if (addrPos == 1) {
                        handDataList.add(addr);
                        handDataList.add(dataList.get(dataList.size() - 1));

                    } else {
                        handDataList.add(dataList.get(1));
                        handDataList.add(addr);
                    }

                } else if (numPostion == 1) {
                    // With the phone second, token 0 and the phone keep their places, and every
                    // token from index 2 is concatenated without separators as the address.
                    handDataList.add(dataList.get(0));
                    handDataList.add(dataList.get(1));
                    String addr = "";
                    for (int i = 2; i < dataList.size(); i++) {
                        str = dataList.get(i);
                        addr += str;
                    }
                    handDataList.add(addr);

                } else if (numPostion == dataList.size() - 1) {

                    // With the phone last, whether originally or after the move, the same
                    // two-character test runs over tokens 0 through size-2, and here a province
                    // hit counts at any index. If token 0 starts the address, tokens 0 through
                    // size-3 form it and token size-2 is the name. Otherwise token 0 is the name
                    // and tokens 1 through size-2 form the address. The phone is appended last in
                    // both cases.
                    String addr = "";
                    int addrPos = -1;
                    for (int i = 0; i < dataList.size() - 1; i++) {
                        str = dataList.get(i);

                        if (str.length() >= 2 && addrPos == -1) {
                            String matchStr = str.subSequence(0, 2).toString();
                            Log.i("ysl", "手机号在开头位置str==>" + i + "|str:" + str + " |matchStr:" + matchStr);
                            /* 省 */
                            for (City city : data) {

                                if (city.getAreaName().indexOf(matchStr) != -1) {
                                    addrPos = i;
                                    break;
                                }

                            }
                            /* 市 */
                            if (addrPos == -1) {
                                for (City city : data) {
                                    for (City.CitiesBean cities : city.getCities()) {
                                        if (cities.getAreaName().indexOf(matchStr) != -1) {
                                            addrPos = i;
                                            break;
                                        }
                                    }
                                    if (addrPos != -1)
                                        break;
                                }

                            }
                        }

                        if (addrPos == 0) {

                            if (i < dataList.size() - 2) {

                                addr += str;
                            }

                        } else {
                            if (i > 0 && i < dataList.size() - 1) {
                                addr += str;
                            }
                        }

                    }
                    if (addrPos == 0) {
                        handDataList.add(addr);
                        handDataList.add(dataList.get(dataList.size() - 2));
                    } else {
                        handDataList.add(dataList.get(0));
                        handDataList.add(addr);
                    }
                    handDataList.add(dataList.get(dataList.size() - 1));
                }
                // dataList is replaced in place, so the classification loop below sees only the
                // three folded entries.
                dataList.clear();
                dataList.addAll(handDataList);
            }

            Log.i("ysl", "dataList.toString()===" + dataList.toString());
            Log.i("ysl", "handDataList===" + dataList.size());
            // Entries are classified in list order. Which branch a non-phone entry takes depends
            // on whether an earlier entry has already set the province.
            for (int i = 0; i < dataList.size(); i++) {

                str = stripscript(dataList.get(i));
                Log.i("ysl", "i====" + i + " | " + str);

                // 获取手机号。
                if (isPhoneNumber(str)) {
                    smartObj.setPhone(str);
                    Log.i("ysl", "phone===" + str);

                } else if (!isEmpty(smartObj.getProvince())) {
                    // Once a province is known, every later non-phone entry overwrites the name,
                    // so the last such entry wins.
                    smartObj.setName(str);
                    Log.i("ysl", "name====" + str);
                } else {
                    if (str.length() >= 4) {
                        //只有4个字及以上的部分才做地址解析

                        List<City> cityList = new ArrayList<City>();

                        // Province stage: every leading prefix of length 1 up to the full length
                        // is tested against each province name. A province is added once for each
                        // prefix it contains. Containing a prefix implies containing all shorter
                        // ones, so a province's entry count equals the length of its longest
                        // contained prefix.
                        for (int j = 0; j < str.length(); j++) {
                            int rule = j + 1;
                            if (rule <= str.length()) {

                                String province = str.subSequence(0, rule).toString();
                                Log.i("ysl", "省匹配==" + j + "| " + province);
                                for (City city : data) {

                                    if (city.getAreaName().indexOf(province) != -1) {
                                        // This writes to the shared City object inside data, so a
                                        // province ends up holding the longest prefix it contains.
                                        // data is reloaded on every call, so the value does not
                                        // carry into later parses.
                                        city.setMatchValue(province);
                                        String provinceStr = city.getAreaName();
                                        cityList.add(city);
                                        Log.i("ysl", "初略省匹配===" + provinceStr);

                                    }

                                }
                            }

                        }
                        Log.i("ysl", "累积省匹配成功的数量==" + cityList.size());

                        // Repeated entries are the same City object, so each object's index ends
                        // as its occurrence count, which is the length of its longest contained
                        // prefix.
                        for (City city : cityList) {
                            city.index = 0;
                            for (City city1 : cityList) {
                                if (city.getAreaName().equals(city1.getAreaName())) {
                                    city1.index++;
                                    if (city.getMatchValue().length() > city1.getMatchValue().length()) {
                                        city1.setMatchValue(city.getMatchValue());
                                    }

                                }
                            }
                        }
                        if (!cityList.isEmpty()) {
                            // After the ascending sort, the last element is the province that
                            // matched the longest leading prefix. Collections.sort is stable, so a
                            // tie goes to whichever tied entry sorts last.
                            Collections.sort(cityList, new Comparator<City>() {
                                @Override
                                public int compare(City lhs, City rhs) {
                                    return lhs.index - rhs.index;
                                }
                            });
                            City city = cityList.get(cityList.size() - 1);
                            String provinceStr = city.getAreaName();
                            String provinceCode = city.getAreaId();
                            smartObj.setProvince((provinceStr));
                            smartObj.setProvinceCode(provinceCode);
                            Log.i("ysl", "【province】===" + provinceStr + "|" + provinceCode);

                            // The matched prefix is removed as a regex at its first occurrence,
                            // which is the start of the text. If the rest then starts with 市, the
                            // prefix is put back, so a city name that shares the province's
                            // matched stem reaches the city stage whole.
                            str = str.replaceFirst(city.getMatchValue(), "");
                            if (!TextUtils.isEmpty(str) && str.startsWith("市"))
                                str = city.getMatchValue() + str;
                            Log.i("ysl", "address去除省以后====" + str);
                        }

                        // City stage: each leading prefix, with the known province name removed
                        // from it, is used as a search key.
                        List<SmartObj> cityListCity = new ArrayList<>();
                        String provinceCodeStr = smartObj.getProvinceCode();
                        String provinceStr = smartObj.getProvince();
                        for (int j = 0; j < str.length(); j++) {
                            int rule = j + 1;
                            if (rule <= str.length()) {
                                String city = str.subSequence(0, rule).toString();
                                Log.i("ysl", "市匹配==" + provinceStr + "|" + j + "| " + city);

                                //排除直辖市
                                city = !TextUtils.isEmpty(provinceStr) ? city.replaceFirst(provinceStr, "") : city;
                                // For these four province names the search looks at counties
                                // instead of cities. Each province's first city is taken, and if
                                // its name equals the province text, every county containing the
                                // key becomes a candidate. The candidate carries county, city and
                                // province, and its match value is the province text.
                                if ("北京市".equals(provinceStr)
                                        || "天津市".equals(provinceStr)
                                        || "上海市".equals(provinceStr)
                                        || "重庆市".equals(provinceStr)
                                        ) {

                                    for (City provinceObj : data) {

                                        // 直辖市只看第一个市
                                        Iterator<City.CitiesBean> iterator = provinceObj.getCities().iterator();
                                        if (iterator.hasNext()) {
                                            City.CitiesBean cities = iterator.next();

                                            if (provinceStr.equals(cities.getAreaName())) {
                                                for (City.CitiesBean.CountiesBean counties : cities.getCounties()) {

                                                    // The empty check matters because indexOf("")
                                                    // returns 0. Without it, a key reduced to nothing by
                                                    // the province removal would match every county.
                                                    if (!TextUtils.isEmpty(city) && counties.getAreaName().indexOf(city) != -1) {
                                                        Log.i("ysl", "getAreaName==>" + counties.getAreaName() + "|" + city);
                                                        SmartObj smartObj1 = new SmartObj();
                                                        smartObj1.setArea(counties.getAreaName());
                                                        smartObj1.setAreaCode(counties.getAreaId());

                                                        smartObj1.setCity(cities.getAreaName());
                                                        smartObj1.setCityCode(cities.getAreaId());

                                                        smartObj1.setMatchValue(provinceStr);
                                                        smartObj1.setProvince(provinceObj.getAreaName());
                                                        smartObj1.setProvinceCode(provinceObj.getAreaId());

                                                        cityListCity.add(smartObj1);
                                                    }

                                                }
                                            }
                                        }

                                    }

                                } else {

                                    // Otherwise every city of every province whose name contains
                                    // the key becomes a candidate, with the key as its match
                                    // value; the known province does not filter here.
                                    for (City provinceObj : data) {

                                        for (City.CitiesBean cities : provinceObj.getCities()) {

                                            if (cities.getAreaName().indexOf(city) != -1) {
                                                SmartObj smartObj1 = new SmartObj();
                                                smartObj1.setCity(cities.getAreaName());
                                                smartObj1.setCityCode(cities.getAreaId());
                                                smartObj1.setMatchValue((city));
                                                smartObj1.setProvince(provinceObj.getAreaName());
                                                smartObj1.setProvinceCode(provinceObj.getAreaId());

                                                cityListCity.add(smartObj1);
                                            }
                                        }

                                    }
                                }

                            }

                        }
                        Log.i("ysl", "累积市匹配成功的数量==" + cityListCity.size());

                        // Candidates are distinct objects, and each reset touches only the current
                        // one. So the first candidate of each city name ends with that name's full
                        // count, and later ones end with less: three candidates of one name get 3,
                        // 2 and 1. All candidates of a name end with its longest match value.
                        for (SmartObj smartobj : cityListCity) {
                            smartobj.index = 0;
                            for (SmartObj smartobj1 : cityListCity) {
                                if (smartobj.getCity().equals(smartobj1.getCity())) {
                                    smartobj1.index++;
                                    if (smartobj.getMatchValue().length() > smartobj1.getMatchValue().length()) {
                                        smartobj1.setMatchValue(smartobj.getMatchValue());
                                    }
                                }
                            }
                        }
                        if (!cityListCity.isEmpty()) {
                            Collections.sort(cityListCity, new Comparator<SmartObj>() {
                                @Override
                                public int compare(SmartObj lhs, SmartObj rhs) {
                                    return lhs.index - rhs.index;
                                }
                            });
                            // The pick is the first-added candidate of the most frequent city
                            // name. City and area are copied unconditionally, and only candidates
                            // from the county search carry area fields. The province is filled
                            // here only if the province stage found none.
                            SmartObj smartobj = cityListCity.get(cityListCity.size() - 1);
                            smartObj.setCityCode(smartobj.getCityCode());
                            smartObj.setCity(smartobj.getCity());

                            smartObj.setAreaCode(smartobj.getAreaCode());
                            smartObj.setArea(smartobj.getArea());

                            if (isEmpty(smartObj.getProvince()) && !isEmpty(smartobj.getProvince())) {
                                smartObj.setProvince(smartobj.getProvince());
                                smartObj.setProvinceCode(smartobj.getProvinceCode());

                            }
                            Log.i("ysl", "【city】===" + smartObj.getCity() + "|" + smartObj.getCityCode());
                            // In the county branch the match value is the province text rather
                            // than the key, so the county text stays in str for the next stage.
                            str = str.replaceFirst(smartobj.getMatchValue(), "");
                            Log.i("ysl", "address去除市以后====" + str);
                        }


                        List<SmartObj> cityListArea = new ArrayList<>();
                        // County stage: j starts at 1, so keys are at least two characters long.
                        for (int j = 1; j < str.length(); j++) {
                            int rule = j + 1;
                            if (rule <= str.length()) {

                                String area = str.subSequence(0, rule).toString();
                                Log.i("ysl", "区匹配==" + j + "| " + area);

                                for (City provinceObj : data) {

                                    String provinceStr1 = smartObj.getProvince();

                                    // For the four names listed, the result object itself is
                                    // added, with its area from the city stage as match value. It
                                    // is added once per province in data and per key, so the pick
                                    // is that same object, and only its area text is later removed
                                    // from str.
                                    if ("北京市".equals(provinceStr1)
                                            || "天津市".equals(provinceStr1)
                                            || "上海市".equals(provinceStr1)
                                            || "重庆市".equals(provinceStr1)
                                            ) {

                                        smartObj.setMatchValue(smartObj.getArea());

                                        cityListArea.add(smartObj);
                                    } else {

                                        // Otherwise every county under every city and province
                                        // whose name contains the key is considered, subject to
                                        // the id filter below.
                                        for (City.CitiesBean cities : provinceObj.getCities()) {

                                            for (City.CitiesBean.CountiesBean counties : cities.getCounties()) {

                                                if (counties.getAreaName().indexOf(area) != -1) {
                                                    SmartObj smartObj1 = null;
                                                    // The county candidate is filtered by what is
                                                    // already known. With a city code, the first four
                                                    // characters of the ids must agree. With only a
                                                    // province code, the first two must agree. With
                                                    // neither, every containing county is kept.
                                                    if (isEmpty(smartObj.getProvince())) {

                                                        if (isEmpty(smartObj.getCityCode())) {
                                                            smartObj1 = new SmartObj();
                                                            smartObj1.setArea(counties.getAreaName());
                                                            smartObj1.setAreaCode(counties.getAreaId());
                                                            smartObj1.setCity(cities.getAreaName());
                                                            smartObj1.setCityCode(cities.getAreaId());
                                                            smartObj1.setMatchValue(area);
                                                            smartObj1.setProvinceCode(provinceObj.getAreaId());
                                                            smartObj1.setProvince(provinceObj.getAreaName());

                                                            cityListArea.add(smartObj1);
                                                        } else {

                                                            // The compared ids need at least four characters
                                                            // here, and two in the province-only branch, or
                                                            // substring throws StringIndexOutOfBoundsException.
                                                            Log.i("ysl", "areaId===" + counties.getAreaId().substring(0, 4));
                                                            if (counties.getAreaId().substring(0, 4).equals(smartObj.getCityCode().substring(0, 4))) {
                                                                smartObj1 = new SmartObj();
                                                                smartObj1.setArea(counties.getAreaName());
                                                                smartObj1.setAreaCode(counties.getAreaId());
                                                                smartObj1.setCity(cities.getAreaName());
                                                                smartObj1.setCityCode(cities.getAreaId());
                                                                smartObj1.setMatchValue(area);
                                                                smartObj1.setProvinceCode(provinceObj.getAreaId());
                                                                smartObj1.setProvince(provinceObj.getAreaName());

                                                                cityListArea.add(smartObj1);
                                                            }
                                                        }

                                                    } else {
                                                        if (isEmpty(smartObj.getCityCode())) {

                                                            if (counties.getAreaId().substring(0, 2).equals(smartObj.getProvinceCode().substring(0, 2))) {
                                                                smartObj1 = new SmartObj();
                                                                smartObj1.setArea(counties.getAreaName());
                                                                smartObj1.setAreaCode(counties.getAreaId());
                                                                smartObj1.setCity(cities.getAreaName());
                                                                smartObj1.setCityCode(cities.getAreaId());
                                                                smartObj1.setMatchValue(area);
                                                                smartObj1.setProvinceCode(provinceObj.getAreaId());
                                                                smartObj1.setProvince(provinceObj.getAreaName());

                                                                cityListArea.add(smartObj1);
                                                            }

                                                        } else {

                                                            if (counties.getAreaId().substring(0, 4).equals(smartObj.getCityCode().substring(0, 4))) {
                                                                smartObj1 = new SmartObj();
                                                                smartObj1.setArea(counties.getAreaName());
                                                                smartObj1.setAreaCode(counties.getAreaId());
                                                                smartObj1.setCity(cities.getAreaName());
                                                                smartObj1.setCityCode(cities.getAreaId());
                                                                smartObj1.setMatchValue(area);
                                                                smartObj1.setProvinceCode(provinceObj.getAreaId());
                                                                smartObj1.setProvince(provinceObj.getAreaName());

                                                                cityListArea.add(smartObj1);
                                                            }
                                                        }
                                                    }


                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                        Log.i("ysl", "累积市区配成功的数量==" + cityListArea.size());

                        // Same counting as in the city stage, grouped by city name rather than
                        // county name. The pick is therefore the first-added county of the city
                        // with the most hits across all keys.
                        for (SmartObj smart : cityListArea) {
                            smart.index = 0;
                            for (SmartObj smart1 : cityListArea) {
                                if (smart.getCity().equals(smart1.getCity())) {
                                    smart1.index++;
                                    if (smart.getMatchValue().length() > smart1.getMatchValue().length()) {
                                        smart1.setMatchValue(smart.getMatchValue());
                                    }
                                }
                            }
                        }
                        if (!cityListArea.isEmpty()) {
                            Collections.sort(cityListArea, new Comparator<SmartObj>() {
                                @Override
                                public int compare(SmartObj lhs, SmartObj rhs) {
                                    return lhs.index - rhs.index;
                                }
                            });
                            // The area is always taken from the pick. Province and city are filled
                            // only when still empty, so they never replace the results of earlier
                            // stages.
                            SmartObj smartobj = cityListArea.get(cityListArea.size() - 1);

                            smartObj.setAreaCode(smartobj.getAreaCode());
                            smartObj.setArea(smartobj.getArea());

                            if (isEmpty(smartObj.getProvince()) && !isEmpty(smartobj.getProvince())) {
                                smartObj.setProvince(smartobj.getProvince());
                                smartObj.setProvinceCode(smartobj.getProvinceCode());
                            }

                            if (isEmpty(smartObj.getCity()) && !isEmpty(smartobj.getCity())) {
                                smartObj.setCity(smartobj.getCity());
                                smartObj.setCityCode(smartobj.getCityCode());
                            }

                            Log.i("ysl", "【area】===" + smartObj.getArea() + "|" + smartObj.getArea());
                            // Whatever is left after the county's match value is removed (as a
                            // regex, first occurrence only) becomes the street address.
                            str = str.replaceFirst(smartobj.getMatchValue(), "");
                            Log.i("ysl", "address去除区以后====" + str);
                            smartObj.setAddr(str);
                            Log.i("ysl", "addr=====" + str);
                        } else {
                            // With no county found, the token becomes the name only if no province
                            // is known yet; if a province is known, the rest of the token is not
                            // stored anywhere.
                            if (isEmpty(smartObj.getProvince())) {
                                smartObj.setName(str);
                                Log.i("ysl", "name====" + str);
                            }
                        }


                    } else {
                        if (isEmpty(smartObj.getProvince())) {
                            smartObj.setName(str);
                            Log.i("ysl", "name====" + str);
                        }
                    }
                }

            }


        }
        return smartObj;
    }

    // 过滤特殊字符
    private static String stripscript(String s) {
        Log.i("ysl","s 处理前==="+s);
        // Joins a number written as three, four and four digits separated by hyphens into one run,
        // so 100-0000-0000 becomes 10000000000. The hyphens therefore cannot be turned into spaces
        // and split the number.
        Pattern p = Pattern.compile("(\\d{3})\\-(\\d{4})\\-(\\d{4})$*");  
        Matcher m = p.matcher(s);
        s = m.replaceAll("$1$2$3");
        Log.i("ysl","s 处理中==="+s);


        // Character class of ASCII and full-width punctuation; every character in it is replaced
        // by a space, so punctuation later acts as a token separator.
        String rex = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？-]";
        String g = "";
        // The text is rebuilt one character at a time, and the whole accumulated string is
        // rescanned after each append. Earlier hits are already spaces, so only the new character
        // can match, and the result equals a single replaceAll over s.
        for (int i = 0; i < s.length(); i++) {
            String c = s.substring(i, i + 1);
            g += c;
            g = regReplace(g, rex, " ");
        }
        g = regReplace(g, "/[\\r\\n]/g", "");
        Log.i("ysl","s 处理后==="+g);
        return g;
    }

    /**
     * Returns the start of the last match, or -1 if there is none. The spaces around the first |
     * are literal, so the first alternative needs a space after the number and the second needs
     * one before it. In a token without spaces, only the plain 1-plus-ten-digits alternative can
     * match.
     */
    private static int findPhonePostion(String str) {
        String regex = "(86-[1][0-9]{10}) | (86[1][0-9]{10})|([1][0-9]{10})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        //判断是否包含
        int position = -1;
        // Each find resumes after the previous match, so position ends as the start of the last
        // number found; with two numbers in one token, the cut lands before the second.
        while (matcher.find()) {
            position = matcher.start();
            //顺次返回一个或多个组，打印
            Log.i("ysl", "findPhonePostion==" + matcher.group(0) + "|||" + matcher.start());
        }
        return position;
    }

}
