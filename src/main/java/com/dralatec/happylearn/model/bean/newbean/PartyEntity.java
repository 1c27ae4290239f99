/*
 * Wraps a single Party object received under the active_info key.
 */
package com.dralatec.happylearn.model.bean.newbean;

import com.dralatec.happylearn.model.bean.Party;

public class PartyEntity {

    public Party active_info;


}
