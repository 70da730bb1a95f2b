package com.altevia.hbcollection.functionlality;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.altevia.hbcollection.common.CollectionState;
import com.altevia.hbcollection.utils.LogUtils;
import com.altevia.hbcollection.utils.SharedPreUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephonyInfo
{
    public static final String TAG = "Telephony";
    private static TelephonyInfo instance = null;
    
    private TelephonyManager telephonyManager = null;
    private Context context = null;
    
    private TelephonyInfo()
    {
        try
        {
            if (CollectionState.appContext != null)
            {
                context = CollectionState.appContext;
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Get telephonyManager failed: "), TAG);
        }
    }
    
    public static TelephonyInfo getInstance()
    {
        if (instance == null)
        {
            synchronized (TelephonyInfo.class)
            {
                if (instance == null)
                    instance = new TelephonyInfo();
            }
        }
        
        return instance;
    }
    
    private Object getSystemService(String name)
    {
        Object service = null;
        
        try
        {
            if (context != null)
            {
                service = context.getApplicationContext().getSystemService(name);
            }
        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getSystemService ").append(name).append(" failed: "), TAG);
        }
        
        return service;
    }
    
    private Class<?> getPhoneClass()
    {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int type = getPhoneType();
        String className = null;
        Class<?> ownerClass = null;
        
        switch (type)
        {
        case 1:
            className = "android.telephony.MSimTelephonyManager";
            break;
        case 2:
            className = "android.telephony.TelephonyManager2";
            break;
        case 0:
            className = "android.telephony.TelephonyManager";
            break;
        default:
            break;
        }
        
        try
        {
            ownerClass = classLoader.loadClass(className);
        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("loadClass ").append(className).append(" failed: "), TAG);
        }
        
        return ownerClass;
    }
    
    private Object getPhoneService()
    {
        Object service = null;
        int type = getPhoneType();
        
        switch (type)
        {
        case 1:
            service = getSystemService("phone_msim");
            break;
        case 2:
            service = getSystemService("phone2");
            break;
        case 0:
            service = getSystemService("phone");
            break;
        }
        
        return service;
    }
    
    private int getPhoneType()
    {
        int type = 0;
        
        try
        {
            Class.forName("android.telephony.MSimTelephonyManager");
            type = 1;
        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("class.forname android.telephony.MSimTelephonyManager failed: "), TAG);
            
            try
            {
                Class.forName("android.telephony.TelephonyManager2");
                type = 2;
            }
            catch (Exception e2) {
                ErrorLogger.logError(e2, new StringBuilder("class.forname android.telephony.TelephonyManager2 failed: "), TAG);
                type = 0;
            }
        }
        
        return type;
    }
    
    private int invokeIntMethod(Object object, String methodName, Object... params)
            throws Exception {
        Method method;
        Class<?> ownerClass = object.getClass();
        Class<?>[] types = new Class[params.length];
        int i = 0;
        for (int len = types.length; i < len; i++)
        {
            types[i] = params[i].getClass();

            if (types[i] == Integer.class)
            {
                types[i] = Integer.TYPE;
            }
        }

        method = ownerClass.getDeclaredMethod(methodName, types);

        if (!method.isAccessible())
        {
            method.setAccessible(true);
        }

        return ((Integer) method.invoke(object, params)).intValue();
    }
    
    private Object invokeMethod(Object object, String methodName, Object... params)
            throws Exception {
        Method method;
        Class<?> ownerClass = object.getClass();
        Class<?>[] types = new Class[params.length];
        int i = 0;
        for (int len = types.length; i < len; i++)
        {
            types[i] = params[i].getClass();

            if (types[i] == Integer.class)
            {
                types[i] = Integer.TYPE;
            }
        }

        method = ownerClass.getDeclaredMethod(methodName, types);

        if (!method.isAccessible())
        {
            method.setAccessible(true);
        }

        return method.invoke(object, params);
    }
    
    /** 获取手机基站信息 */
    public HashMap<String, String> getCellInfo()
    {
        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return new HashMap<String, String>();

        HashMap<String, String> cellInfo = new HashMap<String, String>();

        try
        {
            CellLocation cellLocation = getCellLocation();

            if (cellLocation == null && telephonyManager != null)
            {
                cellLocation = telephonyManager.getCellLocation();
            }

            String mcc = "";
            String mnc = "";
            String bsss = "";

            if (telephonyManager != null)
            {
                // 返回当前网络的运营商,SIM卡所属运营商
                String operator = telephonyManager.getNetworkOperator();
                if (!TextUtils.isEmpty(operator))
                {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }

                List<NeighboringCellInfo> neighs = telephonyManager
                        .getNeighboringCellInfo();

                if (neighs != null && neighs.size() > 0)
                {
                    int rssi = 2 * neighs.get(0).getRssi() - 113;
                    bsss = bsss + rssi;
                }
            }

            cellInfo.put("mcc", mcc);
            cellInfo.put("mnc", mnc);
            cellInfo.put("bsss", bsss);

            if (cellLocation != null)
            {
                if (cellLocation instanceof GsmCellLocation)
                {
                    cellInfo.put("type", "gsm");

                    GsmCellLocation loc = (GsmCellLocation) cellLocation;

                    cellInfo.put("cid", String.valueOf(loc.getCid()));
                    cellInfo.put("lac", String.valueOf(loc.getLac()));
                }
                else if (cellLocation instanceof CdmaCellLocation)
                {
                    cellInfo.put("type", "cdma");

                    CdmaCellLocation loc = (CdmaCellLocation) cellLocation;

                    cellInfo.put("cid", String.valueOf(loc.getBaseStationId()));// 获得基站ID
                    cellInfo.put("lac", String.valueOf(loc.getNetworkId()));// 获得网络ID
                }
            }

        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getCellInfo failed: "), TAG);
        }

        return cellInfo;
    }
    
    public void fillCellInfo(Map<String, Object> params)
    {
        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return;

        try
        {
            CellLocation cellLocation = getCellLocation();

            if (cellLocation == null && telephonyManager != null)
            {
                cellLocation = telephonyManager.getCellLocation();
            }

            String mcc = "";
            String mnc = "";
            String bsss = "";

            if (telephonyManager != null)
            {
                // 返回当前网络的运营商,SIM卡所属运营商
                String operator = telephonyManager.getNetworkOperator();
                if (!TextUtils.isEmpty(operator))
                {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }

                List<NeighboringCellInfo> neighs = telephonyManager
                        .getNeighboringCellInfo();

                if (neighs != null && neighs.size() > 0)
                {
                    int rssi = 2 * neighs.get(0).getRssi() - 113;
                    bsss = bsss + rssi;
                }
            }

            params.put("cellMcc", mcc);
            params.put("cellMnc", mnc);
            params.put("cellBsss", bsss);

            if (cellLocation != null)
            {
                if (cellLocation instanceof GsmCellLocation)
                {
                    params.put("cellType", "gsm");

                    GsmCellLocation loc = (GsmCellLocation) cellLocation;

                    params.put("cellCid", String.valueOf(loc.getCid()));
                    params.put("cellLac", String.valueOf(loc.getLac()));
                }
                else if (cellLocation instanceof CdmaCellLocation)
                {
                    params.put("cellType", "cdma");

                    CdmaCellLocation loc = (CdmaCellLocation) cellLocation;

                    params.put("cellCid", String.valueOf(loc.getBaseStationId()));// 获得基站ID
                    params.put("cellLac", String.valueOf(loc.getNetworkId()));// 获得网络ID
                }
            }

        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getCellInfo failed: "), TAG);
        }
    }
    
    private CellLocation castToCellLocation(List<?> cellInfos)
    {
        CellLocation cellLocation = null;
        CdmaCellLocation cdmaCell = null;
        if (cellInfos == null || cellInfos.isEmpty())
            return null;
        int type = 0;
        ClassLoader loader = ClassLoader.getSystemClassLoader();

        for (int i = 0; i < cellInfos.size(); i++)
        {
            Object cellInfo = cellInfos.get(i);

            if (cellInfo == null)
                continue;

            try
            {
                Class<?> gsm = loader.loadClass("android.telephony.CellInfoGsm");//android.telephony.CellInfoGsm
                Class<?> wcdma = loader.loadClass("android.telephony.CellInfoWcdma");//android.telephony.CellInfoWcdma
                Class<?> lte = loader.loadClass("android.telephony.CellInfoLte");//android.telephony.CellInfoLte
                Class<?> cdma = loader.loadClass("android.telephony.CellInfoCdma");//android.telephony.CellInfoCdma

                if (gsm.isInstance(cellInfo))
                    type = 1;
                else if (wcdma.isInstance(cellInfo))
                    type = 2;
                else if (lte.isInstance(cellInfo))
                    type = 3;
                else if (cdma.isInstance(cellInfo))
                    type = 4;
                else
                    type = 0;

                if (type <= 0)
                    continue;

                Object cellIdentity = null;

                if (type == 1)
                    cellIdentity = invokeMethod(gsm.cast(cellInfo), "getCellIdentity");
                else if (type == 2)
                    cellIdentity = invokeMethod(wcdma.cast(cellInfo), "getCellIdentity");
                else if (type == 3)
                    cellIdentity = invokeMethod(lte.cast(cellInfo), "getCellIdentity");
                else if (type == 4)
                    cellIdentity = invokeMethod(cdma.cast(cellInfo), "getCellIdentity");

                if (cellIdentity == null)
                    continue;

                if (type == 4)
                {
                    cdmaCell = new CdmaCellLocation();
                    
                    int sid = invokeIntMethod(cellIdentity, "getSystemId");
                    int nid = invokeIntMethod(cellIdentity, "getNetworkId");
                    int bid = invokeIntMethod(cellIdentity, "getBasestationId");
                    int lon = invokeIntMethod(cellIdentity, "getLongitude");
                    int lat = invokeIntMethod(cellIdentity, "getLatitude");
                    cdmaCell.setCellLocationData(bid, lat, lon, sid, nid);
                }
                else
                {
                    GsmCellLocation gsmCell = new GsmCellLocation();
                    
                    if (type == 3)
                    {
                        int tac = invokeIntMethod(cellIdentity, "getTac");
                        int ci = invokeIntMethod(cellIdentity, "getCi");
                        gsmCell.setLacAndCid(tac, ci);
                    }
                    else
                    {
                        int lac = invokeIntMethod(cellIdentity, "getLac");
                        int cid = invokeIntMethod(cellIdentity, "getCid");
                        gsmCell.setLacAndCid(lac, cid);
                    }
                    
                    cellLocation = gsmCell;
                }

                // the first cell that could be read is used
                break;
            }
            catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("castCellLocation failed: "), TAG);
            }
        }

        if (type == 4)
            cellLocation = cdmaCell;

        return cellLocation;
    }
    
    @SuppressLint("MissingPermission")
    public CellLocation getCellLocation()
    {
        CellLocation location = null;
        //坐标权限
        PackageManager pm = context.getPackageManager();
        int fineLocation = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                context.getPackageName());
        boolean locationPermission = fineLocation == PackageManager.PERMISSION_GRANTED;

        if(locationPermission) {
            Object telephonyManagerInstance = getPhoneService();

            if (telephonyManagerInstance == null)
                return null;

            try {
                Class<?> telephonyManagerClass = getPhoneClass();
                Object cellLocation = null;

                if (telephonyManagerClass.isInstance(telephonyManagerInstance)) {
                    Object phone = telephonyManagerClass.cast(telephonyManagerInstance);


                    try {
                        cellLocation = invokeMethod(phone, "getCellLocation");
                    } catch (Exception e) {

                    }

                    if (cellLocation == null) {
                        try {
                            cellLocation = invokeMethod(phone, "getCellLocation", 0);

                            if (cellLocation == null)
                                cellLocation = invokeMethod(phone, "getCellLocation", 1);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    if (cellLocation == null) {
                        try {
                            cellLocation = invokeMethod(phone, "getCellLocationGemini", 1);
                        } catch (Exception e) {

                        }
                    }

                    if (cellLocation == null) {
                        List<?> cellInfos = null;

                        try {
                            cellInfos = (List<?>) invokeMethod(phone, "getAllCellInfo");
                        } catch (Exception e) {

                        }
                        cellLocation = castToCellLocation(cellInfos);
                    }
                }

                if (cellLocation != null)
                    location = (CellLocation) cellLocation;

            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("getCellLocation failed: "), TAG);
            }
        }
        return location;
    }
    
    public String getIccId()
    {
        String iccId = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission())
        	return "";
        try
        {
            if (telephonyManager != null)
            {
                String simSerialNumber = telephonyManager.getSimSerialNumber();

                if (simSerialNumber != null)
                    iccId = simSerialNumber;
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logError(e, new StringBuilder("getIccId failed: "), TAG);
        }
        
        return iccId;
    }
    
    public String getImei()
    {
        SharedPreUtils sharedPre = SharedPreUtils.getInstance(CollectionState.appContext);
        String imeiData = sharedPre.getValue("imei_data", "");
        if (!TextUtils.isEmpty(imeiData)) {
            return imeiData;
        }

        String imei = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission()) {
            return "";
        }
        try
        {
            if (telephonyManager != null)
            {
                String deviceId = telephonyManager.getDeviceId();
                if (deviceId != null) {
                    imei = deviceId;
                    SharedPreUtils.getInstance(CollectionState.appContext).saveValue("imei_data", deviceId);
                }
            }
        }
        
        catch (Exception e)
        {
        	LogUtils.i(TAG, "getImei failed: " + e.getMessage());
        }
        
        return imei;
    }
    
    public String getImeiBySlot(int slotId)
    {
        String imei = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission())
        	return "";
        try
        {
            if (telephonyManager != null)
            {
                String deviceId = telephonyManager.getDeviceId(slotId);
                if (deviceId != null) imei = deviceId;
            }
        }
        catch (Exception e)
        {
        	LogUtils.i(TAG, "getImei failed: " + e.getMessage());
        }
        
        return imei;
    }
    
    public String getImsi()
    {
        SharedPreUtils sharedPre = SharedPreUtils.getInstance(CollectionState.appContext);
        String imsiData = sharedPre.getValue("imsi_data", "");
        if (!TextUtils.isEmpty(imsiData)) {
            return imsiData;
        }

        String imsi = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return "";
        try
        {
            if (telephonyManager != null)
            {
                String subscriberId = telephonyManager.getSubscriberId();
                if (subscriberId != null)
                {
                    imsi = subscriberId;
                    SharedPreUtils.getInstance(CollectionState.appContext).saveValue("imsi_data", subscriberId);
                }
            }
        }
        catch (Exception e)
        {
        	ErrorLogger.logError(e, new StringBuilder("getImsi failed: "), TAG);
        }
        
        return imsi;
    }
    
    public String getNetworkOperator()
    {
        String name = "";

        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return "";

        try
        {
            if (telephonyManager == null)
                return name;

            name = telephonyManager.getSimOperator();

            if (name == null || name.isEmpty())
            {
                name = telephonyManager.getNetworkOperatorName();

                if (name == null)
                {
                    return "";
                }
            }

        }
        catch (Exception e) {
        	LogUtils.d(TAG, "Get network Operator failed: " + e.getMessage());
        }

        return name;
    }
    
    public String getNetworkOperatorName()
    {
        String name = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return "";
        try
        {
            if (telephonyManager != null)
            {
                name = telephonyManager.getNetworkOperatorName().toLowerCase();
            }
        }
        catch (Exception e) {
        	LogUtils.d(TAG, "Get network Operator name failed: " + e.getMessage());
        }
        return name;
    }
    
    public String getPhoneNumber()
    {
        SharedPreUtils sharedPre = SharedPreUtils.getInstance(CollectionState.appContext);
        String phoneData = sharedPre.getValue("phone_num_data", "");
        if (!TextUtils.isEmpty(phoneData)) {
            return phoneData;
        }

        String phoneNumber = "";
        if (!AppInfo.getInstance().hasPhoneStatePermission()) {
            return "";
        }
        try
        {
            if (telephonyManager != null)
            {
                String line1Number = telephonyManager.getLine1Number();
                if (line1Number != null)
                {
                    phoneNumber = line1Number;
                    SharedPreUtils.getInstance(CollectionState.appContext).saveValue("phone_num_data", line1Number);
                }
            }
        }
        catch (Exception e)
        {
        	ErrorLogger.logError(e, new StringBuilder("getPhoneNumber failed: "), TAG);
        }
        
        return phoneNumber;
    }
    
    public int getSimState()
    {

        if (!AppInfo.getInstance().hasPhoneStatePermission())
            return 0;

        try
        {
            if (telephonyManager != null)
            {
                return telephonyManager.getSimState();
            }
        }
        catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("getSimStatus failed: "), TAG);
        }
        
        return 0;
    }
}
