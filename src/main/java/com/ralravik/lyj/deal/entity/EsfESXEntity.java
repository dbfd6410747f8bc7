/*
 * Carries the data of one uploaded contract as a mutable, serializable object with public fields
 * that callers read and write directly, with no getters or validation. Only version starts at a
 * non-default value (2); the other ints start at 0, and the strings and lists start at null. Each
 * party appears twice: as a String field (cqrInfos, dlrInfos) and as a list of EsfSXPersonInfo
 * (cqrInfosList, dlrInfosList). Nothing here keeps the two forms in step. Java serialization walks
 * the lists, so their elements must be serializable too, which EsfSXPersonInfo is. isSole is an
 * Integer, so unlike the int fields it stays null when never set.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 交易端上传合同参数
 */

public class EsfESXEntity implements Serializable {
    /**
     * 流程版本
     */
    public int version = 2;
    /**
     * 室号id(房源编号)
     */
    public String fhId;
    /**
     * 合同编号
     */
    public String htbh;
    /**
     * 合同状态
     */
    public int status;

    /**
     * 页面中合同状态对应的角标值，用来查询房产证状态
     */
    public long certificateStatus;
    /**
     * 合作方部门名称
     */
    public String hzfDeptName;
    /**
     * 合作方员工姓名
     */
    public String hzfWorkerName;
    /**
     * 合作方员工id
     */
    public String hzfWorkerId;
    /**
     * 是否合作方
     */
    public String isHzf;
    /**
     * 合作方比例 (可不传)
     */
    public String hzfScale;
    /**
     * 产权人信息
     */
    public String cqrInfos;
    /**
     * 产权人信息列表
     */
    public List<EsfSXPersonInfo> cqrInfosList;
    /**
     * 委托协议证明附件
     */
    public String frsfImgs;
    /**
     * 委托协议证明附件
     */
    public String fullFrsfImgs;
    /**
     * 代理人信息
     */
    public String dlrInfos;
    /**
     * 代理人信息列表
     */
    public List<EsfSXPersonInfo> dlrInfosList;
    /**
     * 佣金
     */
    public String commission;
    /**
     * 证书编号
     */
    public String certificateNo;
    /**
     * 所有房产证
     */
    public String cqImgs;
    /**
     * 所有房产证
     */
    public String cqImgsFcw;
    /**
     * 完全的房产证
     */
    public String fullCqImgs;
    /**
     * 授权委托书
     */
    public String sqwtsImgs;
    /**
     * 完全的授权委托书
     */
    public String fullSqwtsImgs;
    /**
     * 营业执照
     */
    public String yyzzImgs;
    /**
     * 完全的营业执照
     */
    public String fullYyzzImgs;
    /**
     * 合同图片
     */
    public String htImgs;

    /**
     * 可选值：1：可入住 2：不可入住
     */
    public int rsType;
    /**
     * 税费
     */
    public String tax;
    /**
     * Has no documented meaning in this class. As an int it reads 0 unless a caller sets it, the
     * same default as zlType and rightType.
     */
    public int type;
    /**
     * 预录费
     */
    public String regPrice;
    /**
     * 1:满五唯一 2:满二唯一 3:个税 4: 交接时结清
     */
    public int zlType;
    /**
     * 赎楼方式
     */
    public String ransom;
    /**
     * 权属证件类型：1：房产证 2：不动产证
     */
    public int rightType;
    /**
     * 租赁到期日期
     */
    public String rentEndDate;
    /**
     * 结束日期
     */
    public String endDate;
    /**
     * 是否唯一
     */
    public int isOnly;
    /**
     * 是否是权利人
     */
    public int isCqr;
    /**
     * 抵押金额
     */
    public String dyje;
    /**
     * 购买年份
     */
    public String purchaseYear;
    /**
     * 物业地址
     */
    public String wydz;
    /**
     * 公司名称
     */
    public String comName;
    /**
     * 经纪人id
     */
    public String workerId;
    /**
     * 新增判断是否唯一住宅和其他(1：唯一住宅,2：其他)
     */
    public Integer isSole;
    /**
     * 产证类型(1:不动产证,2:房产证)
     */
    public int propertyRights;
    /**
     * 用户搜房id(用来判别是不是好房客的,好房客电子签约)
     */
    public String fangUserId;
    /**
     * 签约链接
     */
    public String signUrl;
    /**
     * 名称
     */
    public String name;
    /**
     * 建筑面积
     */
    public String buildArea;
}
