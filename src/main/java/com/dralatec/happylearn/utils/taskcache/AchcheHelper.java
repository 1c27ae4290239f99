/*
 * Keeps a persisted set of subject ids in ACache under one fixed key, reached through a lazily
 * created singleton. Each call reads the TaskCacheRecord from the cache, changes it in memory and
 * writes the whole record back with put, so a change only lasts once put has run.
 */
package com.dralatec.happylearn.utils.taskcache;

import com.dralatec.happylearn.utils.ACache;

public class AchcheHelper {

    /**
     * 用于存储记录的键
     */
    private static final String KEY_TASK_CACHE_RECORD = "KEY_TASK_CACHE_RECORD";

    private static AchcheHelper achcheHelper = null;

    /**
     * Double-checked locking: the lock is taken only while the instance is still unset.
     */
    public static AchcheHelper getInstance(){
        if(achcheHelper == null){
            synchronized (AchcheHelper.class){
                if(achcheHelper == null){
                    achcheHelper = new AchcheHelper();
                }
                return achcheHelper;
            }
        }else {
            return achcheHelper;
        }
    }

    /**
     * 添加 SubjectId 至记录中
     * 先从缓存区里读取TaskCacheRecord类，然后再判断条件
     * @param subjectId 待添加的SubjectId
     * @return 已存的SubjectId会返回false；否则返回true；
     */
    public boolean addSubjectId(String subjectId){
    	TaskCacheRecord record = getTaskCacheRecord();
        
        if(record == null){
            record = new TaskCacheRecord();
            record.addSubjectId(subjectId);
            ACache.get().put(KEY_TASK_CACHE_RECORD, record);
            return true;
        }else {
            // A duplicate id leaves the cached record untouched.
            if(record.getSubjectIdList().contains(subjectId)){
                return false;
            }else {
                record.addSubjectId(subjectId);
                ACache.get().put(KEY_TASK_CACHE_RECORD, record);
                return true;
            }

        }
    }

    /**
     * 判断某一科目ID是否已在缓存记录中
     */
    public boolean hasSubjectId(String subjectId){
        TaskCacheRecord record = getTaskCacheRecord();
        if(record != null && record.getSubjectIdList().contains(subjectId)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 根据Id 删除已存指定缓存数据
     * 从记录的科目ID集合中移除要删除的Id
     */
    public boolean removeSubjectId(String subjectId){

        // The record is read a second time here; it is non-null because hasSubjectId has just
        // found the id in it. The method returns true whether or not anything was removed.
        if(hasSubjectId(subjectId)){
            TaskCacheRecord record = getTaskCacheRecord();
            record.getSubjectIdList().remove(subjectId);
            ACache.get().put(KEY_TASK_CACHE_RECORD, record);
        }
        return true;
    }

    /**
     * 从Acache的缓存区里获取TaskCacheRecord
     * 缓存中没有数据时返回null
     */
    private TaskCacheRecord getTaskCacheRecord(){
    	return (TaskCacheRecord) ACache.get().getAsObject(KEY_TASK_CACHE_RECORD);
    }

}
