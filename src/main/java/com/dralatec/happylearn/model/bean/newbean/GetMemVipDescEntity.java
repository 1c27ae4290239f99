/*
 * Wraps the list of member configuration entries received under the mem_conf_list key.
 */
package com.dralatec.happylearn.model.bean.newbean;

import java.util.List;

/**
 * vip 列表数据
 */
public class GetMemVipDescEntity {
        public List<MemVipDescBean> mem_conf_list;

}
