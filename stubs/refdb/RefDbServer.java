/*
 * STAND-IN for the reference database server, which no registry serves. It is not that server:
 * H2, in memory, does the SQL. It creates the catalog tables that the library queries and hands
 * out a java.sql.Connection that passes every statement to H2 unchanged, except two forms that it
 * answers itself: "set temporary option NAME = 'VALUE'" sets the H2 session variable @NAME, and
 * "SELECT @@version" answers with the version string the stand-in was opened with.
 */
package refdb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefDbServer {

  private static final Pattern TEMPORARY_OPTION =
    Pattern.compile("\\s*set\\s+temporary\\s+option\\s+(\\w+)\\s*=\\s*'(.*)'\\s*",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern VERSION =
    Pattern.compile("\\s*select\\s+@@version\\s*", Pattern.CASE_INSENSITIVE);

  private static final String[] CATALOG = {
    "create table SYSOPTIONS (user_name varchar(128), \"option\" varchar(128), setting varchar(128))",
    "create schema SYS",
    "create table SYS.SYSCOLLATION (collation_id int, collation_label varchar(128), " +
      "collation_name varchar(128))",
    "create table SYS.SYSINFO (default_collation varchar(128))",
    "create table SYS.SYSTABLE (table_id int primary key, table_name varchar(128), " +
      "creator int, view_def varchar(1000))",
    "create table SYS.SYSCOLUMN (table_id int, column_id int, column_name varchar(128), " +
      "nulls char(1), pkey char(1))",
    "create table SYS.SYSFOREIGNKEY (foreign_table_id int, primary_table_id int)",
  };

  /** A new, private database with an empty catalog; @@version answers version. */
  public static Connection open(String version) throws SQLException {
    Connection h2 = DriverManager.getConnection("jdbc:h2:mem:");
    try (Statement stmt = h2.createStatement()) {
      for (String sql : CATALOG) {
        stmt.execute(sql);
      }
    }
    return (Connection) Proxy.newProxyInstance(
      RefDbServer.class.getClassLoader(), new Class<?>[] { Connection.class },
      (proxy, method, args) -> {
        if (method.getName().equals("prepareStatement") && args.length == 1) {
          String sql = (String) args[0];
          Matcher option = TEMPORARY_OPTION.matcher(sql);
          if (option.matches()) {
            PreparedStatement set = h2.prepareStatement("SET @" + option.group(1) + " = ?");
            set.setString(1, option.group(2));
            return set;
          }
          if (VERSION.matcher(sql).matches()) {
            PreparedStatement select = h2.prepareStatement("SELECT CAST(? AS VARCHAR)");
            select.setString(1, version);
            return select;
          }
        }
        try {
          return method.invoke(h2, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      });
  }
}
