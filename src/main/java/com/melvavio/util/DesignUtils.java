/*
 * Generates DDL for form-design tables and runs it through a DbAccessor to create, alter and drop
 * them, and supplies catalog queries for listing tablespaces, tables and columns. The dbType field
 * picks the dialect: with "oracle" the public methods route to the Oracle builders and return
 * Oracle catalog queries, while any other value takes the MySQL methods and makes the query
 * getters return null. Before any table, column, type or key name is concatenated into SQL, it is
 * matched against an identifier pattern, and a mismatch throws IllegalArgumentException carrying
 * the rejected value. Every table is addressed under the schema held in database.
 */
package com.melvavio.util;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysFormField;
import com.melvavio.sys.pojo.SysFormTable;

import java.util.List;

/**
 * 表单设计工具类
 * 
 */
public abstract class DesignUtils {
    
    /** 数据库名称 */
    private static String database = "design";
    /** 数据库类型（oracle/mysql） */
    private static String dbType = "oracle";
    /** oracle系统表空间（在此内的属于系统表空间） */
    private static String oracleSysDb = "'EXAMPLE','SYSAUX','SYSTEM','TEMP','UNDOTBS1','USERS'";
    /** mysql系统数据库 */
    private static String mysqlSysDb = "'phpmyadmin','mysql'";
    /** oracle字段类型 */
    private static String oracleFieldType = "VARCHAR2','CHAR','NUMBER','FLOAT','CLOB";
    /** mysql字段类型 */
    private static String mysqlFieldType = "VARCHAR','CHAR','INT','FLOAT','TEXT";
    
    /**
     * 创建表
     * @param dbAccessor
     * @param table
     * @param fields
     */
    public static void createTable(DbAccessor dbAccessor,SysFormTable table,List<SysFormField> fields){
        if("oracle".equals(dbType)){
            createOracleTable(dbAccessor,table,fields);
        }else{
            createMysqlTable(dbAccessor,table,fields);
        }
    }
    
    /**
     * 修改表
     * @param dbAccessor
     * @param table
     * @param hisTableName
     * @param fields
     */
    public static void modifyTable(DbAccessor dbAccessor,SysFormTable table,String hisTableName,List<SysFormField> fields) {
        if("oracle".equals(dbType)){
            modifyOracleTable(dbAccessor,table,hisTableName,fields);
        }else{
            modifyMysqlTable(dbAccessor,table,hisTableName,fields);
        }
    }
    
    /**
     * 创建oracle表
     * @param dbAccessor
     * @param table
     * @param fields
     */
    private static void createOracleTable(DbAccessor dbAccessor,SysFormTable table,List<SysFormField> fields){
        // An identifier starts with a letter and continues with letters, digits, _, $ or #, such
        // as ORDER_ITEM; identifiers also allows a comma list such as "ID, CODE" for keys and
        // indexes.
        String identifier = "[\\p{L}][\\p{L}\\p{N}_$#]*";
        String identifiers = identifier + "(\\s*,\\s*" + identifier + ")*";
        if(!table.getFormTableName().matches(identifier)){
            throw new IllegalArgumentException(table.getFormTableName());
        }
        StringBuilder sql = new StringBuilder();
        sql.append("create table ")
        .append(database)
        .append(".")
        .append(table.getFormTableName())
        .append("(");
        // Each column clause ends with a comma, which is needed because the primary key clause
        // always follows the columns.
        for(int i=0;i<fields.size();i++){
            SysFormField field = fields.get(i);
            if(!field.getFormFieldName().matches(identifier)){
                throw new IllegalArgumentException(field.getFormFieldName());
            }
            if(!String.valueOf(field.getFormFieldType()).matches(identifier)){
                throw new IllegalArgumentException(String.valueOf(field.getFormFieldType()));
            }
            sql.append(field.getFormFieldName())
            .append(" ")
            .append(field.getFormFieldType());
            // CLOB and FLOAT take no size, while any other type needs a length such as "50",
            // "10,2" or "50 CHAR", so VARCHAR2 with 50 CHAR becomes VARCHAR2(50 CHAR).
            if(!"CLOB".equals(field.getFormFieldType())&&!"FLOAT".equals(field.getFormFieldType())){
                if(!String.valueOf(field.getFormFieldLength()).matches("\\s*\\d+(\\s*,\\s*\\d+)?(\\s+(?i:BYTE|CHAR))?\\s*")){
                    throw new IllegalArgumentException(String.valueOf(field.getFormFieldLength()));
                }
                sql.append("(")
                .append(field.getFormFieldLength())
                .append(")");
            }
            // An empty default adds nothing; otherwise single quotes are doubled, so O'Neil
            // becomes default 'O''Neil'. A null flag of exactly "false" adds not null.
            sql.append("".equals(field.getFormFieldDefault())?"":" default '"+field.getFormFieldDefault().replace("'", "''")+"'")
            .append("false".equals(field.getFormFieldNull())?" not null,":",");
        }
        // The foreign key reuses the same column names in the parent table, so key PID with parent
        // ORDERS gives foreign key(PID) references design.ORDERS(PID).
        if(ObjectUtils.notNullAndEmpty(table.getFormTableForeignkey())){
            if(!table.getFormTableForeignkey().matches(identifiers)){
                throw new IllegalArgumentException(table.getFormTableForeignkey());
            }
            if(!table.getFormTableParent().matches(identifier)){
                throw new IllegalArgumentException(table.getFormTableParent());
            }
            sql.append("foreign key(")
            .append(table.getFormTableForeignkey())
            .append(") references ")
            .append(database)
            .append(".")
            .append(table.getFormTableParent())
            .append("(")
            .append(table.getFormTableForeignkey())
            .append("),");
        }
        if(!table.getFormTablePrimarykey().matches(identifiers)){
            throw new IllegalArgumentException(table.getFormTablePrimarykey());
        }
        sql.append("primary key(")
        .append(table.getFormTablePrimarykey())
        .append(")")
        .append(")");
        // The table is created before the index statement runs, so a failing index leaves the new
        // table in place.
        dbAccessor.executeSQL(sql.toString());
        // 创建索引
        if(ObjectUtils.notNullAndEmpty(table.getFormTableIndex())){
            if(!table.getFormTableIndex().matches(identifiers)){
                throw new IllegalArgumentException(table.getFormTableIndex());
            }
            //最大限制30个字符，否则报错
            String indexName=table.getFormTableIndex().replaceAll("\\s*,\\s*", "_");
            // The replacement above turns "ID, CODE" into ID_CODE, and a name longer than 30
            // characters is cut to its first 29.
            if(indexName.length()>30){
            	indexName=indexName.substring(0,29);
            }
            String index = "create index "+indexName+" on "+database+"."+table.getFormTableName()+"("+table.getFormTableIndex()+")";
            dbAccessor.executeSQL(index);
        }
    }
    
    /**
     * 创建mysql表
     * @param dbAccessor
     * @param table
     * @param fields
     */
    private static void createMysqlTable(DbAccessor dbAccessor,SysFormTable table,List<SysFormField> fields){
    }
    
    /**
     * 修改oracle表结构
     * 只修改表名以及非CLOB字段的类型、大小和默认值
     * 不会修改索引及外键等其他设置
     * @param dbAccessor
     * @param table
     * @param hisTableName
     * @param fields
     */
    private static void modifyOracleTable(DbAccessor dbAccessor,SysFormTable table,String hisTableName,List<SysFormField> fields) {
        // Both names are checked before any statement runs, so a bad name leaves the table
        // untouched.
        String identifier = "[\\p{L}][\\p{L}\\p{N}_$#]*";
        if(!hisTableName.matches(identifier)){
            throw new IllegalArgumentException(hisTableName);
        }
        if(!table.getFormTableName().matches(identifier)){
            throw new IllegalArgumentException(table.getFormTableName());
        }
        // 修改表名称
        if(!hisTableName.equals(table.getFormTableName())){
            // Renaming first lets the column changes below address the table by its new name.
            dbAccessor.executeSQL("alter table "+database+"."+hisTableName+" rename to "+table.getFormTableName());
        }
        // 修改表字段
        for(int i=0;i<fields.size();i++){
            SysFormField field = fields.get(i);
            StringBuilder sql = new StringBuilder();
            // CLOB columns are skipped without checks; for the others only type, size and default
            // are sent, such as modify(NAME VARCHAR2(100) default 'x'), and nullability is never
            // altered.
            if(!"CLOB".equals(field.getFormFieldType())){
                if(!field.getFormFieldName().matches(identifier)){
                    throw new IllegalArgumentException(field.getFormFieldName());
                }
                if(!String.valueOf(field.getFormFieldType()).matches(identifier)){
                    throw new IllegalArgumentException(String.valueOf(field.getFormFieldType()));
                }
                sql.append("alter table ")
                .append(database)
                .append(".")
                .append(table.getFormTableName())
                .append(" modify(")
                .append(field.getFormFieldName())
                .append(" ")
                .append(field.getFormFieldType());
                // Because CLOB is already excluded, FLOAT is the only type here that takes no
                // size.
                if(!"FLOAT".equals(field.getFormFieldType())){
                    if(!String.valueOf(field.getFormFieldLength()).matches("\\s*\\d+(\\s*,\\s*\\d+)?(\\s+(?i:BYTE|CHAR))?\\s*")){
                        throw new IllegalArgumentException(String.valueOf(field.getFormFieldLength()));
                    }
                    sql.append("(")
                    .append(field.getFormFieldLength())
                    .append(")");
                }
                sql.append("".equals(field.getFormFieldDefault())?"":" default '"+field.getFormFieldDefault().replace("'", "''")+"'")
                .append(")");
                // Each column runs as its own statement, so a failure partway through leaves the
                // earlier columns already altered.
                dbAccessor.executeSQL(sql.toString());
            }
        }
    }
    
    /**
     * 修改mysql表结构
     * @param dbAccessor
     * @param table
     * @param hisTableName
     * @param fields
     */
    private static void modifyMysqlTable(DbAccessor dbAccessor,SysFormTable table,String hisTableName,List<SysFormField> fields) {
    }
    
    /**
     * 删除表
     * @param dbAccessor
     * @param tableName
     */
    public static void deleteTable(DbAccessor dbAccessor,String tableName) {
        // Applies the same identifier rule as the builders before the name goes into the drop
        // statement.
        if(!tableName.matches("[\\p{L}][\\p{L}\\p{N}_$#]*")){
            throw new IllegalArgumentException(tableName);
        }
        String sql = "drop table "+database+"."+tableName;
        dbAccessor.executeSQL(sql);
    }
    
    /**
     * 得到数据库sql
     * @return
     */
    public static String getDatabaseSql() {
        if("oracle".equals(dbType)){
            // Excludes the tablespaces in oracleSysDb, whose items are already quoted and comma
            // separated for the not in list.
            return "select tablespace_name from user_tablespaces where tablespace_name not in("+getSysTable()+") order by tablespace_name";
        }else{
           return null;
        }
    }
    
    /**
     * 得到表结构的sql
     * @return
     */
    public static String getTableSql() {
        if("oracle".equals(dbType)){
            // One placeholder, bound to the tablespace name.
            return "select table_name from all_tables where tablespace_name=? order by table_name";
        }else{
           return null;
        }
    }
    
    /**
     * 得到数据库字段sql
     * @return
     */
    public static String getFieldSql() {
        if("oracle".equals(dbType)){
            // Two placeholders, bound in order to the owner and then the table name.
            return "select column_name from all_tab_columns where owner=? and table_name=? order by column_name";
        }else{
           return null;
        }
    }
    
    /**
     * 得到系统表空间或系统数据库列表
     * @return
     */
    private static String getSysTable() {
        if("oracle".equals(dbType)){
            return oracleSysDb;
        }else{
            return mysqlSysDb;
        }
    }
    
    /**
     * 得到当前数据库类型可用的字段类型
     * @return
     */
    public static String getFieldType() {
        // The list returned uses ',' between items and has no quote at either end.
        if("oracle".equals(dbType)){
            return oracleFieldType;
        }else{
            return mysqlFieldType;
        }
    }
}
