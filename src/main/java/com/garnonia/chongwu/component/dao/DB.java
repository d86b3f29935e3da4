/*
 * Static helpers that forward to LitePal's DataSupport API, so callers query, save, update and
 * delete model classes without touching DataSupport directly. Each `conditions` argument follows
 * LitePal's where format: the first string is a SQL clause with `?` placeholders and the rest fill
 * them in order. deleteFirst builds on selectOneItem, which pages the query down to one row.
 */
package com.garnonia.chongwu.component.dao;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DB {

    public static <T extends DataSupport> List<T> findAll(Class<T> dataSupport, long... ids) {
        return DataSupport.findAll(dataSupport, ids);
    }

    public static <T extends DataSupport> List<T> findAllWithWhere(Class<T> dataSupport, String... conditions) {
        return DataSupport.where(conditions).find(dataSupport);
    }

    /**
     * `order` is a SQL ORDER BY fragment such as "id" or "add_time desc", applied after the where
     * conditions.
     */
    public static <T extends DataSupport> List<T> findAllWithWhereOrder(String order, Class<T> dataSupport, String... conditions) {
        return DataSupport.where(conditions).order(order).find(dataSupport);
    }

    public static <T extends DataSupport> void saveAll(List<T> list) {
        DataSupport.saveAll(list);
    }

    public static <T extends DataSupport> boolean saveItem(T item) {
        return item.save();
    }

    public static <T extends DataSupport> T findLastItem(Class<T> dataSupport) {
        return DataSupport.findLast(dataSupport);
    }

    public static <T extends DataSupport> int deleteItem(T item) {
        return item.delete();
    }

    /**
     * Ordering by "id" with no conditions picks the row with the smallest id; an empty table gives
     * null, so 0 rows are reported deleted.
     */
    public static <T extends DataSupport> int deleteFirst(Class<T> dataSupport) {
        T first = selectOneItem("id", dataSupport);
        return first == null ? 0 : first.delete();
    }

    public static <T extends DataSupport> int deleteAll(Class<T> dataSupport) {
        return DataSupport.deleteAll(dataSupport);
    }

    public static <T extends DataSupport> int deleteAllWithCondition(Class<T> dataSupport, String... conditions) {
        return DataSupport.deleteAll(dataSupport, conditions);
    }

    /**
     * Wraps a single integer column in ContentValues, e.g. ("uploadState", 2, "id = ?", "5") sets
     * that column to 2 on row 5 and returns the count of rows changed.
     */
    public static <T extends DataSupport> int updateAll(Class<T> dataSupport, String column, int val, String... conditions) {
        ContentValues values = new ContentValues();
        values.put(column, val);
        return DataSupport.updateAll(dataSupport, values, conditions);
    }

    public static <T extends DataSupport> int updateAll(Class<T> dataSupport, ContentValues values, String... conditions) {
        return DataSupport.updateAll(dataSupport, values, conditions);
    }

    /**
     * limit(1) fetches only the first row in the given order; a null or empty result becomes null
     * rather than an exception.
     */
    public static <T extends DataSupport> T selectOneItem(String order, Class<T> dataSupport, String... conditions) {
        List<T> list = DataSupport.where(conditions).order(order).limit(1).find(dataSupport);
        return list == null || list.size() == 0 ? null : list.get(0);
    }
}
