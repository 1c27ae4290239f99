/*
 * Wraps the list of message records received under the msg_list key.
 */
package com.dralatec.happylearn.model.bean.newbean;

import java.util.List;

/**
 * 消息
 */
public class GetMsgListEntity {
        public List<MsgBean> msg_list;

}
