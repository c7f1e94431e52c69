package com.dorravan.mpt.persist;

import java.util.List;

/**
 * 将所有的实体数据库操作都定义为一个统一的接口。
 *
 * 保证性能的情况下提供最多的公用方法。
 *
 * @param <T> 对象类型
 */
public interface SQLiteDao<T> {
    /**
     * 保存操作
     *
     * @param entity 实体对象
     * @return 是否操作成功
     */
    boolean saveEntity(T entity) throws Exception;

    /**
     * Applies to every stored entity of type T; there is no filter argument.
     */
    int deleteAllEntities() throws Exception;

    List<T> queryAllEntities() throws Exception;

}
