/*
 * Holds one invoice detail record as plain mutable state. Every field is private and is reached
 * only through a getter and setter pair that reads or writes it directly, with no checks,
 * conversion or derived values. The class implements Serializable, so its whole field set travels
 * together under Java serialization, including the fplxs list; each element of that list must then
 * be serializable too, or serialization fails. Several codes come in pairs with a String partner
 * (fplx and fplxStr, fpttlx and fpttlxStr, kjnrlx and kjnrlxStr), and the class never keeps a pair
 * in step.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 开票详情
 */
public class InvoiceDetail implements Serializable {

    /**
     * Primitive fields such as canReStart, spzt and updateTime default to false or zero when never
     * set, so a reader cannot tell an unset value from a real zero; String fields default to null.
     */
    private boolean canReStart;
    private long updateTime;
    private String kdjsr;
    private String sqfpbh;
    private int spzt;
    private int fplx;
    private int fpttlx;
    private String fptt;
    private String gzdh;
    private String bz;
    private String xmmc;
    private String yxgdrDh;
    private String id;
    private int kjnrlx;
    private String cjId;
    private String nsrsbh;
    /**
     * kpje is kept as a String, so the getter returns exactly the text that was set, with no
     * numeric parsing or rounding.
     */
    private String kpje;
    private long insertTime;
    private String fpttlxStr;
    private String kjnrlxStr;
    /**
     * The field keeps the is prefix, but its accessors are isHistoryData and setHistoryData, so by
     * JavaBeans naming the property is historyData; tools that map by field name and tools that
     * map by accessor therefore see different names.
     */
    private boolean isHistoryData;

    private String fpgstt;
    private String khh;
    private String khzh;
    private String companyAdd;
    private String companyTel;
    private String kddz;
    private String email;
    private String kdjsrdh;

    /**
     * The province, city and area ids and names are six independent fields; setting an id does not
     * look up or change its matching name.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    /**
     * getFplxs and setFplxs hand the same list reference in and out without copying, so changes
     * made through a list a caller holds are seen by this object as well; the field is null until
     * set.
     */
    private List<Fplxs> fplxs;
    private String fplxStr;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<Fplxs> getFplxs() {
        return fplxs;
    }

    public void setFplxs(List<Fplxs> fplxs) {
        this.fplxs = fplxs;
    }

    public String getFplxStr() {
        return fplxStr;
    }

    public void setFplxStr(String fplxStr) {
        this.fplxStr = fplxStr;
    }

    /**
     * kpSuccess, reason and kpTime are separate fields: setting kpSuccess to false does not fill
     * reason, and kpTime stays zero until it is set explicitly.
     */
    private boolean kpSuccess;
    private String reason;
    private String fpztStr;
    private long kpTime;
    private String dzfpUrl;

    public boolean isKpSuccess() {
        return kpSuccess;
    }

    public void setKpSuccess(boolean kpSuccess) {
        this.kpSuccess = kpSuccess;
    }

    public String getYxgdrDh() {
        return yxgdrDh;
    }

    public void setYxgdrDh(String yxgdrDh) {
        this.yxgdrDh = yxgdrDh;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFpztStr() {
        return fpztStr;
    }

    public void setFpztStr(String fpztStr) {
        this.fpztStr = fpztStr;
    }

    public long getKpTime() {
        return kpTime;
    }

    public void setKpTime(long kpTime) {
        this.kpTime = kpTime;
    }

    public String getDzfpUrl() {
        return dzfpUrl;
    }

    public void setDzfpUrl(String dzfpUrl) {
        this.dzfpUrl = dzfpUrl;
    }

    public String getKdjsr() {
        return kdjsr;
    }

    public void setKdjsr(String kdjsr) {
        this.kdjsr = kdjsr;
    }

    public int getSpzt() {
        return spzt;
    }

    public void setSpzt(int spzt) {
        this.spzt = spzt;
    }

    public int getFplx() {
        return fplx;
    }

    public void setFplx(int fplx) {
        this.fplx = fplx;
    }

    public String getGzdh() {
        return gzdh;
    }

    public void setGzdh(String gzdh) {
        this.gzdh = gzdh;
    }

    public boolean isCanReStart() {
        return canReStart;
    }

    public void setCanReStart(boolean canReStart) {
        this.canReStart = canReStart;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSqfpbh() {
        return sqfpbh;
    }

    public void setSqfpbh(String sqfpbh) {
        this.sqfpbh = sqfpbh;
    }

    public String getCjId() {
        return cjId;
    }

    public void setCjId(String cjId) {
        this.cjId = cjId;
    }

    public int getKjnrlx() {
        return kjnrlx;
    }

    public void setKjnrlx(int kjnrlx) {
        this.kjnrlx = kjnrlx;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getKpje() {
        return kpje;
    }

    public void setKpje(String kpje) {
        this.kpje = kpje;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getKjnrlxStr() {
        return kjnrlxStr;
    }

    public void setKjnrlxStr(String kjnrlxStr) {
        this.kjnrlxStr = kjnrlxStr;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public int getFpttlx() {
        return fpttlx;
    }

    public void setFpttlx(int fpttlx) {
        this.fpttlx = fpttlx;
    }

    public String getFptt() {
        return fptt;
    }

    public void setFptt(String fptt) {
        this.fptt = fptt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHistoryData() {
        return isHistoryData;
    }

    public void setHistoryData(boolean historyData) {
        isHistoryData = historyData;
    }

    public String getFpgstt() {
        return fpgstt;
    }

    public void setFpgstt(String fpgstt) {
        this.fpgstt = fpgstt;
    }

    public String getKhh() {
        return khh;
    }

    public void setKhh(String khh) {
        this.khh = khh;
    }

    public String getKhzh() {
        return khzh;
    }

    public void setKhzh(String khzh) {
        this.khzh = khzh;
    }

    public String getCompanyAdd() {
        return companyAdd;
    }

    public void setCompanyAdd(String companyAdd) {
        this.companyAdd = companyAdd;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getKddz() {
        return kddz;
    }

    public void setKddz(String kddz) {
        this.kddz = kddz;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKdjsrdh() {
        return kdjsrdh;
    }

    public void setKdjsrdh(String kdjsrdh) {
        this.kdjsrdh = kdjsrdh;
    }

    public String getFpttlxStr() {
        return fpttlxStr;
    }

    public void setFpttlxStr(String fpttlxStr) {
        this.fpttlxStr = fpttlxStr;
    }
}
