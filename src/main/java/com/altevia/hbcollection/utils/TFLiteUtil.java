/*
 * Scores a device's list of installed apps with a TensorFlow Lite model. The constructor works in
 * this order: it fills a fixed, ordered list of app categories, loads a mapping from app name to
 * category and two rates out of mapping_table.txt, and creates an interpreter from the
 * tf_model.tflite asset. doAnalysisJob then turns each mapped app into a feature row, made of the
 * two rates followed by one-hot category flags. It takes the first 30 rows as a 1 x 30 x N tensor
 * and returns the model's single output. Asset reads and the model copy both go through
 * CollectionState.appContext, which must be set before construction.
 */
package com.altevia.hbcollection.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.altevia.hbcollection.common.CollectionState;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.tensorflow.lite.Interpreter;

public class TFLiteUtil {

    /**
     * Only the key order matters: each key is one feature column, in insertion order, and the
     * float values are never read in this class.
     */
    private LinkedHashMap<String, Float> appTypeMap = new LinkedHashMap<>();
    private Interpreter tfLite;
    /**
     * Keyed by app name from mapping_table.txt; filled once in the constructor and read by
     * getAnalysisDataByInputList.
     */
    HashMap<String, AppData> appDataHashMap = new HashMap<>();


    public TFLiteUtil()
    {
        initAppTypeMap();
        // 1. 先加载资源文件;
        readAssetFile();
        // 2. 初始化tflite;
        initTFLite();
    }

    /**
     * Builds one row for each input app whose appName is found in appDataHashMap and skips the
     * rest, so the row count can be lower than the input size; rows keep the input order. Each row
     * holds badRate, coverRate, then a 0/1 flag for each appTypeMap key, which is 93 columns with
     * the 91 keys defined here.
     */
    private float[][][] getAnalysisDataByInputList(List<Map> appInfos)
    {
        List<float[]> rawDataArray = new ArrayList<>();

        for (int index = 0; index < appInfos.size(); index++) {
            // 根据appName,去检索资源文件;
            String appName =  (String)appInfos.get(index).get("appName");
            AppData aData = appDataHashMap.get(appName);
            // 新增app信息起码要检索到结果，添加到dataSet中去,
            if (aData != null)
            {
                //准备特征集合
                float[] featureData = new float[appTypeMap.size() + 2];
                // The rates are stored as text and parsed here; a value that is not a decimal
                // number makes BigDecimal throw NumberFormatException, which propagates out of
                // doAnalysisJob.
                featureData[0] = new BigDecimal(aData.getBadRate()).floatValue();
                featureData[1] = new BigDecimal(aData.getCoverRate()).floatValue();
                int offset = 2;
                // Columns follow appTypeMap insertion order. A longer type name that includes 期货
                // still sets the 期货 column, while a key such as 银行 sets its column only when the
                // type is exactly 银行.
                for (String typeKey : appTypeMap.keySet()
                ) {
                    // 特殊类型包含即可;
                    if (typeKey.equals("贵金属") || typeKey.equals("期货") || typeKey.equals("彩票"))
                    {
                        featureData[offset] =  aData.getTypeName().contains(typeKey)? 1:0;
                    }
                    else
                    {
                        featureData[offset] =  typeKey.equals(aData.getTypeName())? 1:0;
                    }
                    offset++;
                }
                rawDataArray.add(featureData);
            }
        }

        // List<float[]> 转化为 float[][]
        float[][] transformArray = new float[rawDataArray.size()][appTypeMap.size() + 2];
        for (int index = 0; index < rawDataArray.size(); index++){
            transformArray[index] = rawDataArray.get(index);
        }

        float[][][] inputArray = new float[1][transformArray.length][appTypeMap.size() + 2];
        inputArray[0] = transformArray;
        return inputArray;
    }

    /**
     * Lines are joined without separators, which JSON tolerates; on an IOException, whatever text
     * was read so far is returned, possibly empty.
     */
    private String getJsonStrFormAssets(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = null;
        BufferedReader br = null;
        try {
            am = context.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return sb.toString();
    }

    private List<Map> getMainResourceData(Context context){
        String aj = getJsonStrFormAssets(context,"testdata.json");

        List<Map> appInfos = new ArrayList<>();
        try {
            // Expects a JSON array of objects with appName, appCode, isSystem, installTime and
            // updateTime. A missing or mistyped field throws JSONException, which skips the rest
            // of the array and the sort, so the maps built so far are returned.
            JSONArray ja = new JSONArray(aj);
            for (int index = 0; index < ja.length(); index++) {
                Map<String, Object> objMap = new HashMap<>();
                objMap.put("appName", ja.getJSONObject(index).getString("appName"));
                objMap.put("appCode", ja.getJSONObject(index).getString("appCode"));
                objMap.put("isSystem", ja.getJSONObject(index).getBoolean("isSystem"));
                objMap.put("installTime", ja.getJSONObject(index).getLong("installTime"));
                objMap.put("updateTime",  ja.getJSONObject(index).getLong("updateTime"));
                appInfos.add(objMap);
            }
            //对appInfos按照installTime进行降序;
            Collections.sort(appInfos, new Comparator<Map>() {
                @Override
                public int compare(Map o1, Map o2) {
                    // x - 2x is -x, so this compares negated install times and puts the newest
                    // first: installs at 100 and 200 become -100 and -200, and 200 sorts ahead.
                    long ret = Long.parseLong(String.valueOf(o1.get("installTime"))) - Long.parseLong(String.valueOf(o1.get("installTime"))) * 2;
                    Long long1 = Long.valueOf(ret);
                    ret = Long.parseLong(String.valueOf(o2.get("installTime"))) - Long.parseLong(String.valueOf(o2.get("installTime"))) * 2;
                    Long long2 = Long.valueOf(ret);
                    return long1.compareTo(long2);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    private List<Map> getRawData(){
        List<Map> appInfos = new ArrayList<>();

        try {
            InputStreamReader inputStreamReader = new
                    InputStreamReader(CollectionState.appContext.getResources().getAssets().open("test_raw_data.txt"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Only lines with exactly five comma-separated fields are used: field 0 is
                // appCode, 1 the install time, 3 the update month and 4 appName, while field 2 is
                // ignored.
                String[] substring = tempString.split(",");
                if (substring.length == 5)
                {
                    Map<String, Object> objMap = new HashMap<>();
                    objMap.put("appName", substring[4]);
                    objMap.put("appCode", substring[0]);
                    objMap.put("isSystem", false);

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A date that does not match its pattern throws ParseException, which ends the
                    // reading and skips the sort below, so the rows gathered so far come back
                    // unsorted.
                    Date dt = df.parse(substring[1]);
                    objMap.put("installTime",dt.getTime());


                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM");
                    dt = df2.parse(substring[3]);
                    objMap.put("updateTime",dt.getTime());
                    appInfos.add(objMap);
                }
            }
            //对appInfos按照installTime进行降序;
            Collections.sort(appInfos, new Comparator<Map>() {
                @Override
                public int compare(Map o1, Map o2) {
                    // Same newest-first ordering as in getMainResourceData: comparing -a with -b
                    // puts the larger install time a first.
                    long ret = Long.parseLong(String.valueOf(o1.get("installTime"))) - Long.parseLong(String.valueOf(o1.get("installTime"))) * 2;
                    Long long1 = Long.valueOf(ret);
                    ret = Long.parseLong(String.valueOf(o2.get("installTime"))) - Long.parseLong(String.valueOf(o2.get("installTime"))) * 2;
                    Long long2 = Long.valueOf(ret);
                    return long1.compareTo(long2);
                }
            });

        } catch (IOException | ParseException e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    /**
     * The insertion order here fixes the column order of every feature row after the two rate
     * columns, so reordering, adding or removing a key changes the layout of the model input.
     */
    private void initAppTypeMap()
    {
        appTypeMap.put("银行",0f);
        appTypeMap.put("股票基金",0f);
        appTypeMap.put("贷款",0f);
        appTypeMap.put("理财",0f);
        appTypeMap.put("记账",0f);
        appTypeMap.put("贵金属",0f);
        appTypeMap.put("期货",0f);
        appTypeMap.put("彩票",0f);

        appTypeMap.put("养车",0f);
        appTypeMap.put("用车",0f);
        appTypeMap.put("交通票务",0f);
        appTypeMap.put("汽车资讯",0f);
        appTypeMap.put("行程助手",0f);
        appTypeMap.put("公交地铁",0f);
        appTypeMap.put("违章查询",0f);
        appTypeMap.put("导航",0f);
        appTypeMap.put("安全性能",0f);

        appTypeMap.put("地图",0f);
        appTypeMap.put("聊天",0f);
        appTypeMap.put("本地生活",0f);
        appTypeMap.put("浏览器",0f);
        appTypeMap.put("新闻",0f);
        appTypeMap.put("旅游",0f);
        appTypeMap.put("外卖",0f);

        appTypeMap.put("拍照",0f);
        appTypeMap.put("Wi-Fi",0f);
        appTypeMap.put("住宿",0f);
        appTypeMap.put("便捷生活",0f);
        appTypeMap.put("天气日历",0f);

        appTypeMap.put("餐饮",0f);
        appTypeMap.put("家居装修",0f);
        appTypeMap.put("健康",0f);
        appTypeMap.put("租房买房",0f);
        appTypeMap.put("运动",0f);
        appTypeMap.put("生鲜",0f);
        appTypeMap.put("菜谱",0f);
        appTypeMap.put("分类信息",0f);
        appTypeMap.put("医疗",0f);
        appTypeMap.put("通讯",0f);
        appTypeMap.put("养生",0f);
        appTypeMap.put("家政",0f);
        appTypeMap.put("婚恋",0f);

        appTypeMap.put("美食",0f);
        appTypeMap.put("商城",0f);
        appTypeMap.put("优惠",0f);
        appTypeMap.put("导购",0f);
        appTypeMap.put("快递",0f);
        appTypeMap.put("团购",0f);
        appTypeMap.put("购物比价",0f);
        appTypeMap.put("海淘",0f);

        appTypeMap.put("视频",0f);
        appTypeMap.put("音乐",0f);
        appTypeMap.put("电台",0f);
        appTypeMap.put("经营策略",0f);
        appTypeMap.put("角色扮演",0f);
        appTypeMap.put("电视",0f);
        appTypeMap.put("K歌",0f);
        appTypeMap.put("休闲益智",0f);
        appTypeMap.put("直播",0f);

        appTypeMap.put("棋牌桌游",0f);
        appTypeMap.put("休闲",0f);
        appTypeMap.put("体育",0f);
        appTypeMap.put("电影票",0f);
        appTypeMap.put("体育竞速",0f);
        appTypeMap.put("动作射击",0f);
        appTypeMap.put("动漫",0f);
        appTypeMap.put("影音娱乐",0f);
        appTypeMap.put("幽默",0f);

        appTypeMap.put("办公软件",0f);
        appTypeMap.put("社区",0f);
        appTypeMap.put("工具",0f);
        appTypeMap.put("邮箱",0f);
        appTypeMap.put("输入法",0f);
        appTypeMap.put("学习",0f);
        appTypeMap.put("电子书",0f);
        appTypeMap.put("效率",0f);
        appTypeMap.put("招聘",0f);

        appTypeMap.put("翻译",0f);
        appTypeMap.put("他阅读",0f);
        appTypeMap.put("实用工具",0f);
        appTypeMap.put("闹钟",0f);
        appTypeMap.put("英文",0f);
        appTypeMap.put("笔记",0f);
        appTypeMap.put("备考",0f);
        appTypeMap.put("杂志",0f);
        appTypeMap.put("新闻阅读",0f);

        appTypeMap.put("有声读物",0f);
        appTypeMap.put("驾考",0f);
        appTypeMap.put("儿童教育",0f);
        appTypeMap.put("儿歌",0f);
        appTypeMap.put("母婴",0f);
    }

    private void initTFLite(){
        // The interpreter is built from a file in the cache directory, which
        // Utils.copyFileFromAsset is asked to fill from the tf_model.tflite asset.
        final String cacheModelPath = CollectionState.appContext.getCacheDir().getAbsolutePath() + File.separator + "tf_model.tflite";
        Utils.copyFileFromAsset(CollectionState.appContext, "tf_model.tflite", cacheModelPath);
        File model = new File(cacheModelPath);
        // If no file ended up at that path, tfLite stays null and doAnalysisJob returns -999.
        if (!model.exists()) {
            return;
        }
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.setNumThreads(4);
            // Runs with 4 threads; if construction throws, the error is printed and tfLite stays
            // null.
            tfLite = new Interpreter(model, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders each map's toString on its own line.
     */
    private String printAppResult(List<Map> appInfos)
    {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < appInfos.size(); i++)
        {
            stringBuffer.append(appInfos.get(i).toString());
            stringBuffer.append("\n");
        }

        return stringBuffer.toString();
    }

    /**
     * Reads mapping_table.txt line by line, keeps only lines with exactly four comma-separated
     * fields, and keys each by its first field, so a later line with the same app name replaces an
     * earlier one. An IOException stops the reading and keeps the entries loaded so far.
     */
    private HashMap<String, AppData>  readAssetFile() {
        try {

            Date minDate = new Date();
            long startTime = minDate.getTime();



            InputStreamReader inputStreamReader = new
                    InputStreamReader(CollectionState.appContext.getResources().getAssets().open("mapping_table.txt"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                String[] substring = tempString.split(",");
                if (substring.length == 4)
                {
                    // 每行: appName,typeName,badRate,coverRate
                    appDataHashMap.put(substring[0], new AppData(substring));
                }
            }



            Date maxDate = new Date();
            long endTime = maxDate.getTime();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return appDataHashMap;
    }



    /**
     * 用模型对应用列表打分;可用数据不足30条时返回-999
     */
    public float doAnalysisJob(List<Map> appInfoMapList) {
        long startTime = System.currentTimeMillis();

        // 3. 根据资源文件, 组成数据集:1 * N * M
        float[][][] tensorInputArray = getAnalysisDataByInputList(appInfoMapList);

        // 4. 以最新数据的前30 个APP安装信息进行分析;
        if (tensorInputArray[0].length >= 30)
        {
            // Only the first 30 rows in list order are scored, so the caller's ordering decides
            // which apps count; 29 or fewer mapped apps give -999.
            float[][] transformArray = new float[30][appTypeMap.size() + 2];
            for (int index = 0; index < 30; index++){
                transformArray[index] = tensorInputArray[0][index];
            }

            float[][][] reInputArray = new float[1][transformArray.length][appTypeMap.size() + 2];
            reInputArray[0] = transformArray;
            // 5. 加载模型进行打分;
            if (tfLite != null) {
                // The model output is read as a single value at [0][0]; if run throws, the error
                // is printed and the initial 0 is returned.
                float[][] y2 = new float[1][1];
                try {
                    tfLite.run(reInputArray, y2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long endTime = System.currentTimeMillis();
                return y2[0][0];
            }
        }
        // -999 marks either fewer than 30 mapped apps or no interpreter.
        return -999;
    }




    /**
     * One mapping_table.txt row; the rates stay as strings until getAnalysisDataByInputList parses
     * them.
     */
    private class AppData{

        private String appName;
        private String typeName;
        private String coverRate;
        private String badRate;

        // 字段顺序: appName,typeName,badRate,coverRate
        public AppData(String[] item)
        {
            // Field order in the source line is appName, typeName, badRate, coverRate; the array
            // needs at least four elements, which readAssetFile ensures by taking only four-field
            // lines.
            this.appName = item[0];
            this.typeName = item[1];
            this.badRate = item[2];
            this.coverRate = item[3];
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCoverRate() {
            return coverRate;
        }

        public void setCoverRate(String coverRate) {
            this.coverRate = coverRate;
        }

        public String getBadRate() {
            return badRate;
        }

        public void setBadRate(String badRate) {
            this.badRate = badRate;
        }

    }

}
