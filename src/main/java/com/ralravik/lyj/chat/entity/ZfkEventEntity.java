package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.HelpMeFindHouseCommitEntity;

/**
 * 方便在fragment里面接受一个实体，有事件操作
 */
public class ZfkEventEntity {
    //点击确定按钮或者点击展开更多需要把数据传递出去
    public HelpMeFindHouseCommitEntity entity;

}
