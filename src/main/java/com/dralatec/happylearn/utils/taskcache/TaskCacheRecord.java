/*
 * Serializable record of subject ids, with an optional map from id to course entity, stored whole
 * in the cache.
 */
package com.dralatec.happylearn.utils.taskcache;

import com.dralatec.happylearn.model.bean.CourseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 任务缓存的记录类
 * 保存了科目ID
 * 	  保存了具体课程
 */

public class TaskCacheRecord implements Serializable {

	private static final String TAG = "TaskCacheRecord";
    /**
     * 收集保存在缓存队列中的科目id
     */
    private Set<String> mSubjectIdList = new HashSet<>();

    /**
     * 收集保存在缓存队列中的科目实体
     */
    private Map<String,CourseInfo> mSubjectEntityMap = new HashMap<>();

    /**
     * Returns the live set, not a copy; callers such as AchcheHelper change it directly and then
     * save the record.
     */
    public Set<String> getSubjectIdList(){
        return mSubjectIdList;
    }

    /**
     * 往记录中添加Id
     */
    public void addSubjectId(String subjectId){
        mSubjectIdList.add(subjectId);
    }

    /**
     * 往记录中添加课程实体
     */
    public void addSubjectEntity(CourseInfo entity){
        // The id goes into both collections. addSubjectId fills only the set, so getSubjectEntity
        // returns null for ids added that way.
        mSubjectIdList.add(entity.getId());
        mSubjectEntityMap.put(entity.getId(), entity);
    }

    /**
     * 根据Id 获取课程实体
     */
    public CourseInfo getSubjectEntity(String subjectId) {
        return mSubjectEntityMap.get(subjectId);
    }
}
