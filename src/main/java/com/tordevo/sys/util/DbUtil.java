/*
 * Runs SQL over a JDBC Connection and maps database column type codes to Java class names.
 * queryList passes the SQL and params map to SqlUtil, which returns the SQL to prepare and an
 * ordered value list. fillSqlPstmtParams binds those values by position, and each row is read into
 * a map using the names from getColNames. queryOne keeps the first of those rows. execute runs one
 * or more update statements in a single transaction and then turns auto-commit back on. Failures
 * are logged and reported as null or -1 rather than thrown.
 */
package com.tordevo.sys.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbUtil {

    private static final Logger log = LoggerFactory.getLogger(DbUtil.class);

    /**
     * The largest NUMERIC precision, with scale 0, that getJavaClass maps to Integer. Higher
     * precisions map to Long.
     */
    private static final int PRECISION_INTEGER = 5;

    /**
     * 执行sql查询
     *
     * @param conn       数据库连接
     * @param sql        sql语句
     * @param params 变量参数
     * @return
     */
    public static List<Map<String, Object>> queryList(Connection conn, String sql, Map<String, Object> params) {
        // Returns null for a missing connection or when SQLException is thrown, and an empty list
        // when no rows come back. The connection is never closed here, so the caller owns it.
        if (null == conn) {
            log.error("数据库连接为null");
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            List<Object> paramList = new ArrayList<Object>();
            // SqlUtil returns the SQL to prepare and fills paramList. The list order gives the
            // 1-based placeholder positions that fillSqlPstmtParams binds.
            sql = SqlUtil.getPstmtSql(sql, params, paramList);
            pstmt = conn.prepareStatement(sql);
            fillSqlPstmtParams(pstmt, paramList);
            rs = pstmt.executeQuery();
            String[] colNames = getColNames(rs.getMetaData());
            Map<String, Object> lineMap = null;
            while (rs.next()) {
                lineMap = new HashMap<String, Object>(16);
                for (int i = 0; i < colNames.length; i++) {
                    // Rows are keyed by column label, the alias where one is given, so columns
                    // sharing a label give a single entry.
                    lineMap.put(colNames[i], rs.getObject(colNames[i]));
                }
                list.add(lineMap);
            }
        } catch (SQLException e) {
            log.error("sql exception. ", e);
            // A failure discards any rows already read, so callers see null rather than a partial
            // list.
            list = null;
        } finally {
            try {
                // The result set is closed before its statement. Either may still be null if
                // prepareStatement or executeQuery failed.
                if (null != rs) {
                    rs.close();
                }
                if (null != pstmt) {
                    pstmt.close();
                }
            } catch (SQLException e) {
                log.error("sql exception. ", e);
            }
        }
        return list;
    }

    /**
     * 填充sql.pstmt语句的参数
     *
     * @param pstmt
     * @param paramList
     * @throws SQLException
     */
    private static void fillSqlPstmtParams(PreparedStatement pstmt, List<Object> paramList) throws SQLException {
        // Value i goes to placeholder i + 1, since JDBC indexes start at 1. Types are matched by
        // exact class, so subclasses such as java.sql.Timestamp or java.sql.Date, and other types
        // such as BigDecimal, reach the last branch. There they are only logged and the
        // placeholder is left unset.
        for (int i = 0; i < paramList.size(); i++) {
            Object value = paramList.get(i);
            if (null == value) {
                // A null value is bound through setString, whatever the column type.
                pstmt.setString(i + 1, null);
            } else if (value.getClass() == String.class) {
                pstmt.setString(i + 1, (String) value);
            } else if (value.getClass() == Integer.class) {
                pstmt.setInt(i + 1, (Integer) value);
            } else if (value.getClass() == Long.class) {
                pstmt.setLong(i + 1, (Long) value);
            } else if (value.getClass() == Double.class) {
                pstmt.setDouble(i + 1, (Double) value);
            } else if (value.getClass() == Date.class) {
                // Dates are bound as Timestamp, keeping the time and milliseconds; a Date at 1000
                // ms binds Timestamp(1000).
                pstmt.setTimestamp(i + 1, new Timestamp(((Date) value).getTime()));
            } else if (value instanceof byte[]) {
                pstmt.setBytes(i + 1, (byte[]) value);
            } else {
                log.error("sql查询中暂不支持参数数据类型({})", value.getClass());
            }
        }
    }

    /**
     * 获取结果集字段名
     * 
     * @param rsmd
     * @return
     */
    private static String[] getColNames(ResultSetMetaData rsmd) {
        // If a metadata call fails, the result is null or has trailing null entries.
        String[] colNames = null;
        try {
            int count = rsmd.getColumnCount();
            colNames = new String[count];
            for (int i = 0; i < count; i++) {
                // JDBC column indexes start at 1, hence i + 1.
                colNames[i] = rsmd.getColumnLabel(i + 1);
            }
        } catch (SQLException e) {
            log.error("sql exception. ", e);
        }
        return colNames;
    }

    /**
     * 获取查询的第一条记录,若没有数据则返回null
     * 
     * @param conn
     * @param sql
     * @param params
     * @return
     */
    public static Map<String, Object> queryOne(Connection conn, String sql, Map<String, Object> params) {
        // The whole result is read and only row 0 is kept. The result is null when queryList
        // returns null and, per the method's contract, when there are no rows.
        List<Map<String, Object>> list = queryList(conn, sql, params);
        return ListUtil.isNotNull(list) ? list.get(0) : null;
    }

    /**
     * 获取Connection
     * 
     * @param driver
     * @param url
     * @param username
     * @param password
     * @return
     */
    public static Connection getConnection(String driver, String url, String username, String password) {
        try {
            // Loading the driver class lets the driver register with DriverManager before the
            // connection is requested. Failures are logged and give null, and the caller must
            // close any connection returned.
            Class.forName(driver);
            return DriverManager.getConnection(url, username, password);
        } catch (ClassNotFoundException e) {
            log.error("class not found exception. ", e);
        } catch (SQLException e) {
            log.error("sql exception. ", e);
        }
        return null;
    }

    /**
     * 转换数据库数据类型为java数据类型
     * 
     * @param columnType
     *            数据库字段类型
     * @param precision
     *            数字型精度
     * @param scale
     *            数字型小数位数
     * @return
     */
    public static String getJavaClass(String columnType, String precision, String scale) {
        String javaClass = "java.lang.String";
        // columnType is a java.sql.Types code in text form, e.g. '4' (Types.INTEGER) gives
        // java.lang.Integer. Unrecognized codes keep the String default and are logged.
        int columnTypeInt = StringUtil.getInteger(columnType);
        switch (columnTypeInt) {
            case Types.BIGINT:
                javaClass = "java.lang.Long";
                break;
            case Types.BIT:
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.BOOLEAN:
                javaClass = "java.lang.Integer";
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.BLOB:
            case Types.CLOB:
            case Types.NCLOB:
                javaClass = "java.lang.String";
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                javaClass = "java.util.Date";
                break;
            // NUMERIC depends on scale, then precision: NUMERIC(10,2) gives Double, NUMERIC(5,0)
            // gives Integer and NUMERIC(12,0) gives Long.
            case Types.NUMERIC:
                int scaleInt = StringUtil.getInteger(scale);
                if (scaleInt > 0) {
                    javaClass = "java.lang.Double";
                } else {
                    int precisionInt = StringUtil.getInteger(precision);
                    if (precisionInt <= PRECISION_INTEGER) {
                        javaClass = "java.lang.Integer";
                    } else {
                        javaClass = "java.lang.Long";
                    }
                }
                break;
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                javaClass = "java.lang.Double";
                break;
            default:
                log.error("未定义的数据库字段类型({})", columnTypeInt);
                break;
        }
        return javaClass;
    }

    /**
     * 执行数据库数据操作
     * 
     * @param conn
     * @param sql
     * @return
     */
    public static int execute(Connection conn, String sql) {
        // Wraps the statement in a one-element list, so even a single update runs in its own
        // transaction.
        List<String> sqlList = new ArrayList<String>();
        sqlList.add(sql);
        return execute(conn, sqlList);
    }

    /**
     * 执行数据库数据操作,使用事务
     * 
     * @param conn
     * @param sqlList
     * @return 返回影响数据行数,失败则返回-1
     */
    public static int execute(Connection conn, List<String> sqlList) {
        // A null or empty list returns 0 without touching the connection. Otherwise conn must not
        // be null.
        if (ListUtil.isNull(sqlList)) {
            return 0;
        }
        PreparedStatement pstmt = null;
        int[] retArr = new int[sqlList.size()];
        try {
            // Auto-commit is turned off so all statements commit or roll back together.
            conn.setAutoCommit(false);
            // 1.执行
            for (int i = 0; i < sqlList.size(); i++) {
                String sql = sqlList.get(i);
                pstmt = conn.prepareStatement(sql);
                retArr[i] = pstmt.executeUpdate();
                // Each statement is closed inside the loop so its resources are freed before the
                // next one is prepared.
                pstmt.close();
            }
            // 2.commit
            conn.commit();
        } catch (SQLException e) {
            log.error("sql exception. ", e);
            try {
                conn.rollback();
            } catch (SQLException e1) {
                log.error("sql exception. ", e1);
            }
            // Any failure rolls back every statement run so far and returns -1. The finally block
            // still runs before the return.
            return -1;
        } finally {
            try {
                // Covers a statement left open when executeUpdate throws. Closing one already
                // closed in the loop has no effect under JDBC.
                if (null != pstmt) {
                    pstmt.close();
                }
                if (null != conn) {
                    // Auto-commit is set back to true whatever the connection's setting was before
                    // the call.
                    conn.setAutoCommit(true);
                }
            } catch (SQLException e) {
                log.error("sql exception. ", e);
            }
        }
        int retCount = 0;
        // Sums the per-statement update counts; counts 2, 0 and 3 return 5.
        for (int i = 0; i < retArr.length; i++) {
            retCount += retArr[i];
        }
        return retCount;
    }
}
