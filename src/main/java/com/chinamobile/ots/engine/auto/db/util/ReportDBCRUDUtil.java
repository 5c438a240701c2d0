/*
 * Wraps a single ReportDBCRUD behind a process-wide singleton so that report data is read and
 * written through one object. init must run first; until then, and after close, getInstance
 * returns null. The data methods pass each call straight to the wrapped object while holding this
 * instance's lock, so calls from different threads run one at a time.
 */
package com.chinamobile.ots.engine.auto.db.util;

import android.content.Context;

import com.chinamobile.ots.engine.auto.db.dao.ReportDBCRUD;

import java.util.List;

public class ReportDBCRUDUtil
{
    private ReportDBCRUD crud = null;
    /**
     * volatile so the double-checked test in init never sees a half-built instance from another
     * thread.
     */
    private static volatile ReportDBCRUDUtil instance = null;
    
    private ReportDBCRUDUtil(Context context, String dbName)
    {
        crud = new ReportDBCRUD(context, dbName);
    }
    
    public static ReportDBCRUDUtil getInstance()
    {
        return instance;
    }
    
    public static ReportDBCRUDUtil init(Context context, String dbName)
    {
        // Only the first call builds the object; later calls return it and ignore their context
        // and dbName until close clears instance.
        if (instance == null)
        {
            synchronized (ReportDBCRUDUtil.class)
            {
                if (instance == null)
                {
                    // The application context is kept so the singleton does not hold on to the
                    // caller's shorter-lived context.
                    instance = new ReportDBCRUDUtil(context.getApplicationContext(), dbName);
                }
            }
        }
        return instance;
    }
    
    /**
     * 释放该单例
     */
    public void close()
    {
        if (crud != null)
        {
            crud.close();
            crud = null;
        }
        // Clearing instance lets the next init open a fresh database; the data methods need crud,
        // so they must not be called on this object once it is closed.
        instance = null;
    }
    
    public synchronized int delete(Object bean)
    {
        return crud.delete(bean);
    }
    
    public boolean deleteDBFile()
    {
        boolean result = false;
        if (crud == null)
        {
            result = false;
        }
        else
        {
            result = crud.deleteDBFile();
            // Once the file is gone the wrapper is closed too, so init must be called again before
            // further use.
            close();
        }
        return result;
    }
    
    public synchronized Object insert(Object bean, boolean changeBeanId)
    {
        return crud.insert(bean, changeBeanId);
    }
    
    public synchronized List queryAll(Object bean, String orderBy)
    {
        return crud.queryAll(bean, orderBy);
    }
    
    public synchronized List queryByCondition(Object bean, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        return crud.queryByCondition(bean, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
    
    public synchronized Object queryByPosition(Object bean, int position)
    {
        return crud.queryByPosition(bean, position);
    }
    
    public synchronized Object queryByPrimaryKey(Object bean)
    {
        return crud.queryByPrimaryKey(bean);
    }
    
    public synchronized int updateByPrimaryKey(Object bean, boolean changeBeanId)
    {
        return crud.updateByPrimaryKey(bean, changeBeanId);
    }
    
}
