/*
 * Holds the full detail record of one school and passes it between Android components as a
 * Parcelable. The record covers address, long descriptive texts, ratings, coordinates, prices,
 * counts and area labels. writeToParcel flattens all 47 fields one by one, and the Parcel
 * constructor reads them back in the same sequence. There are 37 Strings, five ints, four doubles
 * and one long, and each type has its own Parcel call.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XXDetailEntity implements Parcelable{

    /**
     * addr : 宝安西乡珊瑚路58-1号
     * advantage : 学校有1/3以上的外籍老师;校园演出队四次去美国 参加地区和国际比赛；四位同学获得全国金鼎奖，同学在英国kids独立音乐节、韩国和日本进行艺术演出；学校一次性拿下含金量极高的ISO国际质量体系认证；加拿大国际学校联赛，学校获得银牌奖；原创学校队歌。
     * afterSchoolLife : 1.课业教育中有加拿大3P项目2.加拿大CTBS数学金标项目3.拥有人工智能课程4.科学实验老师每周负责一个年级的社团课程，专业系统5.高中音乐必修不是选修，学校是艺术特长生认证学校，对接皇家音乐钢琴考级体系6.游泳上升为必修课，初一全员学跳水，高中普遍会蛙泳
     * alias : 加拿大教育（怡景分校）
     * area : 宝安区
     * awards : 省级优秀学校（义务教育质量达标学校）；“十佳心理健康实验校”；华师教育进步调查实验区；CPTA国际象棋优秀组织奖；“市级艺术教育项目示范校”；CESSA全国学校体育特色校........
     * content : 加拿大教育（平阳分校）：创办于2017年，位于平阳商圈，商圈学校数量位置极其稀缺，教学硬件配备甲级写字楼的顶尖水准，更有“怡景分校”！隶属于加拿大国际教育集团的深圳加拿大教育，是一所从事国际化基础教育的营利性学校。
     * defect : 教师队伍的稳定性较差；小学的优秀资源供给不足，难以分配到班级；小升初有一定偏向性，择班风险高；教学资源分配可能会有不均衡；小升初的升学政策可能会有一定偏向；
     * faculty : 引进加拿大中小学教师260多人以及由深圳教育部门派驻的特聘教师。每年，加拿大教育会有选择性地把部分优秀的加拿大本土籍教师送回加拿大平均每月进行一次国外教学交流和业务考察
     * featrueRemark : 内容
     * feature : 加拿大
     * foodSupply : 学校食堂餐饮服务实行进货和加工两个环节全程封闭操作，符合加拿大本土标准，通过厨房间量身定制结合原材料及配菜互调原则统一配餐，既遵循营养搭配要求，又可避免孩子在不同年级吃上同样的饭菜。
     * furtherStudies : 告别中国框架，走向全球，累累硕果迈入世界级名校： 多伦多大学 University of Toronto 多伦多大学是位于加拿大多伦多的一所顶尖公立研究型大学，多方面的统计表明，多伦多大学以其卓越不凡的研究实力被视为世界上最负盛名的高等学府之一。 麦吉尔大学 McGill University 麦吉尔大学，被公认为北美历史最悠久的综合性大学之一，也是加拿大唯一一所可以与哈佛等美国常春藤名校并驾齐驱的传统名校，两个传统学科（文科与医学）均享有世界声望多伦多费尔斯通学校Crestwood Preparatory College (Richmond Hill Campus) 阿尔伯特大学 University of Alberta 阿尔伯特大学是加拿大最著名的大学之一，它以大学的规模及其国际声誉而饮誉全球。1920年由威廉·奥利弗在温哥华创办，1964年迁往乔治亚海峡(Georgia Strait)上的乔治岛。办学宗旨是为本省、本国以及全世界人民提供教育和服务，全心全意促进学校教学、研究以及研究支持系统高质量标准的提高。
     * hardware : 学校幼年级分校区在福永，即怡景花园城内，毗邻富通勤大道36号。校园总占地面积约3.8万平方米，总建筑面积约4.8万平方米，拥有四层教学楼、两层科技馆
     * history : 加拿大教育（怡景分校）创建于2013年 ，坐落于深圳市宝安区兴华路36号怡景花园，处于西部商圈和中心区，地理位置十分优越，交通方便。学校占地面积1.1万平方米，建筑面积1.9万平方米，绿化面积8000多平方米，各类教学设施均按照加拿大的标准建设，现共有学生760人，教职工60人，教学班12个，开设有加拿大中小学全套课程。 （二）加拿大教育（怡景分校）致力于为广大学生提供营养立体的多元成长基地，学校总占地面积约为3.8万平方米，是一个与国际接轨的教育新模式的基础教育学校，是完善的国际化基础教育和高等教育合作培养项目，致力于培养具有国际文化视野的跨文化复合型科技人才。（三）加拿大教育（怡景分校）结合创新性的“分段教育模式”，能帮助孩子们打下坚实的文化基础，三年的学习几乎覆盖基础教育的所有课程，让孩子们在数学、科学、信息技术以及加拿大和世界历史课程方面都得到和正统中国教育模式完全接轨的高中水平训练。2012年在深圳市光明圣廷苑正式成立的加拿大教育（怡景分校），是一所集高中、初中、小学花园式全环境学校。 （四）加拿大教育（怡景分校）也引入了加拿大教育制度核心
     * id : 290
     * imageUrl : public/images/school/20180724/3ad8e0aa33e64ac4827f3fe6162bc4f9.jpeg
     * inMode : 提前出分，提前择校，综合素质重要指标。
     * lat : 22.6539154
     * level : 3
     * limitType : 应届生
     * lng : 113.900566
     * motto : 弘扬中加教育优秀文化，
     * name : 加拿大教育（平阳分校）
     * natureCity : 国际化
     * natureType : 私立
     * phone :
     * policyLock : 1、付款后的范围内部分，付款不入学，可以退款； 2、如果付款不入学，又不在范围内，不退款； 3、如果存在政策变化，需要积分才能读的情况，以政策为准； 4、 如果存在名额不足的情况下，积分相同，随机取中签，
     * rank : AAA级质量学校
     * saleCount : 2
     * salePrice : 12800
     * schoolXqCount : 17
     * scope : 深圳大部分片区、广州部分片区、东莞松山湖、惠州仲恺
     * specialty : 教育特色课程丰富，全面打造成长极致体验。
     * startTime : 1516008696000
     * structure : 全寄宿制学校
     * summary : 隶属于加拿大国际教育集团的深圳加拿大教育，是一所从事国际化基础教育的营利性学校。2012年在深圳市正式成立，2013年在深圳市工商行政管理总局申请变更名称后正式命名为“深圳加拿大教育”；2017年正式在深圳市教育行政部门备案。为进一步满足市场需求的扩大，深圳加拿大教育创办于深圳市宝安区坪山街道的平阳商圈，商圈学校数量位置极其稀缺，教学硬件配备甲级写字楼的顶尖水准，它代表了中国学校升级的更高成绩，高端的学校配置和教学体系，又一次占领了深圳教育高地。总部人员将有效统筹提升管理人员及学校系统培训，师资教学配备、管理方面按照加拿大标准打造，核心课程体系满足教育局板块，融合部分加拿大课程，到达既定中外教育双重认证的毕业标准，为孩子向国外发展升学打下好基础。 加拿大教育（平阳分校），能帮助孩子们打下坚实的文化基础。集初中、小学为一体的教育模式最适合培养优秀的学生，即使是高中生，在十二岁以前，也需要由大量知识学习进入学习能力的培训阶段。我们认为，只要学生基础扎实，无论多大年龄的孩子有没有在大学阶段掌握出国的学习压力，他们都可以很好的融入国际学生主流课程体系，并取得不俗的表现。而加拿大教育（平阳分校）的学生正是一群具有扎实加拿大知识基础和技能，并可以独立处理生活学习的新一代年轻人。孩子们在数学、科学、信息技术以及加拿大和世界历史课程方面都得到和正统中国教育模式完全接轨的高中水平训练。
     * type : 公立小学 独立学校
     * unitPrice : 13
     * upMode : 1、学校会根据通证距离进行排序靠前生源地； 2、加大返佣比例，提升渠道积极度，提升生源地报名复出； 3、控制学校宣传城市，避免线上渠道搜索，实现渠道方单独邀约
     * webSite :
     * schoolAreaName : 福永
     * areaName : 宝安区
     * cityNameSpell : sz
     * schoolJf : 900000
     * showOffer : 1
     */

    public String addr;
    public String advantage;
    public String afterSchoolLife;
    public String alias;
    public String area;
    public String awards;
    public String content;
    public String defect;
    public String faculty;
    public String featrueRemark;
    public String feature;
    public String foodSupply;
    public String furtherStudies;
    public String hardware;
    public String history;
    public int id;
    public String imageUrl;
    public String inMode;
    /**
     * lat and lng are doubles, so a sample value like 22.6539154 keeps every decimal through
     * writeDouble and readDouble.
     */
    public double lat;
    /**
     * level is an int, sent with writeInt right after lat.
     */
    public int level;
    public String limitType;
    public double lng;
    public String motto;
    public String name;
    public String natureCity;
    public String natureType;
    public String phone;
    public String policyLock;
    public String rank;
    public int saleCount;
    /**
     * salePrice and unitPrice are doubles, so whole sample values such as 12800 and 13 still leave
     * room for fractions after a round trip.
     */
    public double salePrice;
    public int schoolXqCount;
    public String scope;
    public String specialty;
    /**
     * startTime is a long because the sample value 1516008696000 is larger than the int maximum of
     * 2147483647.
     */
    public long startTime;
    public String structure;
    public String summary;
    public String system;
    /**
     * type is a String of free text, as in the sample, unlike the int type fields of other
     * entities in this package.
     */
    public String type;
    public double unitPrice;
    public String upMode;
    public String webSite;
    public String schoolAreaName;
    public String areaName;
    public String cityNameSpell;
    /**
     * schoolJf is a String even though the sample shows a number, so it goes through writeString,
     * not writeInt.
     */
    public String schoolJf;
    /**
     * showOffer is an int, written last and read last.
     */
    public int showOffer;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 47 fields in declaration order, one typed call each. The Parcel constructor reads
     * the same sequence, so any field added, removed or retyped here must change at the same spot
     * there, or every later field is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addr);
        dest.writeString(this.advantage);
        dest.writeString(this.afterSchoolLife);
        dest.writeString(this.alias);
        dest.writeString(this.area);
        dest.writeString(this.awards);
        dest.writeString(this.content);
        dest.writeString(this.defect);
        dest.writeString(this.faculty);
        dest.writeString(this.featrueRemark);
        dest.writeString(this.feature);
        dest.writeString(this.foodSupply);
        dest.writeString(this.furtherStudies);
        dest.writeString(this.hardware);
        dest.writeString(this.history);
        // id is the first non-String value in the stream, written as 4 bytes between history and
        // imageUrl.
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.inMode);
        // lat and lng each take 8 bytes via writeDouble, with level and limitType sitting between
        // them.
        dest.writeDouble(this.lat);
        dest.writeInt(this.level);
        dest.writeString(this.limitType);
        dest.writeDouble(this.lng);
        dest.writeString(this.motto);
        dest.writeString(this.name);
        dest.writeString(this.natureCity);
        dest.writeString(this.natureType);
        dest.writeString(this.phone);
        dest.writeString(this.policyLock);
        dest.writeString(this.rank);
        dest.writeInt(this.saleCount);
        // salePrice sits between the two int counts saleCount and schoolXqCount, so its double
        // read must stay in the same slot.
        dest.writeDouble(this.salePrice);
        dest.writeInt(this.schoolXqCount);
        dest.writeString(this.scope);
        dest.writeString(this.specialty);
        // startTime is the only long in the record and must be read with readLong at the matching
        // slot.
        dest.writeLong(this.startTime);
        dest.writeString(this.structure);
        dest.writeString(this.summary);
        dest.writeString(this.system);
        dest.writeString(this.type);
        dest.writeDouble(this.unitPrice);
        dest.writeString(this.upMode);
        dest.writeString(this.webSite);
        dest.writeString(this.schoolAreaName);
        dest.writeString(this.areaName);
        dest.writeString(this.cityNameSpell);
        // schoolJf is written as a String, so a null value survives and reads back as null.
        dest.writeString(this.schoolJf);
        dest.writeInt(this.showOffer);
    }

    /**
     * Leaves every field at its default: null for Strings, 0 for numbers.
     */
    public XXDetailEntity() {
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; the
     * Parcel holds no field names, only the sequence of values.
     */
    protected XXDetailEntity(Parcel in) {
        this.addr = in.readString();
        this.advantage = in.readString();
        this.afterSchoolLife = in.readString();
        this.alias = in.readString();
        this.area = in.readString();
        this.awards = in.readString();
        this.content = in.readString();
        this.defect = in.readString();
        this.faculty = in.readString();
        this.featrueRemark = in.readString();
        this.feature = in.readString();
        this.foodSupply = in.readString();
        this.furtherStudies = in.readString();
        this.hardware = in.readString();
        this.history = in.readString();
        // Reading id with readInt mirrors the writeInt after history.
        this.id = in.readInt();
        this.imageUrl = in.readString();
        this.inMode = in.readString();
        this.lat = in.readDouble();
        this.level = in.readInt();
        this.limitType = in.readString();
        this.lng = in.readDouble();
        this.motto = in.readString();
        this.name = in.readString();
        this.natureCity = in.readString();
        this.natureType = in.readString();
        this.phone = in.readString();
        this.policyLock = in.readString();
        this.rank = in.readString();
        this.saleCount = in.readInt();
        this.salePrice = in.readDouble();
        this.schoolXqCount = in.readInt();
        this.scope = in.readString();
        this.specialty = in.readString();
        // readLong for startTime pairs with the writeLong slot after specialty.
        this.startTime = in.readLong();
        this.structure = in.readString();
        this.summary = in.readString();
        this.system = in.readString();
        this.type = in.readString();
        this.unitPrice = in.readDouble();
        this.upMode = in.readString();
        this.webSite = in.readString();
        this.schoolAreaName = in.readString();
        this.areaName = in.readString();
        this.cityNameSpell = in.readString();
        this.schoolJf = in.readString();
        // showOffer is the last value in the stream, matching the last write.
        this.showOffer = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel. createFromParcel delegates
     * to the constructor above, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<XXDetailEntity> CREATOR = new Parcelable.Creator<XXDetailEntity>() {
        @Override
        public XXDetailEntity createFromParcel(Parcel source) {
            return new XXDetailEntity(source);
        }

        @Override
        public XXDetailEntity[] newArray(int size) {
            return new XXDetailEntity[size];
        }
    };
}
