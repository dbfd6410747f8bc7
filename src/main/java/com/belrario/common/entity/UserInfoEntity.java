package com.belrario.common.entity;

public class UserInfoEntity {
    //用户ID
    public int id;
    //用户名
    public String userName;
    //用户昵称
    public String nickName;
    //头像链接地址
    public String portrait;
    //性别(0:男，1:女)
    public int sex;
    //生日
    public String birthday;
    //手机号
    public String mobile;
    //注册时间
    public String registerTime;
    //工作人员标识(0:普通用户; 1:房天下工作人员)
    public int workerAuth;
    public String imid;
    public String phoneCode;
    //VIP会员信息
    public MemBerEntity member;
    /**
     * The int fields here, such as id, sex and integral, default to 0 when not set.
     */
    public int integral;
    /**
     * 下单后2小时内充值新用户：分享到微信仅单聊窗口显示 leleQuanNewUser==true  leleQuanNewUser为1  显示返还乐币信息
     */
    public boolean leleQuanNewUser;

    public static class MemBerEntity {
        /*
        * 会员名称
        *
        * */
        public String name;
        /*
        * 下一个会员名称
        * */
        public String nameNext;
        /*
        * 会员等级
        * */
        public int level;

        //开通vip节省的费用
        public String saveMoney;
    }

}
