/*
 * Bundles the many fields of a house-related chat message so it can be passed between Android
 * components through a Parcel. writeToParcel streams every field in one fixed sequence: strings,
 * ints, doubles, booleans as bytes, a string list and one nested Parcelable. The protected
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that sequence.
 * That shared sequence, not the order of the field declarations, is the format, so any field added
 * or moved must change both methods at the same position. Two String fields get default values at
 * construction, one of them by asking UserInfoUtil for the current user's id.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.UserInfoUtil;

import java.util.List;

public class HouseMsgEntity implements Parcelable {
    /**
     * The type codes are distinct, running from -1 through 9, so each int value picks out exactly
     * one constant.
     */
    public static final int TYPE_IM_ESF_DEFAULT=-1;//二手房默认
    public static final int TYPE_IM_ESF_TAX=1;//税费计算
    public static final int TYPE_IM_ESF_XQZJ=2;//小区专家
    public static final int TYPE_IM_ESF_ZX=3;//二手房咨询
    public static final int TYPE_IM_XF_ZX=4;//新房咨询
    public static final int TYPE_IM_MINI_ZX=5;//迷你详情咨询
    public static final int TYPE_IM_SEARCH_SQ=6;//学区

    public static final int TYPE_IM_SEND_DK_TIP=7;
    public static final int TYPE_IM_SEND_XQ_JIEDU_TIP=8;
    public static final int TYPE_IM_SEND_XQ_LELEJUAN=9;

    public String houseType;//房源类型1：租房 2：二手房 3：一手楼 4:小区
    public String houseId;//房源id
    public String lpId;//楼盘id
    public String title;//房源标题
    public String houseImage;//若有封面图则封面图，若没有，则判断房源类型
    public String price;//若为租房或者二手房直接跳转，若为一手房显示价格:
    public String area;//面积 一手房显示为空
    public String forward;//主卧朝向
    public String fitment;//装修
    public String room;//室
    public String hall;//厅
    public String lpName;//楼盘名称
    public String addr;//addr
    public String minArea;//minArea  最小面积
    public String maxArea;//maxArea
    public String url;
    public String areaName;  //区域名称
    public String placeName;
    /**
     * 租房和二手房才有
     */
    public String workerId;
    public String tgId;//团购id
    public String tgType;
    /**
     * This default holds only for objects made with the no-arg constructor. The Parcel constructor
     * replaces it with whatever the sender wrote, even if the sender changed it.
     */
    public String sourceClient = "fang-andriod";//来源客户
    public String sendType;//有值类型：1发送 2撤回
    public String tgWorkerId;//团购用户id
    /**
     * The initializer runs on every construction, including the Parcel path, so getInstance and
     * getId are called whenever any instance is made. String.valueOf turns whatever getId returns
     * into text. In the Parcel constructor this value is then overwritten by the parcelled userId.
     */
    public String userId = String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance()));//用户id
    public String houseMessageType;//consult 咨询、subscribe预约

    public int source;//线索(房源)来源 20-三方PC（新）

    /**
     * 二手房写的字段
     */
    public int xfStatus;//预留字段，新房独有

    /**
     * 新房写的字段
     */
    public double suitability;//适配率
    public String comName;//公司名称
    public double unitPrice;//轻咨询字段
    public String workerNo;//经纪人编号
    public String teamId;//组织编号

    public int consultType;//1 发咨询、2发房源
    public String tipMsg;//轻咨询提示语
    public String consultTip;//正常咨询提示语
    /**
     * 一手房独有
     * isWapComefrom 区别是否跳转
     */
    public boolean isWapComefrom = false;
    public int h5BusinissType;//1 海外房产
    public String extJson;//json数据。用于后期扩展字段

    public boolean isVr = false;//是否有VR
    public String vrPath;//vr地址

    public String textType;//发送消息类型  JSON_TAKE_LOOK

    public boolean isOpenNewP2PActivity;//是否开启新的打开P2P界面的方式

    //以下是以价报盘标记的新增数据
    //指导均价
    public double zhidaoJunjia;
    //指导价
    public double zhidaoJia;
    //房源最低成交均价（来客）
    public double chengjiaoJunjia;
    //房源最高成交均价（来客）
    public double maxChengjiaoPrice;
    public int showOffer; // 是否显示出价 0不显示 1显示

    public String zjReferenceWord;// 左侧文案参考类目
    public String djReferenceWord;// 右侧方案参考类目

    public boolean isOnlySendTip = false;//是否只需要发送提示语

    /**
     * Parcelled with writeStringList and rebuilt by createStringArrayList, so a non-null list
     * comes back as an ArrayList whatever List type the sender held.
     */
    public List<String> consultTips;//咨询提示语集合

    public int businessType;//微聊（咨询）业务类型,0 默认 1金融 2 产城
    public int businessId;//业务ID

    public int sessionType; //1 resenbale 2 dataTechnology
    public double talkPrice;//聊天价格


    public HouseMsgEntity() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel. For example, if source
     * were read with readDouble, it would also swallow the bytes of xfStatus, and every later
     * field would be misread.
     */
    protected HouseMsgEntity(Parcel in) {
        this.houseType = in.readString();
        this.houseId = in.readString();
        this.lpId = in.readString();
        this.title = in.readString();
        this.houseImage = in.readString();
        this.price = in.readString();
        this.area = in.readString();
        this.forward = in.readString();
        this.fitment = in.readString();
        this.room = in.readString();
        this.hall = in.readString();
        this.lpName = in.readString();
        this.addr = in.readString();
        this.minArea = in.readString();
        this.maxArea = in.readString();
        this.url = in.readString();
        this.areaName = in.readString();
        this.placeName = in.readString();
        this.workerId = in.readString();
        this.tgId = in.readString();
        this.tgType = in.readString();
        this.sourceClient = in.readString();
        this.sendType = in.readString();
        this.tgWorkerId = in.readString();
        this.userId = in.readString();
        this.houseMessageType = in.readString();
        this.source = in.readInt();
        this.xfStatus = in.readInt();
        this.suitability = in.readDouble();
        this.comName = in.readString();
        this.unitPrice = in.readDouble();
        this.workerNo=in.readString();
        this.teamId=in.readString();
        this.consultType=in.readInt();
        this.tipMsg=in.readString();
        this.consultTip=in.readString();
        // A boolean travels as a byte written as 1 or 0, and any non-zero value reads back as
        // true.
        this.isWapComefrom = in.readByte() != 0;
        this.h5BusinissType=in.readInt();
        this.extJson=in.readString();
        this.isVr = in.readByte() != 0;
        this.vrPath = in.readString();
        this.textType = in.readString();
        this.isOpenNewP2PActivity = in.readByte()!=0;
        this.zhidaoJunjia = in.readDouble();
        this.zhidaoJia = in.readDouble();
        this.chengjiaoJunjia = in.readDouble();
        this.maxChengjiaoPrice = in.readDouble();
        this.showOffer =in.readInt();
        this.zjReferenceWord =in.readString();
        this.djReferenceWord =in.readString();
        this.isOnlySendTip =in.readByte()!=0;
        this.consultTips =in.createStringArrayList();

        this.businessType =in.readInt();
        this.businessId =in.readInt();
        // This is the same field as the others, assigned without the this prefix. It is read here
        // because it was written right after businessId.
        sessionType = in.readInt();
        this.talkPrice = in.readDouble();
        // Read last, matching the final write. The class loader of YiJiaSendMsgInfoEntity is used
        // to locate the class that writeParcelable recorded.
        this.yiJiaSendMsgInfoEntity = in.readParcelable(YiJiaSendMsgInfoEntity.class.getClassLoader());
    }

    /**
     * Defines the wire order: 26 strings first, then a mix of primitives and strings, a string
     * list, and finally the nested entity. A field added here must be added at the same position
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.houseType);
        dest.writeString(this.houseId);
        dest.writeString(this.lpId);
        dest.writeString(this.title);
        dest.writeString(this.houseImage);
        dest.writeString(this.price);
        dest.writeString(this.area);
        dest.writeString(this.forward);
        dest.writeString(this.fitment);
        dest.writeString(this.room);
        dest.writeString(this.hall);
        dest.writeString(this.lpName);
        dest.writeString(this.addr);
        dest.writeString(this.minArea);
        dest.writeString(this.maxArea);
        dest.writeString(this.url);
        dest.writeString(this.areaName);
        dest.writeString(this.placeName);
        dest.writeString(this.workerId);
        dest.writeString(this.tgId);
        dest.writeString(this.tgType);
        dest.writeString(this.sourceClient);
        dest.writeString(this.sendType);
        dest.writeString(this.tgWorkerId);
        dest.writeString(this.userId);
        dest.writeString(this.houseMessageType);
        dest.writeInt(this.source);
        dest.writeInt(this.xfStatus);
        dest.writeDouble(this.suitability);
        dest.writeString(this.comName);
        dest.writeDouble(this.unitPrice);
        dest.writeString(this.workerNo);
        dest.writeString(this.teamId);
        dest.writeInt(this.consultType);
        dest.writeString(this.tipMsg);
        dest.writeString(this.consultTip);
        dest.writeByte((byte) (this.isWapComefrom ? 1 : 0));
        dest.writeInt(this.h5BusinissType);
        dest.writeString(this.extJson);
        dest.writeByte((byte) (this.isVr ? 1 : 0));
        dest.writeString(this.vrPath);
        dest.writeString(this.textType);
        dest.writeByte((byte)(this.isOpenNewP2PActivity ? 1 : 0));
        dest.writeDouble(this.zhidaoJunjia);
        dest.writeDouble(this.zhidaoJia);
        dest.writeDouble(this.chengjiaoJunjia);
        dest.writeDouble(this.maxChengjiaoPrice);
        dest.writeInt(this.showOffer);
        dest.writeString(this.zjReferenceWord);
        dest.writeString(this.djReferenceWord);
        dest.writeByte((byte)(this.isOnlySendTip ? 1 : 0));
        dest.writeStringList(this.consultTips);
        dest.writeInt(this.businessType);
        dest.writeInt(this.businessId);
        dest.writeInt(this.sessionType);
        dest.writeDouble(this.talkPrice);
        // Passes flags on, so the nested entity's own writeToParcel receives them.
        dest.writeParcelable(this.yiJiaSendMsgInfoEntity, flags);
    }

    /**
     * The Android Parcelable machinery looks up this static field by the name CREATOR.
     * createFromParcel simply delegates to the protected constructor.
     */
    public static final Creator<HouseMsgEntity> CREATOR = new Creator<HouseMsgEntity>() {
        @Override
        public HouseMsgEntity createFromParcel(Parcel source) {
            return new HouseMsgEntity(source);
        }

        @Override
        public HouseMsgEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new HouseMsgEntity[size];
        }
    };

    /**
     * Zero, meaning no file descriptors are flagged among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Declared after the methods, yet it is still the last value written and read in a Parcel.
     */
    public YiJiaSendMsgInfoEntity yiJiaSendMsgInfoEntity;
}
